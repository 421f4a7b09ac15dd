/*
 * String keys for a card balance, first name, uid and consume list. It inherits the success, msg
 * and obj keys from PacketVarible.
 */
package com.jalrobex.globalvariable;

public class OneCardVarible extends PacketVarible {
	public static final String BALANCE = "balance";
	public static final String FIRST_NAME = "firstname";
	public static final String UID = "uid";
	public static final String CONSUME_LIST = "consumeList";
	public class ConsumeListVarible{
		public static final String UID = "uid";
		public static final String TIME = "time";
		public static final String CONSUME = "consume";
	}
}
