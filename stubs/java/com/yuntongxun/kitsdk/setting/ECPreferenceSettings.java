// Stand-in for the vendor IM kit (not available here): keys of the kit's preferences.
package com.yuntongxun.kitsdk.setting;

public enum ECPreferenceSettings {
    SETTINGS_NEW_MSG_SOUND("com.yuntongxun.ecdemo_new_msg_sound"),
    SETTINGS_NEW_MSG_SHAKE("com.yuntongxun.ecdemo_new_msg_shake");

    private final String id;

    ECPreferenceSettings(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
