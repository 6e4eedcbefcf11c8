// Stand-in for the 91 platform SDK: how a held product may be used.
package com.nd.commplatform.entry;

public class NdProductAuthInfo {
	private final boolean usableOnCurrentDevice;
	private final int remainCnt;

	public NdProductAuthInfo(boolean usableOnCurrentDevice, int remainCnt) {
		this.usableOnCurrentDevice = usableOnCurrentDevice;
		this.remainCnt = remainCnt;
	}

	public boolean isUsableOnCurrentDevice() {
		return usableOnCurrentDevice;
	}

	public int getRemainCnt() {
		return remainCnt;
	}
}
