package com.dalmevio.chow.module;

import com.dalmevio.chow.entity.ActionEntity;

/**
 * State shared between screens.
 */
public class Global {
	/** Set by the "back" action: the page returned to reloads when Back_Index is 0. */
	public static int Back_Index = 0;
	public static boolean Back_Top = false;
	public static boolean Back_refresh = false;
	/** Token to sign out on the next login screen. */
	public static String LogoutToken = "";
	/** Id of the UpImageView that asked for a picture. */
	public static String UpImageId = "";
	/** Action of the "avatar" action, read by uploadAvatar(). */
	public static ActionEntity actionEntity;
	/** Action of the "pop" action, read by showBottomPopView(). */
	public static ActionEntity popEntity;
	/** Request code of the keyword search chooser. */
	public static final int INTENT_SEND = 1001;
	/** Result code of the keyword search chooser. */
	public static final int FUZZY_QUERY_RESULT = 1002;
}
