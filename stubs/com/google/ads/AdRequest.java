// Stand-in for the AdMob SDK: an ad request. No ads are served here, so test devices change nothing.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public enum ErrorCode {
		NETWORK_ERROR
	}

	public void addTestDevice(String device) {
	}
}
