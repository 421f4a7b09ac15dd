/*
 * String key names for library borrowing data, such as book name, borrow time, deadline and the
 * book list; each must match its field exactly.
 */
package com.jalrobex.globalvariable;

/** 图书管理接口用到的部分变量 

 *
 */
public class LibraryVariable {

	public static final String CAN = "can";
	public static final String HAVE = "have";
	public static final String BOOK_NAME = "bookname";
	public static final String DEAD_LINE_TIME = "deadlinetime";
	public static final String BORROW_TIME = "borrowtime";
	public static final String BOOK_LIST = "bookList";


}
