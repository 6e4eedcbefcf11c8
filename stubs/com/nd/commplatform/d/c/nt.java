// Stand-in for the 91 platform SDK's internal notices: the notice of an id is shown as a toast of the id itself, since no text is here.
package com.nd.commplatform.d.c;

import android.content.Context;
import android.widget.Toast;

public class nt {
	public static void a(Context context, int id) {
		Toast.makeText(context, String.valueOf(id), Toast.LENGTH_LONG).show();
	}
}
