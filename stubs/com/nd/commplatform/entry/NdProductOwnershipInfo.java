// Stand-in for the 91 platform SDK: whether a product is held.
package com.nd.commplatform.entry;

public class NdProductOwnershipInfo {
	private final NdProductAuthInfo authInfo;

	public NdProductOwnershipInfo(NdProductAuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public boolean hasOwnership() {
		return authInfo != null;
	}

	public NdProductAuthInfo getAuthInfo() {
		return authInfo;
	}
}
