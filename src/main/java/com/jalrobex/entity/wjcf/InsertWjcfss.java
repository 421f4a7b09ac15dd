/*
 * Mirrors InsertWjcfjc field for field, except that the reason property is ssly instead of sqly;
 * the cfzj key, the date string and the Attachment list are stored and returned as given, with no
 * validation.
 */
package com.jalrobex.entity.wjcf;

import com.jalrobex.entity.Attachment;

import java.util.List;

public class InsertWjcfss {
    private String cfzj; //处罚主键
    private String ssrq; //申诉日期
    private String ssly; //申诉理由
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

    public String getSsly() {
        return ssly;
    }

    public void setSsly(String ssly) {
        this.ssly = ssly;
    }

    public List<Attachment> getFj() {
        return fj;
    }

    public void setFj(List<Attachment> fj) {
        this.fj = fj;
    }
}
