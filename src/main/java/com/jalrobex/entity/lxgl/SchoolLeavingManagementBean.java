/*
 * Describes one step of the school-leaving procedure: the step key and name, responsible unit,
 * handling department, handling status and a remark. All fields are Strings with plain accessors,
 * and the class is not Serializable. blzt accepts any text, because no allowed status values are
 * checked.
 */
package com.jalrobex.entity.lxgl;

/**
 * 离校管理流程vo
 *
 */
public class SchoolLeavingManagementBean {
    private String jdzj;//节点主键
    private String jdmc;//节点名称
    private String fzdw;//负责单位
    private String blbmmc;//办理部门名称
    private String blzt;//办理状态
    private String bz;//备注


    public String getJdzj() {
        return jdzj;
    }

    public void setJdzj(String jdzj) {
        this.jdzj = jdzj;
    }

    public String getJdmc() {
        return jdmc;
    }

    public void setJdmc(String jdmc) {
        this.jdmc = jdmc;
    }

    public String getFzdw() {
        return fzdw;
    }

    public void setFzdw(String fzdw) {
        this.fzdw = fzdw;
    }

    public String getBlbmmc() {
        return blbmmc;
    }

    public void setBlbmmc(String blbmmc) {
        this.blbmmc = blbmmc;
    }

    public String getBlzt() {
        return blzt;
    }

    public void setBlzt(String blzt) {
        this.blzt = blzt;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }
}
