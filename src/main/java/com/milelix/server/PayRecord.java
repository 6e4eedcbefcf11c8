package com.milelix.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.milelix.checkout.GetInAppVerifyResponseTask;
import com.milelix.mobile.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Tells the game server of a purchase, on the thread that runs it. One the server does not take
 * is kept in the shared preferences PayCheck.KEPT under its order serial; once taken, it is dropped.
 */
public class PayRecord implements Runnable {
	private final String orderSerial;
	private final JSONObject record = new JSONObject();
	private final Context context;
	private final String url;

	public PayRecord(String orderSerial, String productId, int count, String info, Context context,
			String time, boolean resend) {
		this.orderSerial = orderSerial;
		this.context = context;
		url = "http://points.example/poker/index.php?action=pay&uid=" + URLEncoder.encode("" + User.getUid())
				+ "&order=" + URLEncoder.encode(orderSerial) + "&product=" + URLEncoder.encode(productId)
				+ "&count=" + count + "&info=" + URLEncoder.encode(info) + "&time=" + URLEncoder.encode(time)
				+ "&resend=" + (resend ? 1 : 0);
		try {
			record.put("productId", productId).put("count", count).put("info", info).put("time", time);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void run() {
		String reply = new GetInAppVerifyResponseTask().doInBackground(url);
		SharedPreferences.Editor kept = context.getSharedPreferences(PayCheck.KEPT, Context.MODE_PRIVATE).edit();
		if (reply.startsWith("rs:1")) {
			kept.remove(orderSerial);
		} else {
			kept.putString(orderSerial, record.toString());
		}
		kept.commit();
	}
}
