package com.adwhirl;

/**
 * Stand-in for the AdWhirl ad library's targeting, which can't be had: it keeps nothing.
 */
public class AdWhirlTargeting {

	public enum Gender {
		UNKNOWN
	}

	public static void setAge(int age) {
	}

	public static void setGender(Gender gender) {
	}

	public static void setKeywords(String keywords) {
	}

	public static void setTestMode(boolean testMode) {
	}
}
