// Stand-in for the vendor IM SDK (not available here): int-keyed session settings (ring tone keys 18-24).
package com.yuntongxun.ecsdk.core.storage;

import java.util.HashMap;
import java.util.Map;

public class ConfigStorage {
    private final Map<Integer, Object> values = new HashMap<Integer, Object>();

    public synchronized Object get(int key) {
        return values.get(key);
    }

    public synchronized void set(int key, Object value) {
        values.put(key, value);
    }
}
