// Stand-in for the vendor IM kit (not available here): registry of the app's provider classes, one instance per key.
package com.yuntongxun.kitsdk.core;

import android.util.Log;

import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatActionProvider;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatListLongClickProvider;

import java.util.EnumMap;
import java.util.Map;

public class ECKitCustomProviderManager {
    private static final Map<ECCustomProviderEnum, Object> PROVIDERS =
            new EnumMap<ECCustomProviderEnum, Object>(ECCustomProviderEnum.class);

    /** Creates the provider at once (its public no-arg constructor), on the caller's thread. */
    public static void addCustomProvider(ECCustomProviderEnum key, Class<?> providerClass) {
        try {
            Object provider = providerClass.newInstance();
            synchronized (PROVIDERS) {
                PROVIDERS.put(key, provider);
            }
        } catch (Exception e) {
            Log.e("ECKitCustomProvider", "cannot create " + providerClass, e);
        }
    }

    /** The provider registered under key if it is of the given type, else null. */
    public static <T> T getProvider(ECCustomProviderEnum key, Class<T> type) {
        Object provider;
        synchronized (PROVIDERS) {
            provider = PROVIDERS.get(key);
        }
        return type.isInstance(provider) ? type.cast(provider) : null;
    }

    public static ECCustomChatActionProvider getCustomChatActionProvider() {
        return getProvider(ECCustomProviderEnum.CHATTING_PROVIDER, ECCustomChatActionProvider.class);
    }

    public static ECCustomChatListLongClickProvider getECCustomChatListLongClickProvider() {
        return getProvider(ECCustomProviderEnum.CHATTING_LIST_LONG_CLICK_PROVIDER, ECCustomChatListLongClickProvider.class);
    }
}
