/*
 * Carries the input for one request tied to the key cfzj: a date and a reason as Strings, plus a
 * list of Attachment objects, all set and returned unchanged. Its shape matches InsertWjcfss
 * except for the name of the reason field.
 */
package com.jalrobex.entity.wjcf;

import com.jalrobex.entity.Attachment;

import java.util.List;

public class InsertWjcfjc {
    private String cfzj; //处罚主键
    private String ssrq; //申诉日期
    private String sqly; //申请理由
    private List<Attachment> fj;         //附件

    public String getCfzj() {
        return cfzj;
    }

    public void setCfzj(String cfzj) {
        this.cfzj = cfzj;
    }

    public String getSsrq() {
        return ssrq;
    }

    public void setSsrq(String ssrq) {
        this.ssrq = ssrq;
    }

    public String getSqly() {
        return sqly;
    }

    public void setSqly(String sqly) {
        this.sqly = sqly;
    }

    public List<Attachment> getFj() {
        return fj;
    }

    public void setFj(List<Attachment> fj) {
        this.fj = fj;
    }
}
