// Stand-in for the vendor IM SDK (not available here): a login session with its config storage.
package com.yuntongxun.ecsdk.core.session;

import com.yuntongxun.ecsdk.core.storage.ConfigStorage;

public class Session {
    private final ConfigStorage storage = new ConfigStorage();

    public ConfigStorage getStorage() {
        return storage;
    }
}
