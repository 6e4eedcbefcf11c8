// Stand-in for the 91 platform SDK's internal panel controller: the open screen, its category-to-view mapping and its inner content.
package com.nd.commplatform.d.c;

import android.app.Activity;
import android.content.res.Configuration;

import com.nd.commplatform.widget.NdFrameInnerContent;
import com.nd.commplatform.widget.NdPlatformPanelHelper;

import java.util.HashMap;

public class ca {
	private final Activity activity;
	private final NdPlatformPanelHelper helper;
	private final HashMap<Integer, Integer> views = new HashMap<Integer, Integer>();
	private NdFrameInnerContent content;

	public ca(Activity activity, NdPlatformPanelHelper helper) {
		this.activity = activity;
		this.helper = helper;
	}

	// The view a category shows when the intent names none.
	public void a(int category, int view) {
		views.put(category, view);
	}

	public NdFrameInnerContent c() {
		return content;
	}

	public void a(Configuration newConfig) {
		if (content != null) {
			content.dispatchConfigurationChanged(newConfig);
		}
	}

	Activity activity() {
		return activity;
	}

	void show(int category, int view) {
		if (view == -1 && views.containsKey(category)) {
			view = views.get(category);
		}
		content = new NdFrameInnerContent(activity, category, view);
		helper.show(content);
	}
}
