/*
 * Leaf entry of the scoring tree, listed in AssessmentTeamScoreXm.zbnrList. It holds five String
 * fields and one int score fz, with accessors only.
 */
package com.jalrobex.entity.zhcp;

/**
 * 评分数据类
 * 
 */
public class AssessmentTeamScoreXmZbnrList {
    /** 单个指标总计 */
    private String xmzj;
    /** 等级得分 */
    private String jcdjzj;
    /** 等级名称 */
    private String djmc;
    /** 内容 */
    private String nr;
    /** 该项得分 */
    private int fz;
    /** 内容总计 */
    private String nrzj;

    public int getFz() {
        return fz;
    }

    /**
     * fz is the only numeric field here. It reads 0 until set, and the String totals beside it are
     * not updated when it changes.
     */
    public void setFz(int fz) {
        this.fz = fz;
    }

    public String getNrzj() {
        return nrzj;
    }

    public void setNrzj(String nrzj) {
        this.nrzj = nrzj;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getDjmc() {
        return djmc;
    }

    public void setDjmc(String djmc) {
        this.djmc = djmc;
    }

    public String getXmzj() {
        return xmzj;
    }

    public void setXmzj(String xmzj) {
        this.xmzj = xmzj;
    }

    public String getJcdjzj() {
        return jcdjzj;
    }

    public void setJcdjzj(String jcdjzj) {
        this.jcdjzj = jcdjzj;
    }
}
