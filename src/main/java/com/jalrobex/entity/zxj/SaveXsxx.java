/*
 * Holds seven string fields and an int jtrk through plain accessors; SaveZxjBean carries one of
 * these. Each field name also appears in Xsxx, but jtyzsr is a String here and a float there, so
 * copying between them needs a conversion.
 */
package com.jalrobex.entity.zxj;

/**
 * 学生信息json
 *
 */

public class SaveXsxx {
    // 学号
    private String xh;
    // 详细地址
    private String jtdz;
    // 家庭月总收入
    private String jtyzsr;
    // 邮政编码
    private String jtyzbm;
    // 家庭人均月收入
    private String jtrjysr;
    // 户口性质名
    private String hkxzm;
    // 家庭主要收入来源
    private String jtzysrly;
    // 家庭人口
    private int jtrk;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getHkxzm() {
        return hkxzm;
    }

    public void setHkxzm(String hkxzm) {
        this.hkxzm = hkxzm;
    }

    public String getJtzysrly() {
        return jtzysrly;
    }

    public void setJtzysrly(String jtzysrly) {
        this.jtzysrly = jtzysrly;
    }

    public int getJtrk() {
        return jtrk;
    }

    public void setJtrk(int jtrk) {
        this.jtrk = jtrk;
    }

    public String getJtdz() {
        return jtdz;
    }

    public void setJtdz(String jtdz) {
        this.jtdz = jtdz;
    }

    public String getJtyzsr() {
        return jtyzsr;
    }

    public void setJtyzsr(String jtyzsr) {
        this.jtyzsr = jtyzsr;
    }

    public String getJtyzbm() {
        return jtyzbm;
    }

    public void setJtyzbm(String jtyzbm) {
        this.jtyzbm = jtyzbm;
    }

    public String getJtrjysr() {
        return jtrjysr;
    }

    public void setJtrjysr(String jtrjysr) {
        this.jtrjysr = jtrjysr;
    }

}
