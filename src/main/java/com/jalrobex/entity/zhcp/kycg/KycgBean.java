/*
 * Carries one kycg record: a float df, several string keys, two ints, and an AttachmentDown list
 * under fj. Its layout follows KjjsBean, but the key is named jzggh where KjjsBean uses jzgbh, and
 * it has no fl, jbzj or fzdjzj fields. KycgResult holds one instance.
 */
package com.jalrobex.entity.zhcp.kycg;

import com.jalrobex.entity.AttachmentDown;

import java.io.Serializable;
import java.util.List;

public class KycgBean implements Serializable {
    /**
     * Kept at 1 so earlier serialized forms still load after compatible edits.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A float here but a String in SaveKycg, so a value moving between the two needs parsing or
     * formatting; for example, the text 85.5 becomes 85.5f.
     */
    private float df;
    private String bhyy;
    private String fjlj;
    private List<AttachmentDown> fj;
    private String xnzj;
    private String jzggh;
    /**
     * sfbh and shzt read 0 when never set.
     */
    private int sfbh;
    private int shzt;
    private String dpxsxh;
    private String zj;
    private String btgyy;
    
    public String getBhyy() {
        return bhyy;
    }
    public void setBhyy(String bhyy) {
    this.bhyy = bhyy;
    }
    public List<AttachmentDown> getFj() {
        return fj;
    }
    public void setFj(List<AttachmentDown> fj) {
        this.fj = fj;
    }
    public String getXnzj() {
        return xnzj;
    }
    public void setXnzj(String xnzj) {
        this.xnzj = xnzj;
    }
    public String getFjlj() {
        return fjlj;
    }
    public void setFjlj(String fjlj) {
        this.fjlj = fjlj;
    }
    public float getDf() {
        return df;
    }
    public void setDf(float df) {
        this.df = df;
    }
    public int getSfbh() {
        return sfbh;
    }
    public void setSfbh(int sfbh) {
        this.sfbh = sfbh;
    }
    public String getDpxsxh() {
        return dpxsxh;
    }
    public void setDpxsxh(String dpxsxh) {
        this.dpxsxh = dpxsxh;
    }
    public String getZj() {
        return zj;
    }
    public void setZj(String zj) {
        this.zj = zj;
    }
    public int getShzt() {
        return shzt;
    }
    public void setShzt(int shzt) {
        this.shzt = shzt;
    }
    public String getJzggh() {
        return jzggh;
    }
    public void setJzggh(String jzggh) {
        this.jzggh = jzggh;
    }
    public String getBtgyy() {
        return btgyy;
    }
    public void setBtgyy(String btgyy) {
        this.btgyy = btgyy;
    }
  
}
