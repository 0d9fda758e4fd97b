package com.selvelor.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * State shared by the screens for the life of the process. The starting values are those the exit
 * path in BaseActivity resets them to.
 */
public class Constants {
	public static String USERID = "";
	public static String USERNAME = "";
	public static int gaa = 1;
	/** Last reply of RefreseUtil, read by GiftActivity once refreshNetOK is set. */
	public static String refreshJsonString = "";
	public static int refreshT = 0;
	public static boolean firstRefresh = true;
	public static boolean refreshOK = true;
	public static boolean refreshNetOK = false;
	public static boolean canRefresh = true;
	public static boolean isExit = false;
	public static boolean changeStyle = false;
	public static boolean SpeChange = false;
	public static boolean ShareChange = false;
	public static boolean LikeChange = false;
	/** The first page of gifts, loaded by WelcomeActivity. */
	public static List<Map<String, String>> GiftActivity_List = new ArrayList<Map<String, String>>();
	public static List<Map<String, String>> CollectlistMaps = new ArrayList<Map<String, String>>();
}
