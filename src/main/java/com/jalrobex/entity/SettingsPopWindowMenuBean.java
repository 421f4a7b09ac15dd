/*
 * Wraps one String, null until set, behind a plain getter and setter; it is not Serializable.
 */
package com.jalrobex.entity;

/**
 * 设置弹出菜单 单个 item
 */

public class SettingsPopWindowMenuBean {
    private String menuItem;

    public String getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(String menuItem) {
        this.menuItem = menuItem;
    }
}
