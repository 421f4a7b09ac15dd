// Stand-in for the vendor IM kit (not available here): the kit's shared preferences.
package com.yuntongxun.kitsdk.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.kitsdk.core.CCPAppManager;

public class ECPreferences {
    public static SharedPreferences getSharedPreferences() {
        return CCPAppManager.getContext().getSharedPreferences("ECKit_preferences", Context.MODE_PRIVATE);
    }
}
