/*
 * Callback that lets a caller decide whether the content counts as being at the top.
 */
package com.jalrobex.ui.refreshview.listener;

public interface OnTopRefreshTime {

	boolean isTop();

}
