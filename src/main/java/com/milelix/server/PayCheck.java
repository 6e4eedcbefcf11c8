package com.milelix.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the payment records that the game server has not taken yet again.
 */
public class PayCheck {
	public static final String KEPT = "pay_records";

	/**
	 * Reads the kept records on the calling thread and sends them on a background thread.
	 */
	public void check(Context context) {
		final List<PayRecord> records = new ArrayList<PayRecord>();
		for (Map.Entry<String, ?> entry : context.getSharedPreferences(KEPT, Context.MODE_PRIVATE).getAll().entrySet()) {
			try {
				JSONObject record = new JSONObject((String) entry.getValue());
				records.add(new PayRecord(entry.getKey(), record.getString("productId"), record.getInt("count"),
						record.getString("info"), context, record.getString("time"), true));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		new Thread(new Runnable() {
			public void run() {
				for (PayRecord record : records) {
					record.run();
				}
			}
		}).start();
	}
}
