/*
 * Builds the platform panel with the same orientation, create, key, result and configuration
 * handling as SNSControlCenterActivity, and the same service release steps. It differs in two
 * ways. First, teardown runs in onDestroy on every destroy, not in onPause when finishing. Second,
 * cb.a((ca) null) is skipped when the intent_control_center extra was true. onNewIntent does
 * nothing beyond the framework call, and saved state is written and read through a.a().
 */
package com.nd.commplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.d.c.a;
import com.nd.commplatform.d.c.bx;
import com.nd.commplatform.d.c.ca;
import com.nd.commplatform.d.c.cb;
import com.nd.commplatform.d.c.jo;
import com.nd.commplatform.d.c.nt;
import com.nd.commplatform.d.c.oe;
import com.nd.commplatform.d.c.ol;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.widget.NdFrameInnerContent;
import com.nd.commplatform.widget.NdPlatformPanelHelper;

public class SNSLoginActivity extends Activity {

	protected ca	 	panelController;
	protected NdPlatformPanelHelper 	panelHelper;
	/**
	 * Read from the intent_control_center extra in onCreate, false when absent. When true,
	 * onDestroy leaves cb.a((ca) null) uncalled.
	 */
	private boolean openedFromControlCenter;
	/**
	 * Called only from onDestroy. For each of the values 1 and 2 for which ol.c returns true, the
	 * context id is read from ol.d before ol.b runs for that value, then passed to
	 * NdMiscCallbackListener. The value 1 also runs ol.b(3).
	 */
	private void releaseServices() {
		ol.c();

		if (ol.c(1)) {
			int contextId = ol.d(1);
			ol.b(1);
			ol.b(3);
			NdMiscCallbackListener.b(contextId);
		}
		if (ol.c(2)) {
			int contextId = ol.d(2);
			ol.b(2);
			NdMiscCallbackListener.c(contextId);
		}
	}

	private void initPlatform(Bundle savedInstantState) {
		NdAppInfo appInfo = new NdAppInfo();
		appInfo.setCtx(this);
		NdCommplatform.getInstance().initial(0, appInfo);
	}

	private void applyOrientation() {
		// The values 0 and 1 fix portrait and landscape. Any other value follows the sensor.
		int orientation = oe.e;
		switch (orientation) {
		case 0:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;

		case 1:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;

		default:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results reach only the panel's current content and are ignored when no panel was built.
		if (panelController != null) {
			NdFrameInnerContent content = panelController.c();
			if (content != null) {
				content.a(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (panelController != null) {
			panelController.a(newConfig);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		applyOrientation();
		super.onCreate(savedInstanceState);

		NdCommplatform ndCommplatform = NdCommplatform.getInstance();
		// With no app id, the platform is initialised and nt.a is called, but no panel is built
		// and openedFromControlCenter stays false.
		if (ndCommplatform.getAppId() <= 0) {
			NdAppInfo appInfo = new NdAppInfo();
			appInfo.setCtx(this);
			NdCommplatform.getInstance().initial(0, appInfo);
			nt.a(this, jo.h.aK);
		} else {
			panelHelper = new NdPlatformPanelHelper();
			panelHelper.a(this);
			setContentView(panelHelper.d());
			panelController = new ca(this, panelHelper);
			
			cb.a(panelController);
			
			panelController.a(0, 1);
			panelController.a(1, 2);
			panelController.a(2, 3);
			panelController.a(3, 4);
			panelController.a(4, 5);
			
			Intent intent = getIntent();
			openedFromControlCenter = intent.getBooleanExtra("intent_control_center", false);
			// Both extras default to -1 when absent.
			int category = intent.getIntExtra("intent_category", -1);
			int viewCode = intent.getIntExtra("intent_view", -1);
			panelHelper.b(category);
			
			cb.a(category, viewCode, null);
		}
	}

	@Override
	protected void onDestroy() {
		// Runs on every destroy, including one where the activity is recreated, so the panel and
		// services are released each time.
		super.onDestroy();

		if(panelHelper != null) {
			panelHelper.e();
			panelHelper = null;
		}
		panelController = null;
		if (!openedFromControlCenter) {
			cb.a((ca) null);
		}
		
		releaseServices();
		if(null!=oe.d) {
			oe.d.onPlatformBackground();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (panelController != null) {
			NdFrameInnerContent content = panelController.c();
			if (content != null) {
				// The current content gets each key first. Only keys it does not consume reach the
				// switch.
				if (content.onKeyDown(keyCode, event)) {
					return true;
				}
			}

			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is always consumed here, so super.onKeyDown never handles it while a panel
				// exists.
				cb.a((bx) null);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is not stored or read, so getIntent still returns the one onCreate used.
		super.onNewIntent(intent);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		a.a().b(savedInstanceState);
		initPlatform(savedInstanceState);

		super.onRestoreInstanceState(savedInstanceState);
		// If a.a().g() is still null after restoring, the activity finishes.
		if (a.a().g() == null) {
			this.finish();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// a.a() writes into the bundle before the framework saves its own state.
		a.a().a(outState);
		super.onSaveInstanceState(outState);
	}
}
