/*
 * Holds one student's leave request as it moves through approval: applicant, reason, dates, day
 * count, the counsellor's and the secondary college's review opinions, review status and a list of
 * attachments. Every field is a plain value with a getter and setter and no checks, so strings
 * stay null and numbers stay 0 until set.
 */
package com.jalrobex.entity.leave;

import com.jalrobex.entity.AttachmentDown;

import java.io.Serializable;
import java.util.List;

/**
 * 请假流程vo
 *
 */
public class Jxglqjsq implements Serializable {

    /**
     * Keeping this value fixed lets serialized instances be read back after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String xh;    //申请人学号
    private String qjsqyy; //请假事由
    private String xn;    // 实际请假时间
    private String qjsqzj; //请假说明
    private String fdyshyy;// 辅导员审核意见
    private String qjkssj;//请假开始时间
    /**
     * Kept as a float so that part days such as 0.5 can be stored. Nothing here derives it from
     * qjkssj and qjjssj, so the caller sets it separately.
     */
    private float qjts; //请假天数
    private int sfspqbtg;//是否申请过补停卡
    private String qjjssj;//请假结束时间
    private String ejxyshyy;//二级学院审核意见
    private int sfjrsplc;// 是否具备申请资格
    private String shzt;  //审核状态
    /**
     * setFj stores the caller's list reference and getFj returns that same list, so a change made
     * through either side shows in both.
     */
    private List<AttachmentDown> fj;//附件


    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getQjsqyy() {
        return qjsqyy;
    }

    public void setQjsqyy(String qjsqyy) {
        this.qjsqyy = qjsqyy;
    }

    public String getXn() {
        return xn;
    }

    public void setXn(String xn) {
        this.xn = xn;
    }

    public String getQjsqzj() {
        return qjsqzj;
    }

    public void setQjsqzj(String qjsqzj) {
        this.qjsqzj = qjsqzj;
    }

    public List<AttachmentDown> getFj() {
        return fj;
    }

    public void setFj(List<AttachmentDown> fj) {
        this.fj = fj;
    }

    public String getFdyshyy() {
        return fdyshyy;
    }

    public void setFdyshyy(String fdyshyy) {
        this.fdyshyy = fdyshyy;
    }

    public String getQjkssj() {
        return qjkssj;
    }

    public void setQjkssj(String qjkssj) {
        this.qjkssj = qjkssj;
    }

    public float getQjts() {
        return qjts;
    }

    public void setQjts(float qjts) {
        this.qjts = qjts;
    }

    public int getSfspqbtg() {
        return sfspqbtg;
    }

    public void setSfspqbtg(int sfspqbtg) {
        this.sfspqbtg = sfspqbtg;
    }

    public String getQjjssj() {
        return qjjssj;
    }

    public void setQjjssj(String qjjssj) {
        this.qjjssj = qjjssj;
    }

    public String getEjxyshyy() {
        return ejxyshyy;
    }

    public void setEjxyshyy(String ejxyshyy) {
        this.ejxyshyy = ejxyshyy;
    }

    public int getSfjrsplc() {
        return sfjrsplc;
    }

    public void setSfjrsplc(int sfjrsplc) {
        this.sfjrsplc = sfjrsplc;
    }

    public String getShzt() {
        return shzt;
    }

    public void setShzt(String shzt) {
        this.shzt = shzt;
    }
}
