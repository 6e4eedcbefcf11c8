/*
 * Sends a GET to the URL in params[0] with ten-second connect and read timeouts and returns the
 * body decoded as UTF-8. Any I/O failure is logged and yields an empty string, so callers test the
 * reply's text instead of catching an exception.
 */
package com.milelix.checkout;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the game server's answer for the URL in params[0]; "" when the server cannot be reached.
 */
public class GetInAppVerifyResponseTask extends AsyncTask<String, Void, String> {
	private static final String TAG = "Unity_Security";

	@Override
	public String doInBackground(String... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Copies each chunk until read reports the end of the stream with -1.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "server not reached: " + e);
			return "";
		}
	}
}
