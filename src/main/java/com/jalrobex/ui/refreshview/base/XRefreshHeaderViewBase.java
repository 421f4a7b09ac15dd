/*
 * Contract for a refresh header: it reports its content height, shows the refresh time and takes a
 * state.
 */
package com.jalrobex.ui.refreshview.base;

import com.jalrobex.ui.refreshview.XRefreshViewState;

public interface XRefreshHeaderViewBase {

	int getHeaderContentHeight();
	
	void setRefreshTime(long time);
	
	void setState(XRefreshViewState state);
	
}
