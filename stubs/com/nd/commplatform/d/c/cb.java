// Stand-in for the 91 platform SDK's internal screen switch: the current panel controller, what it shows, and its closing.
package com.nd.commplatform.d.c;

import android.app.Activity;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.activity.SNSLoginActivity;
import com.nd.commplatform.widget.NdFrameInnerContent;

public class cb {
	private static ca current;

	public static void a(ca controller) {
		current = controller;
	}

	public static void a(int category, int view, Object extra) {
		if (current != null) {
			current.show(category, view);
		}
	}

	// Closes the panel; on the log-in screen a log-in still waiting is answered -12 (cancelled).
	public static void a(bx next) {
		Activity screen = screen();
		if (screen instanceof SNSLoginActivity && NdCommplatform.getInstance().ndAnswerLogin(-12, null, null)) {
			return;
		}
		if (screen != null) {
			screen.finish();
		}
	}

	// Back from a log-in: the current view is shown anew.
	public static void b(boolean fromLogin) {
		NdFrameInnerContent content = current == null ? null : current.c();
		if (content != null) {
			current.show(content.category, content.view);
		}
	}

	public static Activity screen() {
		return current == null ? null : current.activity();
	}
}
