/*
 * Hook that ActionUtil calls after a non-modal post reply has been handled.
 */
package com.dalmevio.chow.service;

public interface SelectCallBack {
	void onSelectedRefresh();
}
