/*
 * Flat record of four values for one score submission; it shares the field names dpxsxh, xmzj and
 * zghhxh with AssessmentTeamScoreXm and has no logic beyond its accessors.
 */
package com.jalrobex.entity.zhcp;

/**
 * 评分提交时保存的数据类
 * 
 */
public class AssessmentTeamScoreSubmit {
    /** 打评学生学号 */
    private String dpxsxh;
    /** 基础得分总计 */
    private String xmzj;
    /** 被打评人学号 */
    private String zghhxh;
    /** 该组总得分 */
    private float fz;

    public String getDpxsxh() {
        return dpxsxh;
    }

    public void setDpxsxh(String dpxsxh) {
        this.dpxsxh = dpxsxh;
    }

    public String getXmzj() {
        return xmzj;
    }

    public void setXmzj(String xmzj) {
        this.xmzj = xmzj;
    }

    public String getZghhxh() {
        return zghhxh;
    }

    public void setZghhxh(String zghhxh) {
        this.zghhxh = zghhxh;
    }

    public float getFz() {
        return fz;
    }

    /**
     * fz is a float here but an int in AssessmentTeamScoreXm, so copying a value from this class
     * into that one needs an explicit narrowing cast.
     */
    public void setFz(float fz) {
        this.fz = fz;
    }
}
