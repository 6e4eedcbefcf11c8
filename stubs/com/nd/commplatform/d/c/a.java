// Stand-in for the 91 platform SDK's internal platform state: the app's settings, written into a screen's saved Bundle and read back.
package com.nd.commplatform.d.c;

import android.os.Bundle;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdAppInfo;

public class a {
	private static final a state = new a();
	private NdAppInfo restored;
	// Set by a log-in, cleared when the control centre reads it back.
	public boolean loggedIn;

	public static a a() {
		return state;
	}

	public void a(Bundle out) {
		NdCommplatform platform = NdCommplatform.getInstance();
		out.putInt("nd_app_id", platform.getAppId());
		out.putString("nd_app_key", platform.getAppKey());
		out.putInt("nd_orientation", oe.e);
	}

	public void b(Bundle in) {
		restored = null;
		if (in != null && in.containsKey("nd_app_id")) {
			restored = new NdAppInfo();
			restored.setAppId(in.getInt("nd_app_id"));
			restored.setAppKey(in.getString("nd_app_key"));
			NdCommplatform.getInstance().initial(0, restored);
			oe.e = in.getInt("nd_orientation");
		}
	}

	// The app info restored, null when there was nothing to restore.
	public NdAppInfo g() {
		return restored;
	}

	// Whether the control centre came back from a log-in.
	public boolean i() {
		boolean fromLogin = loggedIn;
		loggedIn = false;
		return fromLogin;
	}
}
