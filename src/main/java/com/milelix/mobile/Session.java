/*
 * Process-wide singleton map for passing objects between screens; a put replaces any value under
 * that key, and cleanUpSession empties it.
 */
package com.milelix.mobile;

import java.util.HashMap;

/**
 * 全局会话，在界面之间传递对象
 */
public class Session {
	private static Session session = new Session();
	private HashMap<String, Object> values = new HashMap<String, Object>();

	public static Session getSession() {
		return session;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	public void cleanUpSession() {
		values.clear();
	}
}
