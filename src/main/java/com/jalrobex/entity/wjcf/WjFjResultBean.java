/*
 * Bundles two result lists, one of WjcfJcsqly items and one of WjcfSssqly items, so both kinds of
 * reason and their attachments travel in one object; either list stays null if never set.
 */
package com.jalrobex.entity.wjcf;

import java.util.List;

/**
 *
 * 实体类  申请理由附件列表用
 */
public class WjFjResultBean {

    private List<WjcfJcsqly> wjcfJcsqly;//申请理由附件
    private List<WjcfSssqly> wjcfSssqly;//申诉理由附件

    public List<WjcfJcsqly> getWjcfJcsqly() {
        return wjcfJcsqly;
    }

    public void setWjcfJcsqly(List<WjcfJcsqly> wjcfJcsqly) {
        this.wjcfJcsqly = wjcfJcsqly;
    }

    public List<WjcfSssqly> getWjcfSssqly() {
        return wjcfSssqly;
    }

    public void setWjcfSssqly(List<WjcfSssqly> wjcfSssqly) {
        this.wjcfSssqly = wjcfSssqly;
    }
}
