/*
 * Contract for a pull-to-refresh loading layout: its current state, content size, and a callback
 * for pull progress.
 */
package com.jalrobex.ui.map.pullrefresh;

public interface ILoadingLayout {

	public static enum State {
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated
		LOADING, NO_MORE_DATA
	}

	public State getState();

	public void setState(State state);

	public int getContentSize();

	public void onPull(float scaleOfLayout);

}
