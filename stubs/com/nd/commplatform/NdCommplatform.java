// Stand-in for the 91 platform SDK, a sign-in and billing service that cannot be had here. It keeps
// the app's settings, the log-in and the products held, opens the two 91 screens, and answers every
// request later on the main thread. A log-in screen waits for the person's answer: ndAnswerLogin
// gives it. Billing answers unpaid (-18003) unless a test has called setPays(true).
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.activity.SNSLoginActivity;
import com.nd.commplatform.d.c.a;
import com.nd.commplatform.d.c.bx;
import com.nd.commplatform.d.c.cb;
import com.nd.commplatform.d.c.oe;
import com.nd.commplatform.d.c.ol;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdCateInfo;
import com.nd.commplatform.entry.NdIcon;
import com.nd.commplatform.entry.NdLoginStatus;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdProductAuthInfo;
import com.nd.commplatform.entry.NdProductOwnershipInfo;
import com.nd.commplatform.entry.NdProductUseResult;
import com.nd.commplatform.entry.NdPurchasedProductInfo;
import com.nd.commplatform.entry.NdSetEnum;
import com.nd.commplatform.entry.NdVirtualPayResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NdCommplatform {
	public static final int ERROR_NOT_LOGGED_IN = -1;
	public static final int ERROR_NOT_PAID = -18003;
	// The screens' categories, in the intent's "intent_category".
	public static final int SCREEN_LOGIN = 0, SCREEN_PLATFORM = 1, SCREEN_SETTING = 2, SCREEN_PAY = 3, SCREEN_SHOP = 4;

	private static NdCommplatform instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private NdAppInfo appInfo = new NdAppInfo();
	private int debugMode = -1;
	private NdLoginStatus loginStatus = NdLoginStatus.NotLogin;
	private String loginUin;
	private String loginNickName;
	private int loginContextId;
	private boolean pays;
	private final Map<String, Integer> holdings = new LinkedHashMap<String, Integer>();

	public static synchronized NdCommplatform getInstance() {
		if (instance == null) {
			instance = new NdCommplatform();
		}
		return instance;
	}

	// An app info without an app id, as the 91 screens hand in, keeps the id and key given before.
	public void initial(int flag, NdAppInfo info) {
		if (info.getAppId() > 0 || appInfo.getAppId() <= 0) {
			appInfo = info;
		} else {
			appInfo.setCtx(info.getCtx());
		}
	}

	public int getAppId() {
		return appInfo.getAppId();
	}

	public String getAppKey() {
		return appInfo.getAppKey();
	}

	public void ndSetDebugMode(int mode) {
		debugMode = mode;
	}

	public int getDebugMode() {
		return debugMode;
	}

	public void ndSetScreenOrientation(int orientation) {
		oe.e = orientation;
	}

	public NdLoginStatus ndGetLoginStatus() {
		return loginStatus;
	}

	public String getLoginUin() {
		return loginUin;
	}

	public String getLoginNickName() {
		return loginNickName;
	}

	public void ndLogout(int flag, Context ctx) {
		forgetLogin();
	}

	public void destory() {
		forgetLogin();
	}

	private void forgetLogin() {
		loginStatus = NdLoginStatus.NotLogin;
		loginUin = null;
		loginNickName = null;
	}

	// ---- the log-in screen ----

	public void ndLogin(Context ctx, NdMiscCallbackListener.OnLoginProcessListener listener) {
		waitForLogin(ctx, 1, 1, listener);
	}

	public void ndLoginEx(Context ctx, NdMiscCallbackListener.OnLoginProcessListener listener) {
		waitForLogin(ctx, 1, 2, listener);
	}

	public void ndGuestRegist(Context ctx, String tip, NdMiscCallbackListener.OnLoginProcessListener listener) {
		waitForLogin(ctx, 2, 3, listener);
	}

	public void ndEnterAccountManage(Context ctx, NdMiscCallbackListener.OnLoginProcessListener listener) {
		waitForLogin(ctx, 1, 4, listener);
	}

	private void waitForLogin(Context ctx, int service, int view, NdMiscCallbackListener.OnLoginProcessListener listener) {
		loginContextId = NdMiscCallbackListener.register(listener);
		ol.a(service, loginContextId);
		// An open log-in screen shows the new request's view, as the platform's screen switches views.
		Activity open = cb.screen();
		if (open instanceof SNSLoginActivity && !open.isFinishing()) {
			cb.a(SCREEN_LOGIN, view, null);
		} else {
			ctx.startActivity(screen(ctx, SNSLoginActivity.class, SCREEN_LOGIN, view));
		}
	}

	/**
	 * The person's answer at the log-in screen: 0 logs the account uin in, -30 logs in as guest, -31
	 * turns the guest into the account uin, -12 cancels and any other code fails; neither changes
	 * the log-in. The waiting listener is told the code, then the open log-in screen closes unless the
	 * listener made a new log-in request.
	 *
	 * @return whether a log-in was waiting
	 */
	public boolean ndAnswerLogin(final int code, String uin, String nickName) {
		final NdMiscCallbackListener.OnLoginProcessListener listener = NdMiscCallbackListener.take(loginContextId);
		if (listener == null) {
			return false;
		}
		if (code == 0 || code == -30 || code == -31) {
			loginStatus = code == -30 ? NdLoginStatus.GuestLogin : NdLoginStatus.AccountLogin;
			loginUin = uin;
			loginNickName = nickName;
			a.a().loggedIn = true;
		}
		final int contextId = loginContextId;
		mainHandler.post(new Runnable() {
			public void run() {
				listener.finishLoginProcess(code);
				Activity screen = cb.screen();
				if (loginContextId == contextId && screen instanceof SNSLoginActivity) {
					screen.finish();
				}
			}
		});
		return true;
	}

	// ---- the control centre ----

	public void ndEnterPlatform(int flag, Context ctx) {
		ctx.startActivity(screen(ctx, SNSControlCenterActivity.class, SCREEN_PLATFORM, -1));
	}

	public void ndEnterSetting(NdSetEnum setting, Context ctx) {
		ctx.startActivity(screen(ctx, SNSControlCenterActivity.class, SCREEN_SETTING, setting.ordinal()));
	}

	public void ndEnterRecharge(int flag, String content, Context ctx) {
		ctx.startActivity(screen(ctx, SNSControlCenterActivity.class, SCREEN_PAY, -1));
	}

	public void ndUniPayForCoin(String orderSerial, int coins, String description, Context ctx) {
		ctx.startActivity(screen(ctx, SNSControlCenterActivity.class, SCREEN_PAY, -1)
				.putExtra("order_serial", orderSerial).putExtra("coins", coins));
	}

	public void ndEnterVirtualShop(String cateId, int feeType, int flag, Context ctx) {
		ctx.startActivity(screen(ctx, SNSControlCenterActivity.class, SCREEN_SHOP, feeType));
	}

	private Intent screen(Context ctx, Class<?> activity, int category, int view) {
		return new Intent(ctx, activity).putExtra("intent_category", category).putExtra("intent_view", view);
	}

	// ---- billing and held products ----

	// Only a test's own call sets the stand-in to pay.
	public void setPays(boolean pays) {
		this.pays = pays;
	}

	public void ndBuyCommodity(String productId, String description, int count, Context ctx,
			NdCallbackListener<NdVirtualPayResult> listener) {
		if (!pays) {
			answer(listener, ERROR_NOT_PAID, null);
		} else {
			holdings.put(productId, held(productId) + count);
			answer(listener, 0, new NdVirtualPayResult(0, UUID.randomUUID().toString().replace("-", ""), null));
		}
	}

	public void ndGetUserProduct(String productId, Context ctx, NdCallbackListener<NdProductOwnershipInfo> listener) {
		int held = held(productId);
		answer(listener, 0, new NdProductOwnershipInfo(held > 0 ? new NdProductAuthInfo(true, held) : null));
	}

	public void ndUseHolding(String productId, int count, String extra, Context ctx,
			NdCallbackListener<NdProductUseResult> listener) {
		int held = held(productId);
		if (held == 0 || count > held) {
			answer(listener, 0, new NdProductUseResult(productId + " held " + held + " times, not " + count));
		} else {
			holdings.put(productId, held - count);
			answer(listener, 0, new NdProductUseResult(null));
		}
	}

	// Pages of the held products, for a logged-in player only.
	public void ndGetUserProductList(NdPagination pagination, Context ctx,
			NdCallbackListener<NdPageList<NdPurchasedProductInfo>> listener) {
		if (loginUin == null) {
			answer(listener, ERROR_NOT_LOGGED_IN, null);
			return;
		}
		ArrayList<NdPurchasedProductInfo> held = new ArrayList<NdPurchasedProductInfo>();
		for (Map.Entry<String, Integer> holding : holdings.entrySet()) {
			if (holding.getValue() > 0) {
				held.add(new NdPurchasedProductInfo(holding.getKey()));
			}
		}
		int from = Math.min(held.size(), (pagination.getPageIndex() - 1) * pagination.getPageSize());
		int to = Math.min(held.size(), from + pagination.getPageSize());
		answer(listener, 0, new NdPageList<NdPurchasedProductInfo>(
				new ArrayList<NdPurchasedProductInfo>(held.subList(from, to)), held.size()));
	}

	private int held(String productId) {
		Integer count = holdings.get(productId);
		return count == null ? 0 : count;
	}

	public void ndGetCategoryList(Context ctx, NdCallbackListener<List<NdCateInfo>> listener) {
		answer(listener, 0, (List<NdCateInfo>) new ArrayList<NdCateInfo>());
	}

	// ---- portraits and version ----

	public void ndGetPortraitEx(String uin, int type, String checksum, Context ctx, NdCallbackListener<NdIcon> listener) {
		answer(listener, uin == null ? ERROR_NOT_LOGGED_IN : 0, uin == null ? null : new NdIcon(portrait()));
	}

	// Writes the portrait as a PNG into the app's cache folder and answers its path.
	public void ndGetPortraitPath(String uin, int type, String checksum, Context ctx, NdCallbackListener<String> listener) {
		if (uin == null) {
			answer(listener, ERROR_NOT_LOGGED_IN, null);
			return;
		}
		File file = new File(ctx.getCacheDir(), "portrait_" + uin + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			portrait().compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			answer(listener, 0, file.getAbsolutePath());
		} catch (IOException e) {
			answer(listener, -1, null);
		}
	}

	// A plain solid placeholder portrait.
	private Bitmap portrait() {
		Bitmap portrait = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		portrait.eraseColor(Color.rgb(0x40, 0x90, 0x40));
		return portrait;
	}

	// Answers 0 with no newer version.
	public void ndAppVersionUpdate(Context ctx, NdCallbackListener<Integer> listener) {
		answer(listener, 0, 0);
	}

	private <T> void answer(final NdCallbackListener<T> listener, final int code, final T value) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!listener.destroyed) {
					listener.callback(code, value);
				}
			}
		});
	}
}
