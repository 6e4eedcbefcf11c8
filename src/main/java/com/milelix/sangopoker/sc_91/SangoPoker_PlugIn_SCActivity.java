/*
 * Connects a Unity game to Android for ad banners, a user and shop SDK, and the device MAC
 * address. Unity calls the public methods, most of which post work to the UI thread with
 * runOnUiThread. Results go back through UnityPlayer.UnitySendMessage to "GameManager", to the
 * configurable UnityGameObjName, or to "AdMobPlugIn". onCreate reads the MAC address, logs the
 * signing digest, hands Tapjoy a show/hide handler and builds a hidden AdMob layer. initSDK must
 * run before any login call, because it creates sdk91_user and stores the app id and key. The
 * fields result, itemList and isChecking are shared between lifecycle methods and asynchronous
 * callbacks.
 */
package com.milelix.sangopoker.sc_91;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.milelix.checkout.Security;
import com.milelix.checkout.util.Base64;
import com.milelix.mobile.Operation;
import com.milelix.mobile.Payment;
import com.milelix.mobile.Shop;
import com.milelix.mobile.User;
import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.nd.commplatform.NdCommplatform;
import com.tapjoy.TapjoyConnect;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing com.google.ads.AdListener lets SetupAdMob register this activity with
 * adView.setAdListener(this), so AdMob events reach the overrides at the end of the class.
 */
public class SangoPoker_PlugIn_SCActivity extends UnityPlayerActivity implements com.google.ads.AdListener
{
	// _______Define Curren Values_________
	private static final String TAG = "Unity_Activity";
	/**
	 * Default target for user-related UnitySendMessage calls until initSDK replaces it with the
	 * name Unity passes in.
	 */
	private static String UnityGameObjName = "Network91PlugIn";
	private Context currentContext;
	/**
	 * These three statics are written by initSDK and read inside its UI-thread runnable when
	 * User.initApp is called.
	 */
	private static int AppID_91 = 0;
	private static String AppKey_91 = "YOUR_91_APP_KEY";
	private static boolean isDebug = false;
	private Handler handler_91;
	private HandlerThread mSDKSetupThread;

	// ________Ad Mob AD Banner Valuse_______
	private AdView adView;
	// AdMob banner ad unit ID
	private String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	/**
	 * One request object is reused for every load; SetupAdMob registers the test devices on it
	 * once.
	 */
	private AdRequest request = new AdRequest(); // Create ad request.
	LinearLayout adMobLayout = null;

	/**
	 * Called directly through handleMessage rather than sendMessage, so the message value is only
	 * a flag. A non-null message hides the banner and null shows it, and either runnable is posted
	 * to this handler's looper.
	 */
	final Handler mAdMobHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if ((msg != null))
			{// Hide invisible
				post(removeAdMobBannerAd);
			} else
			{// Show Ads
				post(mUpdateAdMob);
			}
		}
	};

	/**
	 * An empty string means the MAC address is not known yet; the wifi receiver and onResume both
	 * test for that.
	 */
	private String result = "";

	// ________tapjoy Ad Banner values___________
	LinearLayout tapjoyLayout = null;
	final Handler mHandler = new Handler();
	View bannerView;
	// ______91 SDK Values_______
	private int loginType = 1;
	/**
	 * Created only by initSDK; the login methods dereference it, so they depend on initSDK having
	 * run first.
	 */
	private User sdk91_user = null;
	/**
	 * Passed unchanged to User.initApp as its position argument.
	 */
	private int position = 1;
	// user information
	String user91name, user91Uid;
	/**
	 * Holds the last value from User.loginCheck, which CheckIsLogin also forwards to Unity as a
	 * decimal string.
	 */
	private int LoginStatus;

	// _____91 SDk Photo Util______
	private int iconType = 3;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.e(TAG, "Plugin Oncreate");

		WifiManager wifi;
		WifiInfo info;
		wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		info = wifi.getConnectionInfo();

		// The empty-string test comes first, but a null address also fails the second test and
		// falls to the else branch.
		if (!"".equals(info.getMacAddress()) && info.getMacAddress() != null)
		{
			result = info.getMacAddress();
			Security.wifiInfo = Base64.encode(result.getBytes());
		}
		else
		{
			// Turning wifi on lets WifiStateChangedReceiver read the address later, once the state
			// becomes enabled while the activity is resumed.
			wifi.setWifiEnabled(true);
		}

		currentContext = this;
		handler_91 = new Handler();
		super.onCreate(savedInstanceState);

		try
		{
			// Logs the Base64 SHA digest of each signing certificate of
			// "com.milelix.sangopoker.sc". Both exceptions are swallowed, so a missing package or
			// algorithm never stops onCreate.
			PackageInfo info1 = getPackageManager().getPackageInfo(
					"com.milelix.sangopoker.sc", PackageManager.GET_SIGNATURES);
			for (Signature signature : info1.signatures)
			{
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("Hash Key:", Base64.encode(md.digest()));
			}
		}

		catch (PackageManager.NameNotFoundException e)
		{

		}

		catch (NoSuchAlgorithmException e)
		{

		}

		// ---- tapjoy ads banner---------
		Handler handler = new Handler()
		{
			// The same null/non-null convention as mAdMobHandler. Non-null removes the Tapjoy banner
			// and null builds it.
			public void handleMessage(Message msg)
			{
				if ((msg != null))
				{
					post(removeBannerAd);
				}
				else
				{
					post(mUpdateResults);
				}
			}
		};
		TapjoyConnect.setHandler(handler);

		// ---------Setup AD Mod_---------------
		SetupAdMob();

	}

	// Regist wifi state lister
	private BroadcastReceiver WifiStateChangedReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing extra defaults to WIFI_STATE_UNKNOWN, which matches no case and does
			// nothing.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);
			switch (wifiState)
			{
			case WifiManager.WIFI_STATE_ENABLED:
				// Runs only while no address is known, so the address is stored and sent to Unity
				// at most once per activity instance.
				if ("".equals(result))
				{
					WifiManager wifi;
					WifiInfo info;
					wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					info = wifi.getConnectionInfo();
					Log.e(TAG,
							"3 Mac is on:" + wifi.isWifiEnabled() + " :"
									+ info.getMacAddress());
					result = info.getMacAddress();
					Security.wifiInfo = Base64.encode(result.getBytes());
					UnityPlayer.UnitySendMessage("GameManager",
							"SetMacAddress", result);
				}

				break;
			}
		}
	};

	@Override
	public void onResume()
	{
		Log.e(TAG, "onResume()");
		// Re-sends a known address on every resume, so the Unity side gets it again after a pause.
		if (!"".equals(result))
			UnityPlayer.UnitySendMessage("GameManager", "SetMacAddress",
					result);
		// Registered here and unregistered in onPause, so wifi state changes are only seen while
		// the activity is in the foreground.
		registerReceiver(WifiStateChangedReceiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		Log.e(TAG, "onDestroy()");
		// Destroy the AdView.
		if (adView != null)
		{
			adView.destroy();
		}

		// The instance created by initSDK is released first, then the static User state, before
		// the activity is destroyed.
		if (sdk91_user != null)
		{
			sdk91_user.destory();
		}
		sdk91_user = null;
		User.destory();
		super.onDestroy();
	}

	@Override
	public void onStop()
	{
		Log.e(TAG, "onStop():");
		super.onStop();
	}

	@Override
	public void onPause()
	{
		Log.e(TAG, "onPause():");
		unregisterReceiver(WifiStateChangedReceiver);
		super.onPause();
	}

	public void NotifyUnityInAppResult(boolean IsSuccess)
	{
	}

	public void CheckOutInitFromUnity(String uid)
	{
	}

	public void CheckOutGo(String productId)
	{
	}

	private void CheckOutInit()
	{
	}

	public void BindToBillingService()
	{
	}

	private void CheckOutDeInit()
	{
	}

	/**
	 * Posted by the Tapjoy handler when it receives a null message; builds and attaches the banner
	 * layer.
	 */
	final Runnable mUpdateResults = new Runnable()
	{
		public void run()
		{
			updateResultsInUi();
		}
	};

	/**
	 * Empties the Tapjoy layer but leaves it in the window; the next updateResultsInUi call takes
	 * it out of its parent.
	 */
	final Runnable removeBannerAd = new Runnable()
	{
		public void run()
		{
			if (tapjoyLayout != null)
			{
				tapjoyLayout.removeAllViews();
			}
		}
	};

	private void updateResultsInUi()
	{
		try
		{

			// get screen size
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
			int SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();

			// get tapjoy view
			bannerView = TapjoyConnect.getTapjoyConnectInstance()
					.getBannerAdView();

			// With no banner view available, nothing is attached and any previous layer stays as
			// it was.
			if (bannerView != null)
			{
				// get original banner size
				int ad_width = bannerView.getLayoutParams().width;
				int ad_height = bannerView.getLayoutParams().height;

				// check if ad width > screen size
				if (SCREEN_WIDTH < ad_width)
				{
					// reset ad size = screen size
					int desired_width = SCREEN_WIDTH;
					// Keeps the aspect ratio with integer maths: a 480x72 banner on a 320-pixel
					// screen becomes 320 * 72 / 480 = 48 pixels high.
					int desired_height = desired_width * ad_height / ad_width;

					ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(desired_width,
							desired_height);
					bannerView.setLayoutParams(layout);
				}

				// Empties the previous container and takes it out of the window. Each call adds a
				// new full-screen layer holding the banner.
				if (tapjoyLayout != null)
				{
					tapjoyLayout.removeAllViews();
					((ViewGroup) tapjoyLayout.getParent()).removeView(tapjoyLayout);
				}
				// removeAllViews above detaches bannerView from the old layer, so it can be added
				// here without already having a parent.
				tapjoyLayout = new LinearLayout(this);
				tapjoyLayout
						.setLayoutParams(new ViewGroup.LayoutParams(
								SCREEN_WIDTH, SCREEN_HEIGHT));
				// The left and top padding place the banner at the x and y offsets Tapjoy reports
				// inside the full-screen layer.
				tapjoyLayout.setPadding(TapjoyConnect.getTapjoyConnectInstance().getBannerX(),	// left
										TapjoyConnect.getTapjoyConnectInstance().getBannerY(),	// top
										0,	// right
										0); // bottom

				tapjoyLayout.addView(bannerView);
				getWindow().addContentView(tapjoyLayout,
						new ViewGroup.LayoutParams(SCREEN_WIDTH, SCREEN_HEIGHT));
			}
		}
		catch (Exception e)
		{
			Log.e("TapjoyPluginActivity", "exception adding banner: "
					+ e.toString());
		}
	}

	private List<String> itemList = new ArrayList<String>();

	// Init 91SDK
	public void initSDK(int Appid, String AppKey, String gameObjName,
			boolean Debug)
	{
		// Only the first call has any effect; later calls are ignored even if they pass a
		// different id, key or object name.
		if (sdk91_user == null)
		{
			sdk91_user = new User();
			AppID_91 = Appid;
			AppKey_91 = AppKey;
			UnityGameObjName = gameObjName;
			isDebug = Debug;

			// SDK setup runs on the UI thread, and it reads the static fields assigned just above.
			this.runOnUiThread(new Runnable()
			{
				public void run()
				{
					Operation op = new Operation()
					{
						public void use(int notUsed)
						{
							Log.e(TAG, "update 91 !!");
						}
					};

					// initialise the 91 SDK, then check for a newer version
					User.initApp(currentContext, AppID_91, AppKey_91, position,
							isDebug);
					// The callback given to updateVersion only writes a log line; its argument is
					// ignored.
					User.updateVersion(currentContext, op);
					Log.e("DEbug!!!!!!!!!!!!!", "Run Init");
				}
			});
			Log.e("DEbug!!!!!!!!!!!!!", "Init 91 App!!!!!!!!!"
					+ UnityGameObjName);
		}
	}

	public void LogOut91()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Reports the login state to Unity again right after logging out.
				User.loginOut(currentContext, 0);
				CheckIsLogin();
			}
		});
	}

	public void UserLogIn91()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Operation op = new Operation()
				{
					public void use(int resultCode)
					{
						CheckIsLogin();
						// The login state is always refreshed first; a negative result code also
						// sends "4" to GameManager.
						if (resultCode < 0)
						{
							UnityPlayer.UnitySendMessage("GameManager",
									"InAppResultBySDK", "4");
						}
					}
				};
				// Throws a NullPointerException if initSDK has not created sdk91_user yet.
				sdk91_user.userLogin(currentContext, op);

			}
		});

	}

	public void guestLogIn91()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Operation op = new Operation()
				{
					public void use(int resultCode)
					{
						CheckIsLogin();
						if (resultCode < 0)
						{
							UnityPlayer.UnitySendMessage("GameManager",
									"InAppResultBySDK", "4");
						}
					}
				};
				sdk91_user.guestLogin(currentContext, op);
			}
		});
	}

	public void userChange()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Operation op = new Operation()
				{
					public void use(int notUsed)
					{
						CheckIsLogin();
					}
				};
				// Whatever the result code, the callback sends the current login state to Unity.
				User.userChange(currentContext, op);
			}
		});
	}

	public void getUserName()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The nickname is cached in user91name before it is sent to Unity.
				user91name = User.getNickname();
				Log.e("DEbug!!!!!!!!!!!","Name : "+user91name+NdCommplatform.getInstance().getLoginNickName());
				UnityPlayer.UnitySendMessage(UnityGameObjName, "SetUserName",
						user91name);
			}
		});
	}

	public void getUid()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				user91Uid = User.getUid();
				Log.e("DEbug!!!!!!!!!!!","Uid : "+user91Uid+NdCommplatform.getInstance().getLoginUin());
				UnityPlayer.UnitySendMessage(UnityGameObjName, "SetUId", user91Uid);
			}
		});
	}

	public void ShowPlayerInfo()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				User.showInfoManage(currentContext);
				Log.e("DEbug!!!!!!!!!!!", " Show Player Info ");
			}
		});
	}

	public void Pay()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Payment.Pay(currentContext);
				Log.e("DEbug!!!!!!!!!!!", " Pay ");
			}
		});
	}

	public void Payment()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Payment.Recharge(currentContext);
				Log.e("DEbug!!!!!!!!!!!", " Pay recharge ");
			}
		});
	}

	public void ShowShop()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Shop.showShop(currentContext, false);
				Log.e("DEbug!!!!!!!!!!!", " Pay recharge ");
			}
		});
	}

	public void UseItem(final String ItemId, final int itemCnt)
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{	
				Operation operation = new Operation()
				{
					public void use(int resultCode)
					{
						// A result of 0 only writes a log line; any other code sends "2" to
						// GameManager.
						if (resultCode == 0)
						{
							Log.e("Unity_Activity", "Use Item Success");
						}
						else
						{
							UnityPlayer.UnitySendMessage("GameManager",
									"InAppResultBySDK", "2");
						}
						
						Log.d("userItem", "\u02b9\ufffd\u00f4\ufffd\u04a9");
					}
				};
				Shop.getItem(currentContext, ItemId, itemCnt, operation);
			
				// Sent right after the getItem request without waiting for the callback, so Unity
				// may get "1" first and then "2" on failure.
				UnityPlayer.UnitySendMessage("GameManager",
						"InAppResultBySDK", "1");
			}
		});
	}

	public void BuyItem(final String ItemId)
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{				
				Operation operation = new Operation()
				{
					public void use(int resultCode)
					{
						Log.d("buyItem", "buy");
						if (resultCode == 0)
						{
							// A successful purchase of one unit goes straight on to UseItem for
							// one unit, which then sends its own "1".
							UseItem(ItemId, 1);
						}
						else
						{
							UnityPlayer.UnitySendMessage("GameManager",
									"InAppResultBySDK", "2");
						}
					}
				};
				// Always buys a quantity of 1; a non-zero result reports "2" to GameManager.
				Shop.buyItem(currentContext, ItemId, 1, operation);
				Log.e("DEbug!!!!!!!!!!!", " Buy Item ");
			}
		});
	}

	public void ShowSavings()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Operation op = new Operation()
				{
					// This callback overrides the no-argument use variant and only writes a log
					// line.
					public void use()
					{
						Log.d("showsaving", "use");
					}
				};
				Shop.showSaving(currentContext, op);
				Log.e("DEbug!!!!!!!!!!!", " Buy Item ");
			}
		});
	}

	public void GetUserPhotoPath()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Operation operation = new Operation()
				{
					// called back with the path of the user's photo
					public void use(String path)
					{
						UnityPlayer.UnitySendMessage(UnityGameObjName,
								"SetUserPhotoPath", path);
						Log.e("DEbug!!!!!!!!!!!", path + " : Photo !!!!!!!!!!");
					}
				};
				// Requests the photo of whoever is logged in now, at the size selected by iconType
				// (3); the path comes back through the callback.
				User.getMyPhoto(currentContext, User.getUid(), iconType,
						operation);
			}
		});
	}

	public void CheckIsLogin()
	{
		// Not wrapped in runOnUiThread; inside this class it is called from UI-thread runnables
		// and SDK callbacks.
		LoginStatus = User.loginCheck();
		Log.e("DEbug!!!!!!!!!", LoginStatus + " : Login Status of String ");
		UnityPlayer.UnitySendMessage(UnityGameObjName, "CheckIsLogin",
				LoginStatus + "");
	}

	public void show91Social()
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				User.showSocial(currentContext);
			}
		});
	}

	// Auto buy and use item
	private boolean isChecking = false;

	/**
	 * Queues item ids and checks them one at a time. isChecking allows only one
	 * Shop.CheckSavingItem request at a time, and each callback removes the head of itemList. For
	 * example, calls for "a" and then "b" give [a, b]. Suppose "a" returns 2: UseItem("a", 2) runs
	 * and "b" is checked. If "b" then returns -1, it is dropped, and "CheckedSavingItem" is sent
	 * with "-1".
	 */
	public void checkSavingItem(final String itemId)
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Operation operation = new Operation()
				{
					public void use(int quantity)
					{

						// -1 means there is nothing to use for the item at the head; any other
						// value is used as the quantity to consume.
						if (quantity != -1)
						{

							UseItem(itemList.get(0), quantity);
							itemList.remove(0);

							Log.e("Unity_Activity", "use one item !!");

							if (itemList.size() > 0)
							{
								// The same callback object is passed on, so the chain keeps going
								// until itemList is empty.
								Shop.CheckSavingItem(currentContext,
										itemList.get(0), this);
								isChecking = true;
								Log.e("Unity_Activity", "check other item !!");
							}
							else
							{
								isChecking = false;
								Log.e("Unity_Activity", "null other item !!");
								// Only the quantity from the last item in the chain is reported to
								// Unity.
								UnityPlayer.UnitySendMessage(UnityGameObjName,
										"CheckedSavingItem", quantity + "");
							}

						}
						else
						{
							itemList.remove(0);
							Log.e("Unity_Activity", "remove one item  _ null this item!!");

							if (itemList.size() > 0)
							{
								Shop.CheckSavingItem(currentContext,
										itemList.get(0), this);
								isChecking = true;
								Log.e("Unity_Activity", "check other item  _ null this item!!");
							}
							else
							{
								isChecking = false;
								Log.e("Unity_Activity", "null other item  _ null this item!!");
								UnityPlayer.UnitySendMessage(UnityGameObjName,
										"CheckedSavingItem", quantity + "");
							}
						}
					}
				};

				itemList.add(itemId);
				Log.e("Unity_Activity", "add one item to list!!");

				// While a check is in progress, the new id just waits in itemList and this call's
				// callback is discarded.
				if (!isChecking)
				{
					Shop.CheckSavingItem(currentContext, itemList.get(0),
							operation);
					isChecking = true;
					Log.e("Unity_Activity", "Check one item !!");
				}
			}
		});
	}

	// ______________Display AD Mob AD Ads___
	public void SetupAdMob()
	{
		// get screen size
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
		int SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();

		// Create an ad.
		adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);

		// Create a layout for the ad
		adMobLayout = new LinearLayout(this);
		adMobLayout.setOrientation(LinearLayout.VERTICAL);
		// A vertical, full-screen layout with bottom gravity puts the banner at the bottom edge of
		// the screen.
		adMobLayout.setGravity(Gravity.BOTTOM);

		// Add the layout
		adMobLayout.setLayoutParams(new ViewGroup.LayoutParams(
				SCREEN_WIDTH,
				SCREEN_HEIGHT));
		// The layer is added over the Unity content view and stays in the window for the life of
		// the activity; only adView is added and removed.
		getWindow().addContentView(
				adMobLayout,
				new ViewGroup.LayoutParams(
						SCREEN_WIDTH,
						SCREEN_HEIGHT));

		// Initiate a generic request to load it with an ad.
		request.addTestDevice(AdRequest.TEST_EMULATOR); // Emulator
		request.addTestDevice("YOUR_TEST_DEVICE_ID");
		adView.loadAd(request);
		// The listener is attached right after the first load request.
		adView.setAdListener(this); // this activity implements com.google.ads.AdListener

		// adView has not been added to adMobLayout at this point, so the banner only appears after
		// ShowAdMobBanner.
		HideAdMobBanner();
	}

	final Runnable mUpdateAdMob = new Runnable()
	{
		public void run()
		{

			StartAdMobActivity();
		}
	};

	public void StartAdMobActivity()
	{
		Log.e("Ad Mob", "Start Ad mob Banner ");
		// Each show loads a new ad with the same shared request before the view is attached.
		adView.loadAd(request);
		// adView must not already be in adMobLayout, since adding a view that has a parent
		// throws IllegalStateException. A show is expected to follow a hide.
		adMobLayout.addView(adView);
	}

	public void ShowAdMobBanner()
	{
		Log.e("Ad Mob", "Show Ad mob Banner ");
		// A null message selects the show branch of mAdMobHandler.
		mAdMobHandler.handleMessage(null);
	}

	public void HideAdMobBanner()
	{
		Log.e("Ad Mob", "Hide Ad mob Banner ");
		// Any non-null message selects the hide branch; its contents are never read.
		mAdMobHandler.handleMessage(Message.obtain());
	}

	final Runnable removeAdMobBannerAd = new Runnable()
	{
		public void run()
		{
			Log.e("Ad Mob", "Remove Ad mob Banner ");
			if (adMobLayout != null)
			{
				// Detaches only the banner view; adMobLayout stays in the window so a later show
				// can add it again.
				adMobLayout.removeView(adView);
			}
		}
	};

	/**
	 * <p>
	 * Provides a simple way of listening to an {@link AdView}'s state.
	 * </p>
	 * 
	 */
	public interface AdListener
	{
		/**
		 * This method is invoked when an {@link AdView} receives an ad.
		 * 
		 * @param ad
		 *            the ad that was received
		 */
		void onReceiveAd(Ad ad);

		/**
		 * This method is invoked when an {@link AdView} fails to receive an ad.
		 * 
		 * @param ad
		 * @param errorCode
		 */
		void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

		/**
		 * This method is invoked when an ad opens a new activity.
		 */
		void onPresentScreen(Ad ad);

		/**
		 * This method is invoked when an ad has dismissed the fullscreen view.
		 */
		void onDismissScreen(Ad ad);

		/**
		 * This method is invoked when an ad is clicked and going to start a new
		 * activity that will leave the application.
		 */
		void onLeaveApplication(Ad ad);
	}

	// ______________Overide function for Ad mob AD___________

	@Override
	public void onReceiveAd(Ad ad)
	{
		Log.d(TAG, "onReceiveAd");
		// Each ad event goes to the Unity object "AdMobPlugIn" under a method of the same name,
		// with an empty argument.
		UnityPlayer.UnitySendMessage("AdMobPlugIn", "onReceiveAd",
				"");

	}

	@Override
	public void onPresentScreen(Ad ad)
	{
		Log.d(TAG, "onPresentScreen");
		UnityPlayer.UnitySendMessage("AdMobPlugIn", "onPresentScreen",
				"");
	}

	@Override
	public void onDismissScreen(Ad ad)
	{
		Log.d(TAG, "onDismissScreen");
		UnityPlayer.UnitySendMessage("AdMobPlugIn", "onDismissScreen",
				"");
	}

	@Override
	public void onLeaveApplication(Ad ad)
	{
		Log.d(TAG, "onLeaveApplication");
		UnityPlayer.UnitySendMessage("AdMobPlugIn", "onLeaveApplication",
				"");
	}

	@Override
	public void onFailedToReceiveAd(Ad ad,
			com.google.ads.AdRequest.ErrorCode errorCode)
	{
		Log.d(TAG, "failed to receive ad (" + errorCode + ")");
		// Unlike the other events, this one passes an argument: the error code's toString text.
		UnityPlayer.UnitySendMessage("AdMobPlugIn", "onFailedToReceiveAd",
				errorCode.toString());
	}

	// END AD MOB
	
}
