/*
 * Contract for a footer view that updates itself on XRefreshViewState changes.
 */
package com.jalrobex.ui.refreshview.base;

import com.jalrobex.ui.refreshview.XRefreshViewState;

public interface XRefreshFooterViewBase {

	void setState(XRefreshViewState state);
	
}
