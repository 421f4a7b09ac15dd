/*
 * Exposes the app's single custom permission name as a string constant.
 */
package com.jalrobex;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jalrobex.permission.JPUSH_MESSAGE";
    }
}
