// Stand-in for the 91 platform SDK: the result of a purchase.
package com.nd.commplatform.entry;

/**
 * Holds a purchase's error code, order serial and error text, fixed at construction.
 */
public class NdVirtualPayResult {
	private final int errorCode;
	private final String orderSerial;
	private final String errDesc;

	public NdVirtualPayResult(int errorCode, String orderSerial, String errDesc) {
		this.errorCode = errorCode;
		this.orderSerial = orderSerial;
		this.errDesc = errDesc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getOrderSerial() {
		return orderSerial;
	}

	public String getErrDesc() {
		return errDesc;
	}
}
