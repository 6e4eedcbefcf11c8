/*
 * Opens the 91 log-in screen and control centre as activities, using the intents the plug-in
 * starts through NdCommplatform. The tests check the panel each screen shows, which services and
 * screen it registers, and that closing releases them and reaches the platform-background
 * listener. They also check the notice shown when no app id was set, and that app settings come
 * back from a saved Bundle. setUp starts the harness before each test and installs that listener
 * in oe.d.
 */
package com.nd.commplatform.activity;

import static com.milelix.sangopoker.sc_91.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.d.c.cb;
import com.nd.commplatform.d.c.oe;
import com.nd.commplatform.d.c.ol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * A one-element array lets the anonymous listener set a flag that the test reads afterwards.
	 */
	private final boolean[] background = { false };

	@Before
	public void setUp() throws Exception {
		start();
		oe.d = new NdMiscCallbackListener.OnPlatformBackground() {
			public void onPlatformBackground() {
				background[0] = true;
			}
		};
	}

	@Test
	public void loginScreenShowsItsPanelAndBackCancelsTheLogin() {
		plugIn.initSDK(100, "key", "Network91PlugIn", false);
		plugIn.UserLogIn91();
		ActivityController<SNSLoginActivity> screen = Robolectric.buildActivity(SNSLoginActivity.class, nextStarted()).setup();
		SNSLoginActivity login = screen.get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, login.getRequestedOrientation());
		assertEquals(NdCommplatform.SCREEN_LOGIN, login.panelHelper.category);
		// View 1 and service 1 are what waitForLogin records for a plain log-in request. ol.c(1)
		// stays true while that log-in waits.
		assertEquals(1, login.panelController.c().view);
		assertTrue(ol.c(1));
		// This call clears earlier messages, so the list at 164 holds only those caused by the
		// back key.
		unity();
		// Back closes the panel through cb.a(bx). A log-in is still waiting, so ndAnswerLogin
		// answers it -12 on the main handler. After idle, that posted answer finishes the screen.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(login.isFinishing());
		assertEquals(Arrays.asList("Network91PlugIn CheckIsLogin -1", "GameManager InAppResultBySDK 4"), unity());
		screen.pause().stop().destroy();
		assertFalse(ol.c(1));
		assertNull(cb.screen());
		assertTrue(background[0]);
		// ndSetScreenOrientation stores its value in oe.e, and each new log-in screen reads it.
		// For example, 0 gives portrait and 2 gives sensor.
		int[][] orientations = { { 0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }, { 2, ActivityInfo.SCREEN_ORIENTATION_SENSOR } };
		for (int[] orientation : orientations) {
			NdCommplatform.getInstance().ndSetScreenOrientation(orientation[0]);
			assertEquals(orientation[1], Robolectric.buildActivity(SNSLoginActivity.class).setup().get().getRequestedOrientation());
		}
	}

	@Test
	public void screensOpenedBeforeInitSdkShowTheNotice() {
		for (Class<? extends Activity> screen : Arrays.asList(SNSLoginActivity.class, SNSControlCenterActivity.class)) {
			Activity opened = Robolectric.buildActivity(screen).setup().get();
			// With no app id (0), the screen shows notice aK as a toast of its own id. It
			// registers no panel and stays open.
			assertEquals(String.valueOf(com.nd.commplatform.d.c.jo.h.aK), toast());
			assertNull(cb.screen());
			assertEquals(0, NdCommplatform.getInstance().getAppId());
			assertFalse(opened.isFinishing());
		}
	}

	@Test
	public void controlCentreShowsItsPanelAndFinishingReleasesIt() {
		plugIn.initSDK(100, "key", "Network91PlugIn", false);
		plugIn.UserLogIn91();
		plugIn.show91Social();
		ActivityController<SNSControlCenterActivity> screen = Robolectric.buildActivity(SNSControlCenterActivity.class, nextStarted()).setup();
		SNSControlCenterActivity centre = screen.get();
		assertEquals(NdCommplatform.SCREEN_PLATFORM, centre.panelController.c().category);
		// ndEnterPlatform sends intent_view -1, so ca.show falls back to the view mapped to
		// SCREEN_PLATFORM, which is 2 here.
		assertEquals(2, centre.panelController.c().view);
		assertSame(centre, cb.screen());
		centre.finish();
		screen.pause();
		// When finish comes before pause, pausing alone releases the helper, the current screen
		// and service 1.
		assertNull(centre.panelHelper);
		assertNull(cb.screen());
		assertFalse(ol.c(1));
		assertTrue(background[0]);
	}

	@Test
	public void savedPlatformStateIsRestoredAndNothingSavedFinishes() throws Exception {
		plugIn.initSDK(100, "key", "Network91PlugIn", false);
		plugIn.show91Social();
		Intent intent = nextStarted();
		Bundle saved = new Bundle();
		// The saved Bundle receives nd_app_id 100, nd_app_key "key" and the orientation, written
		// by a.a(Bundle).
		Robolectric.buildActivity(SNSControlCenterActivity.class, intent).setup().saveInstanceState(saved);
		start();
		// Each screen type must read the id and key back from saved through a.b and
		// NdCommplatform.initial.
		for (Class<? extends Activity> screen : Arrays.asList(SNSLoginActivity.class, SNSControlCenterActivity.class)) {
			Activity restored = Robolectric.buildActivity(screen, intent).create(saved).start().restoreInstanceState(saved).get();
			assertEquals(100, NdCommplatform.getInstance().getAppId());
			assertEquals("key", NdCommplatform.getInstance().getAppKey());
			assertFalse(restored.isFinishing());
			// An empty Bundle has no nd_app_id, so nothing is restored and the screen finishes.
			assertTrue(Robolectric.buildActivity(screen).create().start().restoreInstanceState(new Bundle()).get().isFinishing());
		}
	}
}
