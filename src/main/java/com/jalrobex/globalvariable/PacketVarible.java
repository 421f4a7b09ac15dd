/*
 * Keys success, msg and obj, inherited by OneCardVarible and VcardVarible.
 */
package com.jalrobex.globalvariable;

public class PacketVarible {
	
	public static final String SUCCESS = "success";
	public static final String MSG = "msg";
	public static final String OBJ = "obj";

}
