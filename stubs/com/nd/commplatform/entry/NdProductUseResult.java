// Stand-in for the 91 platform SDK: the result of using a held product.
package com.nd.commplatform.entry;

public class NdProductUseResult {
	private final String errDesc;

	public NdProductUseResult(String errDesc) {
		this.errDesc = errDesc;
	}

	public boolean isSuccess() {
		return errDesc == null;
	}

	public String getErrDesc() {
		return errDesc;
	}
}
