// Stand-in for the vendor IM SDK (not available here): the current session (one per process).
package com.yuntongxun.ecsdk.core.session;

public class SessionManager {
    private static final Session SESSION = new Session();

    public static Session getCurrentSession() {
        return SESSION;
    }
}
