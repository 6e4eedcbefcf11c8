// Stand-in for the AdMob SDK's banner: a plain solid placeholder of the banner's size. There is no
// ad network here, so each loadAd tells the listener, once one is set, onFailedToReceiveAd with
// NETWORK_ERROR, later on the main thread.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private int failedLoads;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
		setBackgroundColor(Color.rgb(0x30, 0x60, 0xC0));
	}

	public void loadAd(AdRequest request) {
		failedLoads++;
		tellFailures();
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
		tellFailures();
	}

	private void tellFailures() {
		for (; listener != null && failedLoads > 0; failedLoads--) {
			final AdListener told = listener;
			handler.post(new Runnable() {
				public void run() {
					told.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NETWORK_ERROR);
				}
			});
		}
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
