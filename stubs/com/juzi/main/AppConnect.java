// Stand-in for the points wall SDK. No offers can be watched here: the goods wall opens nothing
// and only logs that it was asked, and the balance starts at 0 points.
package com.juzi.main;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppConnect {
	// The result code of the points wall's activity result.
	public static final int juzigole = 7001;
	private static final String TAG = "AppConnect";
	private static AppConnect instance;
	private int points;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showGoodsWall(Activity activity) {
		Log.i(TAG, "goods wall asked for by " + activity.getClass().getName());
	}

	public String getPoints() {
		return String.valueOf(points);
	}

	public String spendPoints(int amount) {
		if (amount > points) {
			return "refused: " + amount + " exceeds the balance of " + points;
		}
		points -= amount;
		return String.valueOf(points);
	}
}
