// Stand-in for the 91 platform SDK: a product the player holds. No catalogue is here: its name is its id.
package com.nd.commplatform.entry;

public class NdPurchasedProductInfo {
	private final String productId;

	public NdPurchasedProductInfo(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productId;
	}
}
