package com.adwhirl;

/**
 * Stand-in for the AdWhirl ad library's configuration, which can't be had: it keeps nothing.
 */
public class AdWhirlManager {

	public static void setConfigExpireTimeout(long timeout) {
	}
}
