// Stand-in for Unity's player: a message sent to a Unity object is written to the Android log
// under the tag "Unity", one line each: object method message.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i(TAG, object + " " + method + " " + message);
	}
}
