// Stand-in for the 91 platform SDK's panel: a plain solid placeholder that holds the inner content.
package com.nd.commplatform.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class NdPlatformPanelHelper {
	private Activity activity;
	private FrameLayout panel;
	// The category the panel shows.
	public int category = -1;

	public void a(Activity activity) {
		this.activity = activity;
	}

	public View d() {
		if (panel == null) {
			panel = new FrameLayout(activity);
			panel.setBackgroundColor(Color.rgb(0x20, 0x20, 0x50));
		}
		return panel;
	}

	public void b(int category) {
		this.category = category;
	}

	public void show(NdFrameInnerContent content) {
		d();
		panel.removeAllViews();
		panel.addView(content);
	}

	public void e() {
		if (panel != null) {
			panel.removeAllViews();
		}
		panel = null;
		activity = null;
	}
}
