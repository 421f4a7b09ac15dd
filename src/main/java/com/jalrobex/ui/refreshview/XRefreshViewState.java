/*
 * States passed to the setState methods of refresh header and footer views.
 */
package com.jalrobex.ui.refreshview;

public enum XRefreshViewState {

	STATE_REFRESHING,
	
	STATE_NORMAL,
	
	STATE_READY,
	
	STATE_LOADING,
	
	STATE_COMPLETE;
	
}
