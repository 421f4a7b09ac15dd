/*
 * Carries one result record as 19 String fields and a single int, each exposed through a getter
 * and setter that pass the value through untouched. Nothing checks formats or relations between
 * fields. The accessors are laid out in alphabetical order of field name rather than declaration
 * order. The class is Serializable with no declared serialVersionUID, so the JVM computes one from
 * the class shape. Any added, removed or retyped field makes previously serialized instances fail
 * to load.
 */
package com.jalrobex.entity;

import java.io.Serializable;

/**
 * 离职申请结果Bean
 */
public class ResignApplyResultBean implements Serializable {
    private String czsqzj;
    private String bjh;
    private String yrdwshzt;
    private String yrdwmc;
    private String dwmc;
    private String gwmc;
    private String gwlb;
    private String czyy;
    /**
     * This is the only primitive field, so it reads 0 while every other field reads null until
     * set. A record built without it is indistinguishable from one set to 0. The same name is an
     * int in PostBean but a String in ComprehensiveEvaluationResultsBean.
     */
    private int sfspqbtg;
    /**
     * Both xh and jwxh are Strings here, whereas StopInsuredBean holds xh as a long, so moving a
     * value across needs a conversion.
     */
    private String xh;
    private String jwxh;
    private String ssdw;
    private String xm;
    private String xbmc;
    private String yddh;
    private String zymc;
    private String bjmc;
    private String njmc;
    /**
     * This value is kept as a raw String and never parsed, so any sorting or comparison on it is
     * lexical unless a caller parses it first.
     */
    private String czsj;
    private String lbmc;

    public String getBjh() {
        return bjh;
    }

    public void setBjh(String bjh) {
        this.bjh = bjh;
    }

    public String getBjmc() {
        return bjmc;
    }

    public void setBjmc(String bjmc) {
        this.bjmc = bjmc;
    }

    public String getCzsj() {
        return czsj;
    }

    public void setCzsj(String czsj) {
        this.czsj = czsj;
    }

    public String getCzsqzj() {
        return czsqzj;
    }

    public void setCzsqzj(String czsqzj) {
        this.czsqzj = czsqzj;
    }

    public String getCzyy() {
        return czyy;
    }

    public void setCzyy(String czyy) {
        this.czyy = czyy;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getGwlb() {
        return gwlb;
    }

    public void setGwlb(String gwlb) {
        this.gwlb = gwlb;
    }

    public String getGwmc() {
        return gwmc;
    }

    public void setGwmc(String gwmc) {
        this.gwmc = gwmc;
    }

    public String getJwxh() {
        return jwxh;
    }

    public void setJwxh(String jwxh) {
        this.jwxh = jwxh;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public String getNjmc() {
        return njmc;
    }

    public void setNjmc(String njmc) {
        this.njmc = njmc;
    }

    public int getSfspqbtg() {
        return sfspqbtg;
    }

    public void setSfspqbtg(int sfspqbtg) {
        this.sfspqbtg = sfspqbtg;
    }

    public String getSsdw() {
        return ssdw;
    }

    public void setSsdw(String ssdw) {
        this.ssdw = ssdw;
    }

    public String getXbmc() {
        return xbmc;
    }

    public void setXbmc(String xbmc) {
        this.xbmc = xbmc;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getYddh() {
        return yddh;
    }

    public void setYddh(String yddh) {
        this.yddh = yddh;
    }

    public String getYrdwmc() {
        return yrdwmc;
    }

    public void setYrdwmc(String yrdwmc) {
        this.yrdwmc = yrdwmc;
    }

    public String getYrdwshzt() {
        return yrdwshzt;
    }

    public void setYrdwshzt(String yrdwshzt) {
        this.yrdwshzt = yrdwshzt;
    }

    public String getZymc() {
        return zymc;
    }

    public void setZymc(String zymc) {
        this.zymc = zymc;
    }
}
