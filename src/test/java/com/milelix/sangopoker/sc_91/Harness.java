package com.milelix.sangopoker.sc_91;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.milelix.mobile.Operation;
import com.milelix.mobile.Shop;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.d.c.ca;
import com.nd.commplatform.d.c.cb;
import com.nd.commplatform.d.c.oe;
import com.nd.commplatform.entry.NdVirtualPayResult;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the plug-in as Android does and reads what reached Unity. */
public class Harness {
	public static ActivityController<SangoPoker_PlugIn_SCActivity> controller;
	public static SangoPoker_PlugIn_SCActivity plugIn;
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	/** A fresh 91 platform, then the plug-in created, started and resumed. */
	public static SangoPoker_PlugIn_SCActivity start() throws Exception {
		Field instance = NdCommplatform.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		oe.d = null;
		cb.a((ca) null);
		screens.clear();
		controller = Robolectric.buildActivity(SangoPoker_PlugIn_SCActivity.class).setup();
		plugIn = controller.get();
		idle();
		return plugIn;
	}

	/** initSDK, then the person's answer at the log-in screen that UserLogIn91 opens. */
	public static void logIn(int code, String uin, String nickName) {
		plugIn.initSDK(100, "key", "Network91PlugIn", false);
		plugIn.UserLogIn91();
		answer(code, uin, nickName);
	}

	/** The person's answer at the open 91 log-in screen, and what follows on the main thread. */
	public static void answer(int code, String uin, String nickName) {
		NdCommplatform.getInstance().ndAnswerLogin(code, uin, nickName);
		idle();
	}

	/** Products bought with the 91 stand-in set to pay, each product count times. */
	public static void buy(int count, String... productIds) {
		NdCommplatform.getInstance().setPays(true);
		for (String productId : productIds) {
			NdCommplatform.getInstance().ndBuyCommodity(productId, "", count, plugIn, new NdCallbackListener<NdVirtualPayResult>() {
				public void callback(int code, NdVirtualPayResult result) {
				}
			});
		}
		idle();
	}

	/** How many times the product is held, or -1 when not. */
	public static int held(String productId) {
		final int[] held = { 0 };
		Shop.CheckSavingItem(plugIn, productId, new Operation() {
			public void use(int remaining) {
				held[0] = remaining;
			}
		});
		idle();
		return held[0];
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * As Android does: runs the main thread, builds each activity started, then destroys the finished
	 * ones. Tells each, "+Class category" started and "-Class category" destroyed, in that order.
	 */
	public static String settle() throws Exception {
		idle();
		List<String> changes = new ArrayList<String>();
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			screens.add(Robolectric.buildActivity(screen, intent).setup());
			changes.add("+" + screen.getSimpleName() + " " + intent.getIntExtra("intent_category", -1));
			idle();
		}
		for (ActivityController<? extends Activity> screen : new ArrayList<ActivityController<? extends Activity>>(screens)) {
			if (screen.get().isFinishing()) {
				screen.pause().stop().destroy();
				screens.remove(screen);
				changes.add("-" + screen.get().getClass().getSimpleName() + " " + screen.getIntent().getIntExtra("intent_category", -1));
			}
		}
		return String.join(" ", changes);
	}

	/** Each message that reached Unity, "object method message", and forgets them. */
	public static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		ShadowLog.clear();
		return messages;
	}

	/** The activity started last, null when none; forgets all started before. */
	public static Intent nextStarted() {
		Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return last;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
