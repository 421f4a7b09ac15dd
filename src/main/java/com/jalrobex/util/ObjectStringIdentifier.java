/*
 * Contract for any object that can report a string identifier through getId.
 */
package com.jalrobex.util;

public interface ObjectStringIdentifier {
	public String getId();

}
