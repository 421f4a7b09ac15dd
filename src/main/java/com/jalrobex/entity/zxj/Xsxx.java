/*
 * Holds one record's strings, six int fields and one float through plain accessors with no logic;
 * ZxjBean carries one instance. Several field names are shared with SaveXsxx, but the types do not
 * always agree: jtyzsr is a float here and a String there, while jtrk is an int in both.
 */
package com.jalrobex.entity.zxj;

/**
 * 
 * 描述：学生信息
 * 
 */

public class Xsxx {
    //姓名
    private String xm;
    //性别码	性别
    private String xbm;
    //学号
    private String xh;
    /**
     * Strings without a comment, like xslbm, read null until set; no accessor in this class
     * substitutes a default.
     */
    private String xslbm;
    //政治面貌码
    private String zzmmm;
    //出生年月
    private String csrq;
    //民族码
    private String mzm;
    //照片地址
    private String zppath;
    //身份证
    private String sfzjh;
    private String xqmc;
    //专业名称
    private String zymc;
    //系名称
    private String dwmc;
    //专业码
    private String zyh;
    //婚姻状况
    private String hyzkm;
    //年级码
    private String rxnj;
    //教务号
    private String jwxh;
    /**
     * delxr through hkszd are independent strings; setting one never touches another, and none is
     * parsed or checked.
     */
    private String delxr;
    private String rxny;
    private String sydsf;
    private String csdsf;
    private String hkszd;
    //籍贯
    private String jgsf;
    //家庭邮政编码
    private String jtyzbm;
    /**
     * A float keeps about seven significant digits, so 12345678.9 is stored as 12345679.0; an
     * unset value reads 0.0, and null is not possible.
     */
    private float jtyzsr;
    //家庭人均月收入
    private String jtrjysr;
    //户口性质名
    private String hkxzm;
    //家庭主要收入来源
    private String jtzysrly;
    //家庭人口
    private int jtrk;
    /**
     * sfpy and ldlrk are ints that read 0 until set, so a stored 0 and a missing value look the
     * same.
     */
    private int sfpy;
    private int ldlrk;
    /**
     * bjh and bjmc are stored separately, so changing one leaves the other as it was.
     */
    private String bjh;
    private String bjmc;
    private String xsdqztm;
    //电话
    private String yddh;
    //详细地址
    private String jtdz;
    /**
     * sfdb, sfsc and sfzx are ints that read 0 until set; their setters accept any int, so nothing
     * here limits them to a fixed set of codes.
     */
    private int sfdb;
    private int sfsc;
    private int sfzx;
    /**
     * xqh and xqmc are kept apart, with no check that they belong together.
     */
    private String xqh;



    public String getSydsf() {
        return sydsf;
    }

    public void setSydsf(String sydsf) {
        this.sydsf = sydsf;
    }


    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }




    public String getJtyzbm() {
        return jtyzbm;
    }

    public void setJtyzbm(String jtyzbm) {
        this.jtyzbm = jtyzbm;
    }



    public String getRxnj() {
        return rxnj;
    }

    public void setRxnj(String rxnj) {
        this.rxnj = rxnj;
    }



    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }



    public int getLdlrk() {
        return ldlrk;
    }

    public void setLdlrk(int ldlrk) {
        this.ldlrk = ldlrk;
    }




    public String getJtzysrly() {
        return jtzysrly;
    }

    public void setJtzysrly(String jtzysrly) {
        this.jtzysrly = jtzysrly;
    }



    public int getSfsc() {
        return sfsc;
    }

    public void setSfsc(int sfsc) {
        this.sfsc = sfsc;
    }


    public String getRxny() {
        return rxny;
    }

    public void setRxny(String rxny) {
        this.rxny = rxny;
    }


    public String getHyzkm() {
        return hyzkm;
    }

    public void setHyzkm(String hyzkm) {
        this.hyzkm = hyzkm;
    }

    public String getHkxzm() {
        return hkxzm;
    }

    public void setHkxzm(String hkxzm) {
        this.hkxzm = hkxzm;
    }

    public String getBjh() {
        return bjh;
    }

    public void setBjh(String bjh) {
        this.bjh = bjh;
    }



    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }



    public String getXslbm() {
        return xslbm;
    }

    public void setXslbm(String xslbm) {
        this.xslbm = xslbm;
    }


    public String getBjmc() {
        return bjmc;
    }

    public void setBjmc(String bjmc) {
        this.bjmc = bjmc;
    }


    /**
     * Returns the stored path text as is; nothing here opens, loads or checks it.
     */
    public String getZppath() {
        return zppath;
    }

    public void setZppath(String zppath) {
        this.zppath = zppath;
    }



    public String getZzmmm() {
        return zzmmm;
    }

    public void setZzmmm(String zzmmm) {
        this.zzmmm = zzmmm;
    }



    public String getDelxr() {
        return delxr;
    }

    public void setDelxr(String delxr) {
        this.delxr = delxr;
    }







    /**
     * Returns a primitive float, so callers never get null here, unlike the string getters;
     * jtrjysr next to it stays a String.
     */
    public float getJtyzsr() {
        return jtyzsr;
    }

    /**
     * Takes a float, so a String such as SaveXsxx's jtyzsr must be parsed first:
     * Float.parseFloat("1500.5") gives 1500.5, and text that is not a number throws
     * NumberFormatException.
     */
    public void setJtyzsr(float jtyzsr) {
        this.jtyzsr = jtyzsr;
    }



    public String getMzm() {
        return mzm;
    }

    public void setMzm(String mzm) {
        this.mzm = mzm;
    }



    public String getXbm() {
        return xbm;
    }

    public void setXbm(String xbm) {
        this.xbm = xbm;
    }



    public String getZyh() {
        return zyh;
    }

    public void setZyh(String zyh) {
        this.zyh = zyh;
    }



    public String getXqh() {
        return xqh;
    }

    public void setXqh(String xqh) {
        this.xqh = xqh;
    }



    public String getSfzjh() {
        return sfzjh;
    }

    public void setSfzjh(String sfzjh) {
        this.sfzjh = sfzjh;
    }



    public String getXsdqztm() {
        return xsdqztm;
    }

    public void setXsdqztm(String xsdqztm) {
        this.xsdqztm = xsdqztm;
    }



    public String getYddh() {
        return yddh;
    }

    public void setYddh(String yddh) {
        this.yddh = yddh;
    }



    public String getZymc() {
        return zymc;
    }

    public void setZymc(String zymc) {
        this.zymc = zymc;
    }



    public String getXqmc() {
        return xqmc;
    }

    public void setXqmc(String xqmc) {
        this.xqmc = xqmc;
    }




    public int getSfzx() {
        return sfzx;
    }

    public void setSfzx(int sfzx) {
        this.sfzx = sfzx;
    }




    /**
     * Returns an int, the same type as SaveXsxx's jtrk, so that value copies across with no
     * conversion.
     */
    public int getJtrk() {
        return jtrk;
    }

    public void setJtrk(int jtrk) {
        this.jtrk = jtrk;
    }



    public String getJwxh() {
        return jwxh;
    }

    public void setJwxh(String jwxh) {
        this.jwxh = jwxh;
    }


    public String getJtdz() {
        return jtdz;
    }

    public void setJtdz(String jtdz) {
        this.jtdz = jtdz;
    }






    public int getSfpy() {
        return sfpy;
    }

    public void setSfpy(int sfpy) {
        this.sfpy = sfpy;
    }



    public String getJtrjysr() {
        return jtrjysr;
    }

    public void setJtrjysr(String jtrjysr) {
        this.jtrjysr = jtrjysr;
    }


    public int getSfdb() {
        return sfdb;
    }

    public void setSfdb(int sfdb) {
        this.sfdb = sfdb;
    }




    public String getCsdsf() {
        return csdsf;
    }

    public void setCsdsf(String csdsf) {
        this.csdsf = csdsf;
    }



    /**
     * csrq is kept as plain text; no date parsing or format check happens in this class.
     */
    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }



    public String getHkszd() {
        return hkszd;
    }

    public void setHkszd(String hkszd) {
        this.hkszd = hkszd;
    }

    public String getJgsf() {
        return jgsf;
    }

    public void setJgsf(String jgsf) {
        this.jgsf = jgsf;
    }

}
