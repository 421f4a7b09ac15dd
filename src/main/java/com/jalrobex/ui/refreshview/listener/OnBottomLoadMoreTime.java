/*
 * Callback that lets a caller decide whether the content counts as being at the bottom.
 */
package com.jalrobex.ui.refreshview.listener;

public interface OnBottomLoadMoreTime {

	boolean isBottom();

}
