/*
 * Carries one library borrowing record for display: book details, record and processing times,
 * operation type, due date and an overdue flag. It implements Serializable without a
 * serialVersionUID, so the serialization runtime computes one from the class structure, and adding
 * or removing fields changes it.
 */
package com.jalrobex.entity.library;

import java.io.Serializable;

public class LibraryBean implements Serializable {
    private String cbrq;//出版日期
    private String cbz;//出版者
    private String sm;//书名
    private String ssh;//索书号
    private String wjsj;//文件时间
    private String clsj;//处理时间
    private String czlx;//操作类型
    private String zz;// 作者
    private String yghsj;//应该归还时间
    /**
     * Defaults to false. Callers set it, and nothing here computes it from yghsj.
     */
    private boolean expired;//是否过期

    public String getCbrq() {
        return cbrq;
    }

    public void setCbrq(String cbrq) {
        this.cbrq = cbrq;
    }

    public String getCbz() {
        return cbz;
    }

    public void setCbz(String cbz) {
        this.cbz = cbz;
    }

    public String getSm() {
        return sm;
    }

    public void setSm(String sm) {
        this.sm = sm;
    }

    public String getSsh() {
        return ssh;
    }

    public void setSsh(String ssh) {
        this.ssh = ssh;
    }

    public String getWjsj() {
        return wjsj;
    }

    public void setWjsj(String wjsj) {
        this.wjsj = wjsj;
    }

    public String getClsj() {
        return clsj;
    }

    public void setClsj(String clsj) {
        this.clsj = clsj;
    }

    public String getCzlx() {
        return czlx;
    }

    public void setCzlx(String czlx) {
        this.czlx = czlx;
    }

    public String getZz() {
        return zz;
    }

    public void setZz(String zz) {
        this.zz = zz;
    }

    public String getYghsj() {
        return yghsj;
    }

    /**
     * Writes yghsj, the same field that getYghsj returns.
     */
    public void setGhsj(String ghsj) {
        this.yghsj = ghsj;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

}
