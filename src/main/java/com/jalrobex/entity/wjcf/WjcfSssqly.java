/*
 * Resembles InsertWjcfss, holding the cfzj and sszj keys, the ssly text and an AttachmentDown
 * list. Its shape matches WjcfJcsqly except that the reason field is ssly, so code that fills
 * either type must use the right property name.
 */
package com.jalrobex.entity.wjcf;

import com.jalrobex.entity.AttachmentDown;

import java.util.List;

public class WjcfSssqly {


    private String cfzj; //处罚主键
    private String sszj; //申诉主键
    private String ssly; //申诉理由
    private List<AttachmentDown> fj;         //附件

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

    public String getSsly() {
        return ssly;
    }

    public void setSsly(String ssly) {
        this.ssly = ssly;
    }
}
