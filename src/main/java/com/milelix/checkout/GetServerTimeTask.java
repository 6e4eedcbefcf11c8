package com.milelix.checkout;

/**
 * Fetches the game server's time, the timestamp of a verification request.
 */
public class GetServerTimeTask extends GetInAppVerifyResponseTask {
	public static final String URL = "http://points.example/poker/index.php?action=time";

	@Override
	public String doInBackground(String... params) {
		return super.doInBackground(URL);
	}
}
