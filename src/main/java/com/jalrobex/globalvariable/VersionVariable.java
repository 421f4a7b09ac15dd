/*
 * Keys version, description and url, plus int status codes for querying and downloading.
 */
package com.jalrobex.globalvariable;

public class VersionVariable {
	
	public static final String VERSION="version";
	public static final String DESCRIPTION="description";
	public static final String URL="url";
	
	/**
	 * The codes run from 1 to 6, and each one is distinct.
	 */
	public static final int QUERY_START = 1;
	public static final int QUERY_END = 2;
	public static final int QUERY_SUCCESS = 3;
	public static final int QUERY_FAILED = 4;
	public static final int QUERY_NONE = 5;
	public static final int DOWNLOAD_FAILED = 6;
	
}
