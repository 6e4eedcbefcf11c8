/*
 * Drives SangoPoker_PlugIn_SCActivity the way the game's scripts do and checks three outputs:
 * messages logged under UnityPlayer.TAG as object, method and value; the intents it starts; and
 * its toasts. Each test begins from a fresh platform via Harness.start and drains earlier messages
 * with unity(). Log-in outcomes are fed through answer with a result code; these tests use 0 for
 * an account, -30 for a guest and -12 for cancelling.
 */
package com.milelix.sangopoker.sc_91;

import static com.milelix.sangopoker.sc_91.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.milelix.mobile.Operation;
import com.milelix.mobile.Shop;
import com.milelix.mobile.User;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.activity.SNSLoginActivity;
import com.nd.commplatform.d.c.oe;
import com.nd.commplatform.entry.NdCateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Platform91Test {
	private final NdCommplatform platform() {
		return NdCommplatform.getInstance();
	}

	/**
	 * Takes the last started intent, clearing the queue, and checks its class and its
	 * intent_category extra, which is -1 when absent.
	 */
	private static void assertScreen(Class<?> screen, int category) {
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(category, intent.getIntExtra("intent_category", -1));
	}

	@Before
	public void setUp() throws Exception {
		start();
		// Drops whatever start logged, so each test's lists hold only its own messages.
		unity();
	}

	@Test
	public void initSdkInitialisesThePlatformOnce() {
		plugIn.initSDK(7, "seven", "Poker", true);
		idle();
		assertEquals(7, platform().getAppId());
		assertEquals("seven", platform().getAppKey());
		assertEquals(1, oe.e);
		// Passing true as the last initSDK argument still leaves the debug mode at 0.
		assertEquals(0, platform().getDebugMode());
		assertFalse(ShadowLog.getLogsForTag("Unity_Activity").isEmpty());
		assertFalse(plugIn.isFinishing());
		// A second initSDK keeps the first app key, so the platform is set up only once per start.
		plugIn.initSDK(8, "eight", "Other", false);
		idle();
		assertEquals("seven", platform().getAppKey());
		// Each pair is a mode passed to User.initApp and the value then expected in oe.e; for
		// example, mode 5 gives 1.
		int[][] modes = { { 0, 0 }, { 2, 2 }, { 5, 1 } };
		for (int[] mode : modes) {
			User.initApp(plugIn, 7, "seven", mode[0], false);
			assertEquals(mode[1], oe.e);
		}
	}

	@Test
	public void userLogIn91TellsUnityTheLogin() {
		logIn(0, "42", "Ann");
		// A successful log-in reports 1 to the object name that logIn passes to initSDK.
		assertEquals(Arrays.asList("Network91PlugIn CheckIsLogin 1"), unity());
		plugIn.UserLogIn91();
		// Cancelling with -12 shows a toast and sends result 4 to GameManager, while the earlier
		// CheckIsLogin message is still in the log.
		answer(-12, null, null);
		assertEquals("取消登录", toast());
		assertEquals(Arrays.asList("Network91PlugIn CheckIsLogin 1", "GameManager InAppResultBySDK 4"), unity());
	}

	@Test
	public void guestLoginUserChangeAndLogOut() {
		plugIn.initSDK(7, "seven", "Poker", false);
		plugIn.guestLogIn91();
		answer(-30, null, null);
		// A guest log-in reports 0, followed by the same result 4 to GameManager.
		assertEquals(Arrays.asList("Poker CheckIsLogin 0", "GameManager InAppResultBySDK 4"), unity());
		plugIn.userChange();
		answer(0, "42", "Ann");
		plugIn.CheckIsLogin();
		plugIn.LogOut91();
		// userChange to an account reports 1, CheckIsLogin repeats it, and LogOut91 reports -1.
		assertEquals(Arrays.asList("Poker CheckIsLogin 1", "Poker CheckIsLogin 1", "Poker CheckIsLogin -1"), unity());
	}

	@Test
	public void userNameAndUidReachUnity() throws Exception {
		logIn(0, "42", "Ann");
		unity();
		plugIn.getUserName();
		plugIn.getUid();
		assertEquals(Arrays.asList("Network91PlugIn SetUserName Ann", "Network91PlugIn SetUId 42"), unity());
		logIn(0, "77", "Bob");
		unity();
		// The same calls made from a thread other than the main one reach the log once the main
		// looper has run, hence the idle after join.
		Thread unityThread = new Thread(() -> {
			plugIn.getUserName();
			plugIn.getUid();
		});
		unityThread.start();
		unityThread.join();
		idle();
		assertEquals(Arrays.asList("Network91PlugIn SetUserName Bob", "Network91PlugIn SetUId 77"), unity());
	}

	@Test
	public void platformScreensOpen() {
		plugIn.ShowPlayerInfo();
		assertScreen(SNSControlCenterActivity.class, NdCommplatform.SCREEN_SETTING);
		plugIn.show91Social();
		assertScreen(SNSControlCenterActivity.class, NdCommplatform.SCREEN_PLATFORM);
		plugIn.Payment();
		assertScreen(SNSControlCenterActivity.class, NdCommplatform.SCREEN_PAY);
		plugIn.Pay();
		Intent pay = nextStarted();
		// Each Pay starts an activity with a 32-digit lowercase hex order_serial and zero coins,
		// and every call makes a new serial.
		assertTrue(pay.getStringExtra("order_serial").matches("[0-9a-f]{32}"));
		assertEquals(0, pay.getIntExtra("coins", -1));
		plugIn.Pay();
		assertNotEquals(pay.getStringExtra("order_serial"), nextStarted().getStringExtra("order_serial"));
	}

	@Test
	public void showShopOpensTheShopForAnAccountAndAfterAGuestRegisters() throws Exception {
		logIn(0, "42", "Ann");
		// Clears the intents queued by the log-in.
		nextStarted();
		plugIn.ShowShop();
		assertScreen(SNSControlCenterActivity.class, NdCommplatform.SCREEN_SHOP);
		// Three answers a guest can give at the log-in screen that ShowShop opens, each paired
		// with its expected toast: -12 leaves them a guest, while -31 and 0 turn them into an
		// account.
		int[] codes = { -12, -31, 0 };
		String[] tips = { "取消转正或者登录操作", "游客转正注册成功", "游客使用已有账号登陆成功" };
		for (int i = 0; i < codes.length; i++) {
			plugIn.guestLogIn91();
			settle();
			answer(-30, null, null);
			settle();
			plugIn.ShowShop();
			// For a guest, ShowShop first opens the log-in screen with category 0 instead of the
			// shop.
			assertEquals("+SNSLoginActivity 0", settle());
			answer(-30, null, null);
			// A second guest answer while that screen is open starts and finishes nothing.
			assertEquals("", settle());
			unity();
			answer(codes[i], "77", "Bob");
			assertEquals(tips[i], toast());
			// Unless the guest cancelled, the shop opens with category 4, and the log-in screen
			// finishes either way; settle lists starts before finishes.
			assertEquals((codes[i] == -12 ? "" : "+SNSControlCenterActivity 4 ") + "-SNSLoginActivity 0", settle());
			plugIn.CheckIsLogin();
			assertEquals(Arrays.asList("Network91PlugIn CheckIsLogin " + (codes[i] == -12 ? 0 : 1)), unity());
		}
		// getUserName reports the nickname from the last answer.
		plugIn.getUserName();
		assertEquals(Arrays.asList("Network91PlugIn SetUserName Bob"), unity());
	}

	@Test
	public void buyItemUnpaidPaidAndAsCancellingGuest() {
		logIn(0, "42", "Ann");
		unity();
		// Without the platform set to pay, a purchase reports result 2; once it pays, the result
		// is 1.
		plugIn.BuyItem("sword");
		idle();
		assertEquals(Arrays.asList("GameManager InAppResultBySDK 2"), unity());
		platform().setPays(true);
		plugIn.BuyItem("sword");
		idle();
		assertEquals(Arrays.asList("GameManager InAppResultBySDK 1"), unity());
		// An item bought through BuyItem is still not held, so held reports -1.
		assertEquals(-1, held("sword"));
		plugIn.guestLogIn91();
		answer(-30, null, null);
		unity();
		// A guest who cancels the log-in that follows BuyItem gets result 2.
		plugIn.BuyItem("sword");
		answer(-12, null, null);
		assertEquals(Arrays.asList("GameManager InAppResultBySDK 2"), unity());
	}

	@Test
	public void useItemUsesAHeldItemAndTellsOfOneNotHeld() {
		logIn(0, "42", "Ann");
		buy(2, "shield");
		unity();
		// UseItem reports result 1 at once, before idle; the stock drops from two to one once the
		// main looper runs.
		plugIn.UseItem("shield", 1);
		assertEquals(Arrays.asList("GameManager InAppResultBySDK 1"), unity());
		idle();
		assertEquals(1, held("shield"));
		// An item never bought reports result 2 after the looper runs.
		plugIn.UseItem("bow", 1);
		idle();
		assertEquals(Arrays.asList("GameManager InAppResultBySDK 1", "GameManager InAppResultBySDK 2"), unity());
	}

	@Test
	public void checkSavingItemUsesTheQueueAndTellsUnityOnce() {
		logIn(0, "42", "Ann");
		buy(2, "a");
		buy(3, "b");
		unity();
		plugIn.checkSavingItem("a");
		plugIn.checkSavingItem("b");
		idle();
		List<String> heard = unity();
		// The count 3 of b is reported once, directly after the last result 1, and afterwards
		// neither a nor b is held.
		assertEquals(1, heard.indexOf("Network91PlugIn CheckedSavingItem 3") - heard.lastIndexOf("GameManager InAppResultBySDK 1"));
		assertEquals(-1, held("a"));
		assertEquals(-1, held("b"));
		plugIn.checkSavingItem("c");
		idle();
		// A product never bought is reported with the count -1.
		assertEquals(Arrays.asList("Network91PlugIn CheckedSavingItem -1"), unity());
	}

	@Test
	public void photoPathAndPhoto() {
		ImageView image = new ImageView(plugIn);
		// Before log-in, fetching the photo fails with a toast and leaves the image empty.
		User.getMyPhoto(plugIn, image, 3);
		idle();
		assertEquals("获取头像失败", toast());
		assertNull(image.getDrawable());
		logIn(0, "42", "Ann");
		unity();
		plugIn.GetUserPhotoPath();
		idle();
		String heard = unity().get(0);
		assertTrue(heard.startsWith("Network91PlugIn SetUserPhotoPath "));
		// The text after the fixed prefix must name an existing file.
		assertTrue(new File(heard.substring("Network91PlugIn SetUserPhotoPath ".length())).isFile());
		User.getMyPhoto(plugIn, image, 3);
		idle();
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	@Test
	public void userAndShopCallsWithTargets() {
		plugIn.initSDK(7, "seven", "Poker", false);
		idle();
		final int[] status = { 1 };
		// Starts status at 1, so the assertion shows that the callback set it to 0.
		User.updateVersion(plugIn, new Operation() {
			public void use(int code) {
				status[0] = code;
			}
		});
		idle();
		assertEquals(0, status[0]);
		User user = new User();
		Activity current = Robolectric.buildActivity(Activity.class).setup().get();
		// With true, the current activity finishes after the answer, and the target class opens
		// with no intent_category.
		user.userLogin(current, Activity.class, true);
		answer(0, "42", "Ann");
		assertTrue(current.isFinishing());
		assertScreen(Activity.class, -1);
		// With false, the plug-in activity keeps running, as checked after userChange.
		user.guestLogin(plugIn, Activity.class, false);
		answer(-30, null, null);
		assertScreen(Activity.class, -1);
		User.userChange(plugIn, Activity.class, false);
		// userChange first opens the platform log-in screen, then opens the target after the
		// answer.
		assertScreen(SNSLoginActivity.class, NdCommplatform.SCREEN_LOGIN);
		answer(0, "43", "Bob");
		assertScreen(Activity.class, -1);
		assertFalse(plugIn.isFinishing());
		Shop.showGoods("cards", 2, plugIn);
		assertScreen(SNSControlCenterActivity.class, NdCommplatform.SCREEN_SHOP);
		final int[] categories = { -1 };
		Shop.goodType(plugIn, new NdCallbackListener<List<NdCateInfo>>() {
			public void callback(int code, List<NdCateInfo> list) {
				// Adds the result code to the number of categories; the test expects the sum to be
				// 0.
				categories[0] = code + list.size();
			}
		});
		idle();
		assertEquals(0, categories[0]);
	}
}
