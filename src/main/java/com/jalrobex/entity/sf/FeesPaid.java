/*
 * Records a single payment entry as String fields plus the float je, with timestamps, audit names
 * and flags all kept as text. An instance is either built empty and filled by setters or built in
 * one call through the fourteen-argument constructor. The yjfyid field has the same name as a
 * field in PayFee, so a caller can pair a payment record with a PayFee entry by matching that
 * value; nothing here checks that such an entry exists.
 */
package com.jalrobex.entity.sf;

public class FeesPaid {

    /**
     * createTime, modifiedTime and dysj are plain Strings, so their format is whatever the code
     * that fills them wrote; nothing here parses or checks it.
     */
    private String        createTime;		//交费时间
    private String        sfdy;				//是否打印
    private String        jfjlid;			//交费id
    private String        xn;				//学年
    private String        bz;				//备注
    private String        fymc;				//费用名称
    private String        modifiedBy;		//修改人
    private String        modifiedTime;		//修改时间
    private String        yjfyid;			//应缴费id
    private String        jflx;				//交费类型
    private String        createBy;			//创建人
    private String        yjyh;
    /**
     * A primitive float, so it reads 0 on an instance built by the no-argument constructor and can
     * never be null, unlike the String fields around it.
     */
    private float         je;				//交费金额
    private String        dysj;				//打印时间

    public FeesPaid(){
		super();
	}

	/**
	 * Parameter order follows the field declaration order, with je the only float, at position
	 * thirteen of fourteen; swapping any two String arguments compiles without error.
	 */
	public FeesPaid(String createTime, String sfdy, String jfjlid, String xn,
			String bz, String fymc, String modifiedBy, String modifiedTime,
			String yjfyid, String jflx, String createBy, String yjyh, float je,
			String dysj) {
		super();
		this.createTime = createTime;
		this.sfdy = sfdy;
		this.jfjlid = jfjlid;
		this.xn = xn;
		this.bz = bz;
		this.fymc = fymc;
		this.modifiedBy = modifiedBy;
		this.modifiedTime = modifiedTime;
		this.yjfyid = yjfyid;
		this.jflx = jflx;
		this.createBy = createBy;
		this.yjyh = yjyh;
		this.je = je;
		this.dysj = dysj;
	}


	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSfdy() {
		return sfdy;
	}

	public void setSfdy(String sfdy) {
		this.sfdy = sfdy;
	}

	public String getJfjlid() {
		return jfjlid;
	}

	public void setJfjlid(String jfjlid) {
		this.jfjlid = jfjlid;
	}

	public String getXn() {
		return xn;
	}

	public void setXn(String xn) {
		this.xn = xn;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getFymc() {
		return fymc;
	}

	public void setFymc(String fymc) {
		this.fymc = fymc;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public String getYjfyid() {
		return yjfyid;
	}

	public void setYjfyid(String yjfyid) {
		this.yjfyid = yjfyid;
	}

	public String getJflx() {
		return jflx;
	}

	public void setJflx(String jflx) {
		this.jflx = jflx;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getYjyh() {
		return yjyh;
	}

	public void setYjyh(String yjyh) {
		this.yjyh = yjyh;
	}

	public float getJe() {
		return je;
	}

	public void setJe(float je) {
		this.je = je;
	}

	public String getDysj() {
		return dysj;
	}

	public void setDysj(String dysj) {
		this.dysj = dysj;
	}
    
}
