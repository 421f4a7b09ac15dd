/*
 * Top of a returned record: a list of Yyzydj groups, each with its own DjList entries, plus one
 * YyzydjBean and an int sfsh. All of it is filled and read through accessors.
 */
package com.jalrobex.entity.zhcp.cet;

import java.util.List;

/**
 * 英语考级数据返回类
 * 
 */
public class CetResult {
    /** 部门 */
    private List<Yyzydj> yyzydj;

    /** 四六级 */
    private YyzydjBean yyzydjBean;

    /** 是否审核 */
    private int sfsh;

    public List<Yyzydj> getYyzydj() {
        return yyzydj;
    }

    public void setYyzydj(List<Yyzydj> yyzydj) {
        this.yyzydj = yyzydj;
    }

    public YyzydjBean getYyzydjBean() {
        return yyzydjBean;
    }

    public void setYyzydjBean(YyzydjBean yyzydjBean) {
        this.yyzydjBean = yyzydjBean;
    }

    public int getSfsh() {
        return sfsh;
    }

    /**
     * Primitive, so an unset value reads 0.
     */
    public void setSfsh(int sfsh) {
        this.sfsh = sfsh;
    }
}
