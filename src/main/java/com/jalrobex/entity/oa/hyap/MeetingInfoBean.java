/*
 * Carries one scheduled meeting: its number and key, place, topic, time, chair and contact names,
 * and the school year, term, week and weekday it falls on. It is Serializable without a
 * serialVersionUID, so the serialization runtime computes one from the class structure.
 */
package com.jalrobex.entity.oa.hyap;

import java.io.Serializable;

public class MeetingInfoBean implements Serializable{
    private String hybh;//会议编号
    private String hydd;//会议地点
    private String hyzt;//会议主题
    private String sj;//时间
    private String zcrxm;//主持人姓名
    /**
     * The week number is an int that defaults to 0, while the weekday xqj below is kept as a
     * String.
     */
    private int xqz;//周次
    /**
     * ksrq and sj are free-form strings, and no date parsing or ordering check happens here.
     */
    private String ksrq;//开始日期
    /**
     * zj and hybh are separate fields, and neither setter checks or derives the other.
     */
    private String zj;//主键
    private String xqdm;//学期代码
    private String xqj;//星期几
    private String xndm;//学年代码
    private String lxrxm;//联系人姓名

    public String getHybh() {
        return hybh;
    }

    public void setHybh(String hybh) {
        this.hybh = hybh;
    }

    public String getHydd() {
        return hydd;
    }

    public void setHydd(String hydd) {
        this.hydd = hydd;
    }

    public String getHyzt() {
        return hyzt;
    }

    public void setHyzt(String hyzt) {
        this.hyzt = hyzt;
    }

    public String getXndm() {
        return xndm;
    }

    public void setXndm(String xndm) {
        this.xndm = xndm;
    }

    public String getXqdm() {
        return xqdm;
    }

    public void setXqdm(String xqdm) {
        this.xqdm = xqdm;
    }

    public String getXqj() {
        return xqj;
    }

    public void setXqj(String xqj) {
        this.xqj = xqj;
    }

    public String getLxrxm() {
        return lxrxm;
    }

    public void setLxrxm(String lxrxm) {
        this.lxrxm = lxrxm;
    }

    public String getSj() {
        return sj;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getZcrxm() {
        return zcrxm;
    }

    public void setZcrxm(String zcrxm) {
        this.zcrxm = zcrxm;
    }

    public String getKsrq() {
        return ksrq;
    }

    public void setKsrq(String ksrq) {
        this.ksrq = ksrq;
    }

    public String getZj() {
        return zj;
    }

    public void setZj(String zj) {
        this.zj = zj;
    }

    public int getXqz() {
        return xqz;
    }

    public void setXqz(int xqz) {
        this.xqz = xqz;
    }
}
