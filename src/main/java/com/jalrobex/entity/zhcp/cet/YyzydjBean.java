/*
 * Flat record referenced once from CetResult, with eighteen fields: seven int, one float, nine
 * String and one list of AttachmentDown. Each field has a getter and a setter that assign or
 * return it directly. No field is derived from another, and no setter checks its input. Any link
 * between the codes, the score, the totals and the attachment fields depends on the code that
 * fills the bean.
 */
package com.jalrobex.entity.zhcp.cet;

import com.jalrobex.entity.AttachmentDown;

import java.util.List;

/**
 * 当显示四六级的时候显示出的
 * <p>
 */
public class YyzydjBean {
    /** 值类型 */
    private int zylx;
    /** 分值 */
    private float fz;
    /** 修正总计 */
    private String xnzj;
    /** 补考 */
    private int bz;
    /** 等级总计 */
    private String djzj;
    /** 考试情况 */
    private int ksqk;
    /** 是否保存*/
    private int sfbh;
    /** 打评学生学号 */
    private String dpxsxh;
    /** 不通过原因 */
    private String btgyy;
    /** 业务类别 */
    private String ywlb;
    /** 不合格原因 */
    private String bhyy;
    /** 附件 */
    private List<AttachmentDown> fj;
    /** 附件路径 */
    private String fjlj;
    /** 分类 */
    private int fl;
    /** 总计 */
    private int zj;
    /** 审核状态 */
    private int shzt;
    /** 级长工号 */
    private String jzggh;
    /** 级长分值总计 */
    private String jgfzzj;

    public int getZylx() {
        return zylx;
    }

    /**
     * The int fields default to 0, so a bean built by the implicit no-argument constructor cannot
     * tell an unset code from a real 0.
     */
    public void setZylx(int zylx) {
        this.zylx = zylx;
    }

    public float getFz() {
        return fz;
    }

    /**
     * fz is a float, zj is an int, and djzj and jgfzzj are Strings. None is computed from the
     * others, so the caller must keep them consistent.
     */
    public void setFz(float fz) {
        this.fz = fz;
    }

    public String getXnzj() {
        return xnzj;
    }

    public void setXnzj(String xnzj) {
        this.xnzj = xnzj;
    }

    public int getBz() {
        return bz;
    }

    public void setBz(int bz) {
        this.bz = bz;
    }

    public String getDjzj() {
        return djzj;
    }

    public void setDjzj(String djzj) {
        this.djzj = djzj;
    }

    public int getKsqk() {
        return ksqk;
    }

    public void setKsqk(int ksqk) {
        this.ksqk = ksqk;
    }

    public int getSfbh() {
        return sfbh;
    }

    public void setSfbh(int sfbh) {
        this.sfbh = sfbh;
    }

    public String getDpxsxh() {
        return dpxsxh;
    }

    public void setDpxsxh(String dpxsxh) {
        this.dpxsxh = dpxsxh;
    }

    public String getBtgyy() {
        return btgyy;
    }

    public void setBtgyy(String btgyy) {
        this.btgyy = btgyy;
    }

    public String getYwlb() {
        return ywlb;
    }

    public void setYwlb(String ywlb) {
        this.ywlb = ywlb;
    }

    public String getBhyy() {
        return bhyy;
    }

    public void setBhyy(String bhyy) {
        this.bhyy = bhyy;
    }

    public List<AttachmentDown> getFj() {
        return fj;
    }

    /**
     * fj holds AttachmentDown items and fjlj is a separate String; setting one does not touch the
     * other.
     */
    public void setFj(List<AttachmentDown> fj) {
        this.fj = fj;
    }

    public String getFjlj() {
        return fjlj;
    }

    public void setFjlj(String fjlj) {
        this.fjlj = fjlj;
    }

    public int getFl() {
        return fl;
    }

    public void setFl(int fl) {
        this.fl = fl;
    }

    public int getZj() {
        return zj;
    }

    public void setZj(int zj) {
        this.zj = zj;
    }

    public int getShzt() {
        return shzt;
    }

    /**
     * shzt is a plain int with no range check, so any value is accepted.
     */
    public void setShzt(int shzt) {
        this.shzt = shzt;
    }

    public String getJzggh() {
        return jzggh;
    }

    public void setJzggh(String jzggh) {
        this.jzggh = jzggh;
    }

    public String getJgfzzj() {
        return jgfzzj;
    }

    public void setJgfzzj(String jgfzzj) {
        this.jgfzzj = jgfzzj;
    }
}
