/*
 * Lists the kinds of content view a refresh view can be classified as.
 */
package com.jalrobex.ui.refreshview;

/**最上层view的类型*/
public enum XRefreshViewType {

	NOSCROLLVIEW,
	
	ABSLISTVIEW,
	
	SCROLLVIEW,
	
	WEBVIEW,
	
	NONE;
	
}
