/*
 * Offers one static handler for exceptions; its body is empty, so calls have no effect.
 */
package com.jalrobex.util;

public class ExceptionUtil {

	public static void handleException(Exception e) {
	}
}
