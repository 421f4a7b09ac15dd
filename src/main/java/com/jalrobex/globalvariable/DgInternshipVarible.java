/*
 * Constant string flags, each "0" or "1"; several share a value, so a stored flag cannot show
 * which constant set it.
 */
package com.jalrobex.globalvariable;

public class DgInternshipVarible {
	/** 已审批 */
	public static final String YJSP = "1";
	public static final String WYC = "0";
	public static final String YYC = "1";
    /** 选择不通过 */
	public static final String NO_THROUGH = "0";
	/** 未审批 */
	public static final String MYSP = "0";	
    /** 选择通过 */
	public static final String THROUGH = "1";
}
