/*
 * Drives the 91 plug-in activity through the shared harness, checking what it tells the game
 * engine and what it holds on to. The first test covers start-up and teardown: the MAC address
 * goes out, one broadcast receiver is registered, and destroy releases the receiver, the log-in
 * and the 91 user field. The next two follow the wifi and AdMob paths. The last checks that the
 * Tapjoy banner is placed and then removed. Fields without getters are read by reflection.
 */
package com.milelix.sangopoker.sc_91;

import static com.milelix.sangopoker.sc_91.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.milelix.checkout.Security;
import com.milelix.checkout.util.Base64;
import com.milelix.mobile.User;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlugInTest {
	/**
	 * Reads a private field of the plug-in by its name, so the tests can check state the activity
	 * does not expose.
	 */
	private static Object field(String name) throws Exception {
		Field field = SangoPoker_PlugIn_SCActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(plugIn);
	}

	@Test
	public void startSendsTheMacAddressAndDestroyReleasesAll() throws Exception {
		start();
		assertEquals(Base64.encode("02:00:00:00:00:00".getBytes()), Security.wifiInfo);
		assertTrue(unity().contains("GameManager SetMacAddress 02:00:00:00:00:00"));
		// This one receiver is the one that later hears the wifi-state broadcast, so destroy must
		// unregister it, as the check at 47 shows.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
		logIn(0, "42", "Ann");
		controller.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
		// A result of -1 here means no log-in survives destroy, even though a player logged in
		// just before.
		assertEquals(-1, User.loginCheck());
		assertNull(field("sdk91_user"));
	}

	@Test
	public void wifiEnabledBroadcastSendsTheAddressWhenNoneWasCached() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(null);
		shadowOf(wifi).setConnectionInfo(info);
		start();
		// A null MAC address leaves nothing to send at start-up, so the address can only arrive
		// through the broadcast below.
		assertFalse(unity().toString().contains("SetMacAddress"));
		assertTrue(wifi.isWifiEnabled());
		shadowOf(info).setMacAddress("0a:0b:0c:0d:0e:0f");
		// The enabled-state broadcast makes the receiver read the connection info again, and it
		// now holds an address.
		plugIn.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		idle();
		// Only one message is expected, which shows the address is sent once and only after the
		// broadcast.
		assertEquals(Arrays.asList("GameManager SetMacAddress 0a:0b:0c:0d:0e:0f"), unity());
	}

	@Test
	public void adMobBannerStartsHiddenAndIsShownAndHidden() throws Exception {
		start();
		LinearLayout bottom = (LinearLayout) field("adMobLayout");
		AdView adView = (AdView) field("adView");
		// The banner stays out of the layout until ShowAdMobBanner asks for it.
		assertEquals(0, bottom.getChildCount());
		plugIn.ShowAdMobBanner();
		idle();
		assertSame(adView, bottom.getChildAt(0));
		int[] place = new int[2];
		adView.getLocationOnScreen(place);
		// The banner's bottom edge must lie within the display height, so it sits at the bottom
		// and is not pushed off screen.
		assertTrue(place[1] + adView.getHeight() <= plugIn.getResources().getDisplayMetrics().heightPixels);
		plugIn.HideAdMobBanner();
		idle();
		assertEquals(0, bottom.getChildCount());
		// AdView.loadAd always fails with NETWORK_ERROR, posted on the main looper. This call also
		// empties the messages, so the list compared below holds only the four listener calls.
		assertTrue(unity().contains("AdMobPlugIn onFailedToReceiveAd NETWORK_ERROR"));
		plugIn.onReceiveAd(adView);
		plugIn.onPresentScreen(adView);
		plugIn.onDismissScreen(adView);
		plugIn.onLeaveApplication(adView);
		assertEquals(Arrays.asList("AdMobPlugIn onReceiveAd ", "AdMobPlugIn onPresentScreen ",
				"AdMobPlugIn onDismissScreen ", "AdMobPlugIn onLeaveApplication "), unity());
	}

	@Test
	public void tapjoyBannerIsScaledToTheScreenWidthAndRemoved() throws Exception {
		start();
		TapjoyConnect.getTapjoyConnectInstance().setBannerShown(plugIn, true);
		idle();
		View banner = TapjoyConnect.getTapjoyConnectInstance().getBannerAdView();
		ViewGroup.LayoutParams size = banner.getLayoutParams();
		// The asserted sizes are layout pixels, and the zero padding keeps the banner flush with
		// its parent's edges.
		assertEquals(320, size.width);
		assertEquals(48, size.height);
		LinearLayout layout = (LinearLayout) banner.getParent();
		assertEquals(0, layout.getPaddingLeft());
		assertEquals(0, layout.getPaddingTop());
		TapjoyConnect.getTapjoyConnectInstance().setBannerShown(plugIn, false);
		idle();
		assertEquals(0, layout.getChildCount());
	}
}
