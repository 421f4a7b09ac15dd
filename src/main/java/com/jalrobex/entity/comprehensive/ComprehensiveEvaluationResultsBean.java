/*
 * Holds one result row of 12 String fields, one int and two floats, each behind a getter and
 * setter that pass values through unchanged. Unlike its Serializable siblings, it fixes
 * serialVersionUID explicitly, so its serialized form survives compatible field changes.
 */
package com.jalrobex.entity.comprehensive;

import java.io.Serializable;

/**
 * 综合评测结果Bean
 */
public class ComprehensiveEvaluationResultsBean implements Serializable {
    /**
     * Keeping this at 1L lets forms written before a compatible change, such as adding a field,
     * still load, with the new field at null, 0 or 0.0f. Changing the value makes every earlier
     * form fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * userid
     */
    private String jwxh;
    /**
     * 年级名称
     */
    private String njmc;
    /**
     * 单位名称
     */
    private String dwmc;
    /**
     * 学号
     */
    private String xh;
    /**
     * 辅助串计算方式串
     */
    private String fzxcjsfsh;
    /**
     * 姓名
     */
    private String xm;
    /**
     * 班级名称
     */
    private String bjmc;
    /**
     * 大排学生学号
     */
    private String dpxsxh;
    /**
     * 学年名称
     */
    private String xnmc;

    /**
     * This is the only int field; it reads 0 until set, so an absent value and 0 look the same.
     */
    private int sfsb;
    /**
     * 基础性评测成绩
     */
    private float jcxszcj;
    /**
     * 审批资格标记
     */
    private String sfspqbtg;
    /**
     * 附加性评测成绩
     */
    private float fzxszcj;
    /**
     * 审核状态
     */
    private String shzt;
    /**
     * 专业名称
     */
    private String zymc;

    public String getJwxh() {
        return jwxh;
    }

    public void setJwxh(String jwxh) {
        this.jwxh = jwxh;
    }

    public String getNjmc() {
        return njmc;
    }

    public void setNjmc(String njmc) {
        this.njmc = njmc;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getFzxcjsfsh() {
        return fzxcjsfsh;
    }

    public void setFzxcjsfsh(String fzxcjsfsh) {
        this.fzxcjsfsh = fzxcjsfsh;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getBjmc() {
        return bjmc;
    }

    public void setBjmc(String bjmc) {
        this.bjmc = bjmc;
    }

    public String getDpxsxh() {
        return dpxsxh;
    }

    public void setDpxsxh(String dpxsxh) {
        this.dpxsxh = dpxsxh;
    }

    public String getXnmc() {
        return xnmc;
    }

    public void setXnmc(String xnmc) {
        this.xnmc = xnmc;
    }

    public int getSfsb() {
        return sfsb;
    }

    public void setSfsb(int sfsb) {
        this.sfsb = sfsb;
    }

    /**
     * A float keeps a 24-bit mantissa, so large or finely fractional values round; for example,
     * 16777217f is stored as 16777216.
     */
    public float getJcxszcj() {
        return jcxszcj;
    }

    public void setJcxszcj(float jcxszcj) {
        this.jcxszcj = jcxszcj;
    }

    /**
     * This field is a String here but an int in PostBean and ResignApplyResultBean, so copying it
     * between them needs a conversion.
     */
    public String getSfspqbtg() {
        return sfspqbtg;
    }

    public void setSfspqbtg(String sfspqbtg) {
        this.sfspqbtg = sfspqbtg;
    }

    public float getFzxszcj() {
        return fzxszcj;
    }

    public void setFzxszcj(float fzxszcj) {
        this.fzxszcj = fzxszcj;
    }

    public String getShzt() {
        return shzt;
    }

    public void setShzt(String shzt) {
        this.shzt = shzt;
    }

    public String getZymc() {
        return zymc;
    }

    public void setZymc(String zymc) {
        this.zymc = zymc;
    }
}
