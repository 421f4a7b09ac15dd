/*
 * Input record for saving one entry: five String fields and a list of Attachment objects, accessed
 * only through getters and setters.
 */
package com.jalrobex.entity.zhcp.cet;

import com.jalrobex.entity.Attachment;

import java.util.List;

/***
 * 四六级保存
 *
 */
public class SaveYydjks {
    /** 考试情况 */
    private String ksqk;
    /** 值类型 */
    private String zylx;
    /** 等级总计 */
    private String djzj;
    /** 是否补考 */
    private String bz;
    /** 打评学生学号 */
    private String dpxsxh;
    /** 附件 */
    private List<Attachment> fj;

    /**
     * All five scalar fields here are Strings, while YyzydjBean keeps zylx, ksqk and bz as int, so
     * moving data between the two needs parsing or formatting.
     */
    public String getKsqk() {
        return ksqk;
    }

    public void setKsqk(String ksqk) {
        this.ksqk = ksqk;
    }

    public String getZylx() {
        return zylx;
    }

    public void setZylx(String zylx) {
        this.zylx = zylx;
    }

    public String getDjzj() {
        return djzj;
    }

    public void setDjzj(String djzj) {
        this.djzj = djzj;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getDpxsxh() {
        return dpxsxh;
    }

    public void setDpxsxh(String dpxsxh) {
        this.dpxsxh = dpxsxh;
    }

    public List<Attachment> getFj() {
        return fj;
    }

    /**
     * Takes Attachment rather than the AttachmentDown type used by YyzydjBean, and keeps the list
     * reference as given.
     */
    public void setFj(List<Attachment> fj) {
        this.fj = fj;
    }
}
