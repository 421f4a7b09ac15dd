/*
 * Middle level of the scoring tree held by AssessmentTeamScoreResultBean. Each item stores an int
 * score, several totals kept as Strings, two identifiers also found on AssessmentTeamScoreSubmit,
 * and its own list of AssessmentTeamScoreXmZbnrList entries. The accessors do no checks, so
 * nothing ties the String totals to the int score or to the entries in zbnrList. Any sum must be
 * computed and stored by the caller.
 */
package com.jalrobex.entity.zhcp;

import java.util.List;

/**
 * 评分数据类,所有数据应该是量化表里面的所有数据
 */
public class AssessmentTeamScoreXm {
    /** 该项得分 */
    private int fz;
    /** 修正总计 */
    private String xnzj;
    /** 指标名称 */
    private String zbmc;
    /** 评分总计 */
    private String pfzj;
    /** 指标再分项名称 */
    private String xmmc;
    /**
     * 基础对应的json
     */
    private List<AssessmentTeamScoreXmZbnrList> zbnrList;
    /**
     * 不存储数据,基础对应的jsonJCDJ
     */
    private String zbzj;
    /** 应获类型,有可能不是部门 */
    private int yhlx;
    /** 打评学生学号 */
    private String dpxsxh;
    /** 指标基础总计 */
    private String xmzj;
    /** 测评等级总计 */
    private String jcdjzj;
    /** 被打评人学号 */
    private String zghhxh;

    public int getFz() {
        return fz;
    }

    /**
     * Takes an int, so a float fz from AssessmentTeamScoreSubmit has to be cast first, which drops
     * the fraction: 7.9f becomes 7.
     */
    public void setFz(int fz) {
        this.fz = fz;
    }

    public String getXnzj() {
        return xnzj;
    }

    public void setXnzj(String xnzj) {
        this.xnzj = xnzj;
    }

    public String getZbmc() {
        return zbmc;
    }

    public void setZbmc(String zbmc) {
        this.zbmc = zbmc;
    }

    public String getZghhxh() {
        return zghhxh;
    }

    public void setZghhxh(String zghhxh) {
        this.zghhxh = zghhxh;
    }

    public String getPfzj() {
        return pfzj;
    }

    public void setPfzj(String pfzj) {
        this.pfzj = pfzj;
    }

    public String getXmmc() {
        return xmmc;
    }

    public void setXmmc(String xmmc) {
        this.xmmc = xmmc;
    }

    public List<AssessmentTeamScoreXmZbnrList> getZbnrList() {
        return zbnrList;
    }

    /**
     * Stores the list reference unchanged, so entries added to it later are seen through
     * getZbnrList.
     */
    public void setZbnrList(List<AssessmentTeamScoreXmZbnrList> zbnrList) {
        this.zbnrList = zbnrList;
    }

    /**
     * The totals in this class are Strings, so arithmetic on them needs parsing first, and parsing
     * fails on null or non-numeric text.
     */
    public String getZbzj() {
        return zbzj;
    }

    public void setZbzj(String zbzj) {
        this.zbzj = zbzj;
    }

    public int getYhlx() {
        return yhlx;
    }

    public void setYhlx(int yhlx) {
        this.yhlx = yhlx;
    }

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

    public String getJcdjzj() {
        return jcdjzj;
    }

    public void setJcdjzj(String jcdjzj) {
        this.jcdjzj = jcdjzj;
    }
}
