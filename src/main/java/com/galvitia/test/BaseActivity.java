/*
 * Gives subclasses a wait dialog with a spinner that the back key cannot dismiss; showLoading
 * opens it and hideLoading closes it.
 */
package com.galvitia.test;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 道具界面的基类，提供等待对话框
 */
public class BaseActivity extends Activity {
	private ProgressDialog progressDialog;

	protected void showLoading() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Cleared so a second hideLoading does nothing.
			progressDialog = null;
		}
	}
}
