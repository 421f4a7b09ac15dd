/*
 * Pairs a kycg string with one KycgBean and an int sfsh. Unlike Kjjs it is not Serializable, and
 * sfsh reads 0 until it is set.
 */
package com.jalrobex.entity.zhcp.kycg;

public class KycgResult {
	private String kycg;
	private KycgBean kycgBean;
	private int sfsh;

	public String getKycg() {
		return kycg;
	}

	public void setKycg(String kycg) {
		this.kycg = kycg;
	}

	public KycgBean getKycgBean() {
		return kycgBean;
	}

	public void setKycgBean(KycgBean kycgBean) {
		this.kycgBean = kycgBean;
	}

	public int getSfsh() {
		return sfsh;
	}

	public void setSfsh(int sfsh) {
		this.sfsh = sfsh;
	}

}
