/*
 * Holds two shared string constants: a key name and an error message.
 */
package com.jalrobex.webcamera.config;

public class Globals {
    public static final String KEY_DEVICE_ID = "key_device_id";
    public static final String ERROR_MSG_UTILS_CONSTRUCTOR = "there are some exception";
}
