/*
 * String keys for contact-card fields and friend-sync lists. It inherits the success, msg and obj
 * keys from PacketVarible, so one class covers both the response fields and the card fields.
 */
package com.jalrobex.globalvariable;

public class VcardVarible extends PacketVarible {

		/**
		 * The constant is named UID, but its key string is id, unlike OneCardVarible.UID, which is
		 * uid.
		 */
		public static final String UID = "id";
		public static final String  SID ="sid";
		public static final String  TID ="tid";
		public static final String  EMAIL ="email";
		public static final String  CLASS_NAME ="classname";
		public static final String  CLASS_NUMBER ="classnumber";
		public static final String DEPARTMENT_NUMBER="departmentnumber";
		public static final String  GENDER ="gender";
		public static final String  PHONE ="phone";
		public static final String  MOBILE ="mobile";
		public static final String  TEACHER ="teacher";
		public static final String  STUDENT ="student";
		public static final String  ICON_VERSION ="iconversion";
		public static final String  SYN_DATA ="synData";
		/**
		 * Same firstname key string as OneCardVarible.FIRST_NAME.
		 */
		public static final String  FIRST_NAME ="firstname";
		public static final String  PHOTO ="photo";
		public static final String  TYPE ="type";
		public static final String  REMARK_NAME = "remarkname";
		
		//好友状态更新
		public static final String NEW_FRIENDS = "newFriends";
		public static final String DELETE_FRIENDS = "delFriends";
		public static final String NEW_ICONS = "newIcons";
}
