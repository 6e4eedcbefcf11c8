/*
 * Builds the report URL at construction, so it captures the user id, nickname, Security.wifiInfo
 * and GMT time of that moment, each URL-encoded; run then sends it with a blocking
 * GetInAppVerifyResponseTask call and ignores the reply.
 */
package com.milelix.server;

import android.content.Context;

import com.milelix.checkout.GetInAppVerifyResponseTask;
import com.milelix.checkout.Security;
import com.milelix.mobile.User;

import java.net.URLEncoder;

/**
 * Tells the game server who logged in, on the thread that runs it.
 */
public class LoginRecord implements Runnable {
	private final String url;

	public LoginRecord(Context context) {
		url = "http://points.example/poker/index.php?action=login&uid=" + URLEncoder.encode("" + User.getUid())
				+ "&nickname=" + URLEncoder.encode("" + User.getNickname())
				+ "&mac=" + URLEncoder.encode(Security.wifiInfo)
				+ "&time=" + URLEncoder.encode(GetInfo.GetGMT());
	}

	public void run() {
		new GetInAppVerifyResponseTask().doInBackground(url);
	}
}
