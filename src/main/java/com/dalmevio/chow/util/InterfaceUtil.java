package com.dalmevio.chow.util;

import com.dalmevio.chow.entity.NavigationEntity;

/**
 * Lets a page shown inside TabDetailActivity hand its navigation to the host.
 */
public class InterfaceUtil {
	public interface ViewPageCallBack {
		void viewPageCallBack(NavigationEntity navigationEntity);
	}

	private static ViewPageCallBack pageCallBack;

	public static void setPageCallBack(ViewPageCallBack callBack) {
		pageCallBack = callBack;
	}

	public static ViewPageCallBack getPageCallBack() {
		return pageCallBack;
	}
}
