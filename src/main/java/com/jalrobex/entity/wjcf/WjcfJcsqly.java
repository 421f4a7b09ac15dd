/*
 * Resembles InsertWjcfjc, but besides cfzj and the sqly reason it carries an sszj key and holds
 * attachments as AttachmentDown instead of Attachment. Properties are plain getters and setters,
 * and nothing checks that sszj or cfzj is present.
 */
package com.jalrobex.entity.wjcf;

import com.jalrobex.entity.AttachmentDown;

import java.util.List;

public class WjcfJcsqly {

    private String cfzj;		//处罚主键
    private String sszj;
    private String sqly;		//申请理由
    private List<AttachmentDown> fj;		//附件

    public List<AttachmentDown> getFj() {
        return fj;
    }

    public void setFj(List<AttachmentDown> fj) {
        this.fj = fj;
    }

    public String getSszj() {
        return sszj;
    }

    public void setSszj(String sszj) {
        this.sszj = sszj;
    }

    public String getCfzj() {
        return cfzj;
    }

    public void setCfzj(String cfzj) {
        this.cfzj = cfzj;
    }

    public String getSqly() {
        return sqly;
    }

    public void setSqly(String sqly) {
        this.sqly = sqly;
    }

}
