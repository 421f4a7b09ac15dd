/*
 * Describes one fee item with text descriptors and three float amounts, wjfy, fy and yjfy, which
 * are stored independently: nothing here derives one amount from another or keeps them consistent.
 * Instances appear in ChargeSystemBean's yjfyList, and their yjfyid value can be matched against
 * the field of the same name in FeesPaid.
 */
package com.jalrobex.entity.sf;

public class PayFee {
	
    private String    yjyh;
    private String    fylx;				//费用类型
    /**
     * Like fy and yjfy, this is a primitive float, so it reads 0 rather than null on an instance
     * built by the no-argument constructor.
     */
    private float     wjfy;
    private String    xn;				//学年
    private String    bz;				//备注
    private String    fymc;			//费用名称
    private String    modifiedBy;		//修改人
    private float     fy;				//费用
    private String    yjfyid;			//应缴费用id
    private float     yjfy;				//应缴费用
    private String    createBy;		//创建人
    private String    scm;
    
    public PayFee(){
		super();
	}
    
	/**
	 * Takes twelve positional arguments in declaration order; the three floats sit at positions
	 * three, eight and ten, so mixing them up compiles and silently stores amounts in the wrong
	 * fields.
	 */
	public PayFee(String yjyh, String fylx, float wjfy, String xn, String bz,
			String fymc, String modifiedBy, float fy, String yjfyid, float yjfy,
			String createBy, String scm) {
		super();
		this.yjyh = yjyh;
		this.fylx = fylx;
		this.wjfy = wjfy;
		this.xn = xn;
		this.bz = bz;
		this.fymc = fymc;
		this.modifiedBy = modifiedBy;
		this.fy = fy;
		this.yjfyid = yjfyid;
		this.yjfy = yjfy;
		this.createBy = createBy;
		this.scm = scm;
	}

	public String getYjyh() {
		return yjyh;
	}

	public void setYjyh(String yjyh) {
		this.yjyh = yjyh;
	}

	public String getFylx() {
		return fylx;
	}

	public void setFylx(String fylx) {
		this.fylx = fylx;
	}

	public float getWjfy() {
		return wjfy;
	}

	public void setWjfy(float wjfy) {
		this.wjfy = wjfy;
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

	public float getFy() {
		return fy;
	}

	public void setFy(float fy) {
		this.fy = fy;
	}

	public String getYjfyid() {
		return yjfyid;
	}

	public void setYjfyid(String yjfyid) {
		this.yjfyid = yjfyid;
	}

	public float getYjfy() {
		return yjfy;
	}

	public void setYjfy(float yjfy) {
		this.yjfy = yjfy;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getScm() {
		return scm;
	}

	public void setScm(String scm) {
		this.scm = scm;
	}
    
}
