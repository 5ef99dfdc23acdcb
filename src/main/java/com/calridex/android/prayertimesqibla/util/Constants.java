package com.calridex.android.prayertimesqibla.util;

/**
 * 
 * @description Application Constants.
 */
public class Constants {

	/* App ID */
	public static final String APPLICATION_ID = "com.calridex.android.islamic.prayertimesqiblafree";
}
