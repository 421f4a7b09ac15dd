/*
 * Holds four numeric values and one String behind pass-through accessors. It is not Serializable,
 * and no value is checked when set.
 */
package com.jalrobex.entity;

public class StopInsuredBean {
    private int sqlx;
    /**
     * This xh is a long, while the other beans keep xh as a String, so passing it between them
     * needs a conversion.
     */
    private long xh;
    private int cbnd;
    private int sfbh;
    private String tbyy;

    public int getSqlx() {
        return sqlx;
    }

    public void setSqlx(int sqlx) {
        this.sqlx = sqlx;
    }

    public long getXh() {
        return xh;
    }

    public void setXh(long xh) {
        this.xh = xh;
    }

    public int getCbnd() {
        return cbnd;
    }

    public void setCbnd(int cbnd) {
        this.cbnd = cbnd;
    }

    public int getSfbh() {
        return sfbh;
    }

    public void setSfbh(int sfbh) {
        this.sfbh = sfbh;
    }

    public String getTbyy() {
        return tbyy;
    }

    public void setTbyy(String tbyy) {
        this.tbyy = tbyy;
    }
}
