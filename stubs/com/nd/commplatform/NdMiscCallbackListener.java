// Stand-in for the 91 platform SDK: the log-in listeners that wait for the person's answer at the
// log-in screen, each under the context id of the call that opened it.
package com.nd.commplatform;

import java.util.HashMap;

public class NdMiscCallbackListener {
	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	public interface OnPlatformBackground {
		void onPlatformBackground();
	}

	private static final HashMap<Integer, OnLoginProcessListener> waiting = new HashMap<Integer, OnLoginProcessListener>();
	private static int lastContextId;

	static int register(OnLoginProcessListener listener) {
		waiting.put(++lastContextId, listener);
		return lastContextId;
	}

	static OnLoginProcessListener take(int contextId) {
		return waiting.remove(contextId);
	}

	// Lets go of the log-in listener of a context id.
	public static void b(int contextId) {
		waiting.remove(contextId);
	}

	// Lets go of the registration listener of a context id.
	public static void c(int contextId) {
		waiting.remove(contextId);
	}
}
