/*
 * Holds seventeen String values as a plain serializable JavaBean, and each private field has a
 * getter and a setter that read or overwrite it directly with no validation, conversion or
 * defaulting. Only the implicit no-argument constructor exists, so an instance starts with every
 * field null and callers fill it through the setters one field at a time. toString renders every
 * field as one line of text.
 */
package com.jalrobex.entity.jw.info;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the runtime derives one from
 * the class shape; adding, removing or retyping a field changes it, and data serialized before
 * such a change will no longer deserialize.
 */
public class YdResultsBean implements Serializable
{
	/**
	 * Every field is a String, so values keep whatever text form the caller supplies; nothing here
	 * parses them, trims them or checks them for emptiness.
	 */
	private String dqspzt;
    private String lxdh;
    private String sfss;
    private String spzt;
    private String sqly;
    private String sqsj;
    private String sqzj;
    private String tjzt;
    private String xn;
    private String xq;
    private String xsid;
    private String ydhbj;
    private String ydhxh;
    private String ydhzy;
    private String ydlb;
    private String ydwh;
    private String ydyy;
	public String getDqspzt()
	{
		return dqspzt;
	}
	public void setDqspzt(String dqspzt)
	{
		this.dqspzt = dqspzt;
	}
	public String getLxdh()
	{
		return lxdh;
	}
	public void setLxdh(String lxdh)
	{
		this.lxdh = lxdh;
	}
	public String getSfss()
	{
		return sfss;
	}
	public void setSfss(String sfss)
	{
		this.sfss = sfss;
	}
	public String getSpzt()
	{
		return spzt;
	}
	public void setSpzt(String spzt)
	{
		this.spzt = spzt;
	}
	public String getSqly()
	{
		return sqly;
	}
	public void setSqly(String sqly)
	{
		this.sqly = sqly;
	}
	public String getSqsj()
	{
		return sqsj;
	}
	public void setSqsj(String sqsj)
	{
		this.sqsj = sqsj;
	}
	public String getSqzj()
	{
		return sqzj;
	}
	public void setSqzj(String sqzj)
	{
		this.sqzj = sqzj;
	}
	public String getTjzt()
	{
		return tjzt;
	}
	public void setTjzt(String tjzt)
	{
		this.tjzt = tjzt;
	}
	public String getXn()
	{
		return xn;
	}
	public void setXn(String xn)
	{
		this.xn = xn;
	}
	public String getXq()
	{
		return xq;
	}
	public void setXq(String xq)
	{
		this.xq = xq;
	}
	public String getXsid()
	{
		return xsid;
	}
	public void setXsid(String xsid)
	{
		this.xsid = xsid;
	}
	public String getYdhbj()
	{
		return ydhbj;
	}
	public void setYdhbj(String ydhbj)
	{
		this.ydhbj = ydhbj;
	}
	public String getYdhxh()
	{
		return ydhxh;
	}
	public void setYdhxh(String ydhxh)
	{
		this.ydhxh = ydhxh;
	}
	public String getYdhzy()
	{
		return ydhzy;
	}
	public void setYdhzy(String ydhzy)
	{
		this.ydhzy = ydhzy;
	}
	public String getYdlb()
	{
		return ydlb;
	}
	public void setYdlb(String ydlb)
	{
		this.ydlb = ydlb;
	}
	public String getYdwh()
	{
		return ydwh;
	}
	public void setYdwh(String ydwh)
	{
		this.ydwh = ydwh;
	}
	public String getYdyy()
	{
		return ydyy;
	}
	public void setYdyy(String ydyy)
	{
		this.ydyy = ydyy;
	}
	@Override
	public String toString()
	{
		// Builds the text by plain concatenation in declaration order, and a null field prints as
		// the literal word null, so a freshly created bean yields YdResultsBean [dqspzt=null,
		// lxdh=null, ... ydyy=null].
		return "YdResultsBean [dqspzt=" + dqspzt + ", lxdh=" + lxdh + ", sfss=" + sfss + ", spzt=" + spzt + ", sqly="
				+ sqly + ", sqsj=" + sqsj + ", sqzj=" + sqzj + ", tjzt=" + tjzt + ", xn=" + xn + ", xq=" + xq
				+ ", xsid=" + xsid + ", ydhbj=" + ydhbj + ", ydhxh=" + ydhxh + ", ydhzy=" + ydhzy + ", ydlb=" + ydlb
				+ ", ydwh=" + ydwh + ", ydyy=" + ydyy + "]";
	}
    
    
}
