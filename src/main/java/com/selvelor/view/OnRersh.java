/*
 * The callback that MyListView's startRefresh calls once the header enters the refreshing state.
 */
package com.selvelor.view;

public interface OnRersh {
	public void OnRershListen();
}
