// Stand-in for the 91 platform SDK: the listener of a platform request. A destroyed listener is
// told nothing more.
package com.nd.commplatform;

public abstract class NdCallbackListener<T> {
	boolean destroyed;

	public abstract void callback(int code, T value);

	public void destroy() {
		destroyed = true;
	}
}
