/*
 * Holds one record as a serializable JavaBean with fifty-three fields that mix String, int, double
 * and a List of AttachmentDown. Each field has a getter and a setter that read or overwrite it
 * directly. Only the implicit no-argument constructor exists, so callers create the object empty
 * and fill it field by field. Numeric fields start at zero rather than null and cannot express
 * absence. toString concatenates every field, including the attachment list, into one line.
 */
package com.jalrobex.entity.kns;

import com.jalrobex.entity.AttachmentDown;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the runtime list held in fjList and every
 * AttachmentDown element in it are themselves serializable; otherwise writing the object throws
 * NotSerializableException. With no serialVersionUID declared, any change to the fields also
 * breaks reading data written earlier.
 */
public class ApplyForPoorStudentRecordBean implements Serializable
{
	private String bjh;
	private String bjmc;
	private String cxr;
	private String cxsj;
	private String cxyy;
	private String dj;
	private String dwh;
	private String dwmc;
	private String fdyknslx;
	/**
	 * Stored by reference: setFjList keeps the caller's list and getFjList hands that same object
	 * back, so a change made to the list on either side shows up in this bean. Null is accepted
	 * and stays null.
	 */
	private List<AttachmentDown> fjList;
	/**
	 * Kept as a String and set independently of fjList; nothing in this class derives it from the
	 * list's size or checks it against that size.
	 */
	private String fjcount;
	/**
	 * Primitive int, so an unset value reads as 0 and a caller cannot tell 0 apart from never set;
	 * the same holds for every other int field below.
	 */
	private int fl;
	/**
	 * Primitive double that defaults to 0.0; toString prints it in Java's double form, so a stored
	 * value of 3 appears as 3.0.
	 */
	private double jtdf;
	private String jtrjnsr;
	private String jwxh;
	private int jxjcs;
	private int knscs;
	private String knslx;
	private String lastknslx;
	private String mdzj;
	private String mzm;
	private String sbbhyy;
	private String sbsfbh;
	private int sfcx;
	private int sfjrsplc;
	private int sfsb;
	private int sfspqbtg;
	private String sftj;
	private int sfysqyy;
	private String sfzjh;
	private String shbhyy;
	private String shsfbh;
	private String shzt;
	private String sqbzj;
	private String sqyy;
	private String syds;
	private String sydsf;
	private String sydx;
	private int viewAttr;
	private int wjcfcs;
	private String xbm;
	private String xh;
	/**
	 * Independent of xh: each has its own setter, and nothing keeps the two values equal or
	 * related.
	 */
	private String xh1;
	private String xm;
	private String xnzj;
	private int xzdf;
	private String xznj;
	private double zcj;
	private String zyh;
	private String zymc;
	private String zzpdknslx;
	private String zzpdknsyy;
	private String zzzxknslx;
	public String getBjh()
	{
		return bjh;
	}
	public void setBjh(String bjh)
	{
		this.bjh = bjh;
	}
	public String getBjmc()
	{
		return bjmc;
	}
	public void setBjmc(String bjmc)
	{
		this.bjmc = bjmc;
	}
	public String getCxr()
	{
		return cxr;
	}
	public void setCxr(String cxr)
	{
		this.cxr = cxr;
	}
	public String getCxsj()
	{
		return cxsj;
	}
	public void setCxsj(String cxsj)
	{
		this.cxsj = cxsj;
	}
	public String getCxyy()
	{
		return cxyy;
	}
	public void setCxyy(String cxyy)
	{
		this.cxyy = cxyy;
	}
	public String getDj()
	{
		return dj;
	}
	public void setDj(String dj)
	{
		this.dj = dj;
	}
	public String getDwh()
	{
		return dwh;
	}
	public void setDwh(String dwh)
	{
		this.dwh = dwh;
	}
	public String getDwmc()
	{
		return dwmc;
	}
	public void setDwmc(String dwmc)
	{
		this.dwmc = dwmc;
	}
	public String getFdyknslx()
	{
		return fdyknslx;
	}
	public void setFdyknslx(String fdyknslx)
	{
		this.fdyknslx = fdyknslx;
	}
	public List<AttachmentDown> getFjList()
	{
		return fjList;
	}
	public void setFjList(List<AttachmentDown> fjList)
	{
		this.fjList = fjList;
	}
	public String getFjcount()
	{
		return fjcount;
	}
	public void setFjcount(String fjcount)
	{
		this.fjcount = fjcount;
	}
	public int getFl()
	{
		return fl;
	}
	/**
	 * Takes an int, so a caller that starts from text must parse it first and handle a failed
	 * parse before calling; the other int and double setters work the same way.
	 */
	public void setFl(int fl)
	{
		this.fl = fl;
	}
	public double getJtdf()
	{
		return jtdf;
	}
	public void setJtdf(double jtdf)
	{
		this.jtdf = jtdf;
	}
	public String getJtrjnsr()
	{
		return jtrjnsr;
	}
	public void setJtrjnsr(String jtrjnsr)
	{
		this.jtrjnsr = jtrjnsr;
	}
	public String getJwxh()
	{
		return jwxh;
	}
	public void setJwxh(String jwxh)
	{
		this.jwxh = jwxh;
	}
	public int getJxjcs()
	{
		return jxjcs;
	}
	public void setJxjcs(int jxjcs)
	{
		this.jxjcs = jxjcs;
	}
	public int getKnscs()
	{
		return knscs;
	}
	public void setKnscs(int knscs)
	{
		this.knscs = knscs;
	}
	public String getKnslx()
	{
		return knslx;
	}
	public void setKnslx(String knslx)
	{
		this.knslx = knslx;
	}
	public String getLastknslx()
	{
		return lastknslx;
	}
	public void setLastknslx(String lastknslx)
	{
		this.lastknslx = lastknslx;
	}
	public String getMdzj()
	{
		return mdzj;
	}
	public void setMdzj(String mdzj)
	{
		this.mdzj = mdzj;
	}
	public String getMzm()
	{
		return mzm;
	}
	public void setMzm(String mzm)
	{
		this.mzm = mzm;
	}
	public String getSbbhyy()
	{
		return sbbhyy;
	}
	public void setSbbhyy(String sbbhyy)
	{
		this.sbbhyy = sbbhyy;
	}
	public String getSbsfbh()
	{
		return sbsfbh;
	}
	public void setSbsfbh(String sbsfbh)
	{
		this.sbsfbh = sbsfbh;
	}
	public int getSfcx()
	{
		return sfcx;
	}
	public void setSfcx(int sfcx)
	{
		this.sfcx = sfcx;
	}
	public int getSfjrsplc()
	{
		return sfjrsplc;
	}
	public void setSfjrsplc(int sfjrsplc)
	{
		this.sfjrsplc = sfjrsplc;
	}
	public int getSfsb()
	{
		return sfsb;
	}
	public void setSfsb(int sfsb)
	{
		this.sfsb = sfsb;
	}
	public int getSfspqbtg()
	{
		return sfspqbtg;
	}
	public void setSfspqbtg(int sfspqbtg)
	{
		this.sfspqbtg = sfspqbtg;
	}
	public String getSftj()
	{
		return sftj;
	}
	public void setSftj(String sftj)
	{
		this.sftj = sftj;
	}
	public int getSfysqyy()
	{
		return sfysqyy;
	}
	public void setSfysqyy(int sfysqyy)
	{
		this.sfysqyy = sfysqyy;
	}
	public String getSfzjh()
	{
		return sfzjh;
	}
	public void setSfzjh(String sfzjh)
	{
		this.sfzjh = sfzjh;
	}
	public String getShbhyy()
	{
		return shbhyy;
	}
	public void setShbhyy(String shbhyy)
	{
		this.shbhyy = shbhyy;
	}
	public String getShsfbh()
	{
		return shsfbh;
	}
	public void setShsfbh(String shsfbh)
	{
		this.shsfbh = shsfbh;
	}
	public String getShzt()
	{
		return shzt;
	}
	public void setShzt(String shzt)
	{
		this.shzt = shzt;
	}
	public String getSqbzj()
	{
		return sqbzj;
	}
	public void setSqbzj(String sqbzj)
	{
		this.sqbzj = sqbzj;
	}
	public String getSqyy()
	{
		return sqyy;
	}
	public void setSqyy(String sqyy)
	{
		this.sqyy = sqyy;
	}
	public String getSyds()
	{
		return syds;
	}
	public void setSyds(String syds)
	{
		this.syds = syds;
	}
	public String getSydsf()
	{
		return sydsf;
	}
	public void setSydsf(String sydsf)
	{
		this.sydsf = sydsf;
	}
	public String getSydx()
	{
		return sydx;
	}
	public void setSydx(String sydx)
	{
		this.sydx = sydx;
	}
	public int getViewAttr()
	{
		return viewAttr;
	}
	public void setViewAttr(int viewAttr)
	{
		this.viewAttr = viewAttr;
	}
	public int getWjcfcs()
	{
		return wjcfcs;
	}
	public void setWjcfcs(int wjcfcs)
	{
		this.wjcfcs = wjcfcs;
	}
	public String getXbm()
	{
		return xbm;
	}
	public void setXbm(String xbm)
	{
		this.xbm = xbm;
	}
	public String getXh()
	{
		return xh;
	}
	public void setXh(String xh)
	{
		this.xh = xh;
	}
	public String getXh1()
	{
		return xh1;
	}
	public void setXh1(String xh1)
	{
		this.xh1 = xh1;
	}
	public String getXm()
	{
		return xm;
	}
	public void setXm(String xm)
	{
		this.xm = xm;
	}
	public String getXnzj()
	{
		return xnzj;
	}
	public void setXnzj(String xnzj)
	{
		this.xnzj = xnzj;
	}
	public int getXzdf()
	{
		return xzdf;
	}
	public void setXzdf(int xzdf)
	{
		this.xzdf = xzdf;
	}
	public String getXznj()
	{
		return xznj;
	}
	public void setXznj(String xznj)
	{
		this.xznj = xznj;
	}
	public double getZcj()
	{
		return zcj;
	}
	public void setZcj(double zcj)
	{
		this.zcj = zcj;
	}
	public String getZyh()
	{
		return zyh;
	}
	public void setZyh(String zyh)
	{
		this.zyh = zyh;
	}
	public String getZymc()
	{
		return zymc;
	}
	public void setZymc(String zymc)
	{
		this.zymc = zymc;
	}
	public String getZzpdknslx()
	{
		return zzpdknslx;
	}
	public void setZzpdknslx(String zzpdknslx)
	{
		this.zzpdknslx = zzpdknslx;
	}
	public String getZzpdknsyy()
	{
		return zzpdknsyy;
	}
	public void setZzpdknsyy(String zzpdknsyy)
	{
		this.zzpdknsyy = zzpdknsyy;
	}
	public String getZzzxknslx()
	{
		return zzzxknslx;
	}
	public void setZzzxknslx(String zzzxknslx)
	{
		this.zzzxknslx = zzzxknslx;
	}
	@Override
	public String toString()
	{
		// Concatenates all fifty-three fields in declaration order. fjList is rendered by the
		// list's own toString, which calls each AttachmentDown's toString, and a null list or
		// String prints as null. On a new object this gives, for example, fl=0 and jtdf=0.0.
		return "ApplyForPoorStudentRecordBean [bjh=" + bjh + ", bjmc=" + bjmc + ", cxr=" + cxr + ", cxsj=" + cxsj
				+ ", cxyy=" + cxyy + ", dj=" + dj + ", dwh=" + dwh + ", dwmc=" + dwmc + ", fdyknslx=" + fdyknslx
				+ ", fjList=" + fjList + ", fjcount=" + fjcount + ", fl=" + fl + ", jtdf=" + jtdf + ", jtrjnsr="
				+ jtrjnsr + ", jwxh=" + jwxh + ", jxjcs=" + jxjcs + ", knscs=" + knscs + ", knslx=" + knslx
				+ ", lastknslx=" + lastknslx + ", mdzj=" + mdzj + ", mzm=" + mzm + ", sbbhyy=" + sbbhyy + ", sbsfbh="
				+ sbsfbh + ", sfcx=" + sfcx + ", sfjrsplc=" + sfjrsplc + ", sfsb=" + sfsb + ", sfspqbtg=" + sfspqbtg
				+ ", sftj=" + sftj + ", sfysqyy=" + sfysqyy + ", sfzjh=" + sfzjh + ", shbhyy=" + shbhyy + ", shsfbh="
				+ shsfbh + ", shzt=" + shzt + ", sqbzj=" + sqbzj + ", sqyy=" + sqyy + ", syds=" + syds + ", sydsf="
				+ sydsf + ", sydx=" + sydx + ", viewAttr=" + viewAttr + ", wjcfcs=" + wjcfcs + ", xbm=" + xbm + ", xh="
				+ xh + ", xh1=" + xh1 + ", xm=" + xm + ", xnzj=" + xnzj + ", xzdf=" + xzdf + ", xznj=" + xznj + ", zcj="
				+ zcj + ", zyh=" + zyh + ", zymc=" + zymc + ", zzpdknslx=" + zzpdknslx + ", zzpdknsyy=" + zzpdknsyy
				+ ", zzzxknslx=" + zzzxknslx + "]";
	}
	
	
	
}
