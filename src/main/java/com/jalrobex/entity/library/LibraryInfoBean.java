/*
 * Holds a reader's library account summary: borrowing counts per period, fines owed and
 * compensation owed, the card number and an expired flag. Values are set one by one through the
 * setters with no validation or cross-checks, so nothing here ensures that the per-period counts
 * add up to the cumulative ones. Like LibraryBean, it has no serialVersionUID, so its serialized
 * form depends on the current set of fields.
 */
package com.jalrobex.entity.library;

import java.io.Serializable;

public class LibraryInfoBean implements Serializable {
    /**
     * The counts are ints that default to 0, so an unset count cannot be told apart from a real
     * zero.
     */
    private int bywjcs;//本月外借册数
    private String gszx;//馆室中心
    private int jnwjcs;//今年外借册数
    private int ljdgcs;//累计读过册数
    private int ljjysl;//累计借阅书量
    private int ljwjcs;//累计外借册数
    private int qnwjcs;//去年外借册数
    private int sywjcs;//上月外借册数
    private int ywj;//在外借册数
    /**
     * Money amounts are doubles, so values such as 0.1 are held only approximately. Round or
     * format them before display or comparison.
     */
    private double qfk;//欠费款
    private double qpk;//欠赔款
    private String scdgsj;//上次读者时间
    private String tszh;//图书证号
    /**
     * Defaults to false until set, and nothing here derives it from other fields.
     */
    private boolean expired;//是否过期


    public int getBywjcs() {
        return bywjcs;
    }

    public void setBywjcs(int bywjcs) {
        this.bywjcs = bywjcs;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getGszx() {
        return gszx;
    }

    public void setGszx(String gszx) {
        this.gszx = gszx;
    }

    public int getJnwjcs() {
        return jnwjcs;
    }

    public void setJnwjcs(int jnwjcs) {
        this.jnwjcs = jnwjcs;
    }

    public int getLjdgcs() {
        return ljdgcs;
    }

    public void setLjdgcs(int ljdgcs) {
        this.ljdgcs = ljdgcs;
    }

    public int getLjjysl() {
        return ljjysl;
    }

    public void setLjjysl(int ljjysl) {
        this.ljjysl = ljjysl;
    }

    public int getLjwjcs() {
        return ljwjcs;
    }

    public void setLjwjcs(int ljwjcs) {
        this.ljwjcs = ljwjcs;
    }

    public int getQnwjcs() {
        return qnwjcs;
    }

    public void setQnwjcs(int qnwjcs) {
        this.qnwjcs = qnwjcs;
    }

    public int getSywjcs() {
        return sywjcs;
    }

    public void setSywjcs(int sywjcs) {
        this.sywjcs = sywjcs;
    }

    public int getYwj() {
        return ywj;
    }

    public void setYwj(int ywj) {
        this.ywj = ywj;
    }

    public double getQfk() {
        return qfk;
    }

    public void setQfk(double qfk) {
        this.qfk = qfk;
    }

    public double getQpk() {
        return qpk;
    }

    public void setQpk(double qpk) {
        this.qpk = qpk;
    }

    public String getScdgsj() {
        return scdgsj;
    }

    public void setScdgsj(String scdgsj) {
        this.scdgsj = scdgsj;
    }

    public String getTszh() {
        return tszh;
    }

    public void setTszh(String tszh) {
        this.tszh = tszh;
    }
}
