/*
 * Holds the string keys address and searchType, with no behavior.
 */
package com.jalrobex.globalvariable;

public class MapAddressVariable {
	public static final String ADDRESS = "address";
	public static final String SEARCH_TYPE = "searchType";
}
