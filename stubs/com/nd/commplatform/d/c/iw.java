// Stand-in for the 91 platform SDK's internal handling of the control centre's new intent: it shows the intent's category and view.
package com.nd.commplatform.d.c;

import android.app.Activity;
import android.content.Intent;

public class iw {
	public static void a(Activity activity, Intent intent) {
		activity.setIntent(intent);
		cb.a(intent.getIntExtra("intent_category", -1), intent.getIntExtra("intent_view", -1), null);
	}
}
