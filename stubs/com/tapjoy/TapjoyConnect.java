// Stand-in for the Tapjoy SDK: its banner is a plain solid placeholder View of 480 x 72 pixels at
// x 0, y 0. setBannerShown is how the Tapjoy side shows or removes it through the handler set by the
// app, in the plug-in's convention: handleMessage(null) shows, a message removes.
package com.tapjoy;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class TapjoyConnect {
	private static final TapjoyConnect instance = new TapjoyConnect();
	private static Handler handler;
	private View bannerView;

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public static void setHandler(Handler handler) {
		TapjoyConnect.handler = handler;
	}

	public void setBannerShown(Context context, boolean shown) {
		if (bannerView == null) {
			bannerView = new View(context);
			bannerView.setLayoutParams(new ViewGroup.LayoutParams(480, 72));
			bannerView.setBackgroundColor(Color.rgb(0xE0, 0x80, 0x20));
		}
		handler.handleMessage(shown ? null : Message.obtain());
	}

	public View getBannerAdView() {
		return bannerView;
	}

	public int getBannerX() {
		return 0;
	}

	public int getBannerY() {
		return 0;
	}
}
