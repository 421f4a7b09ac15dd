/*
 * Pairs a String with an int that starts at 0. Nothing here increments it, so callers must read,
 * add and set it back themselves.
 */
package com.jalrobex.entity.account;

/**
 * 账号Bean
 */
public class Account {
    // 账号
    private String account;
    // 使用次数
    private int useTimes;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getUseTimes() {
        return useTimes;
    }

    public void setUseTimes(int useTimes) {
        this.useTimes = useTimes;
    }
}
