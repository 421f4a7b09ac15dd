// Stand-in for the vendor IM SDK (not available here): small helpers used by RingPlayer.
package com.yuntongxun.ecsdk.core.util;

public class Util {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    public static boolean isTrue(Boolean b) {
        return b != null && b;
    }

    public static int parseIntOrDefault(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }
}
