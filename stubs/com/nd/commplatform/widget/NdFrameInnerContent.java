// Stand-in for the 91 platform SDK's panel content: a plain solid placeholder of one category's view.
// Nothing in it takes an activity result or a key, so both pass on.
package com.nd.commplatform.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;

public class NdFrameInnerContent extends FrameLayout {
	public final int category;
	public final int view;

	public NdFrameInnerContent(Context context, int category, int view) {
		super(context);
		this.category = category;
		this.view = view;
		setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}
}
