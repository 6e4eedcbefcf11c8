/*
 * Shows a paged list of products the user has already bought, and lets the user pick one to fetch.
 * Each resume clears the list and asks Shop.alreadyBuy for the first page. A shared callback
 * appends each returned page to mList, records the total, and attaches or refreshes the adapter.
 * The adapter's getView asks for the next page when the last loaded row is drawn and more rows
 * exist, and mPending allows only one request at a time. Tapping a row opens a dialog whose
 * positive button passes the product id and the Operation taken from the session in onCreate to
 * Shop.getItem.
 */
package com.galvitia.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milelix.mobile.Operation;
import com.milelix.mobile.Session;
import com.milelix.mobile.Shop;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdPurchasedProductInfo;

import java.util.ArrayList;
import java.util.List;

public class OwnGoodsActivity extends BaseActivity implements View.OnClickListener {
	// 我拥有的道具数据
	private List<NdPurchasedProductInfo> mList = new ArrayList<NdPurchasedProductInfo>();
	private ListView mListView;
	private PursedProductAdapter mAdapter = new PursedProductAdapter();
	/**
	 * Built by the first requestPage after a reset and reused for every later page. It keeps the
	 * logger passed to that first call, so loggers passed in later calls are not used while it
	 * exists.
	 */
	private NdCallbackListener<NdPageList<NdPurchasedProductInfo>> mGetProductCallback;
	private Context ctx;

	/**
	 * getView also uses this to turn a row position into a page number, so it must match the page
	 * size sent with each request.
	 */
	private int mSize = 10; // 每页显示的条目数

	private int mTotal = 0; // 一共有多少条数据
	/**
	 * Set when a request is sent and cleared when any response arrives, success or failure, so a
	 * failed page can be asked for again on a later scroll.
	 */
	private boolean mPending = false; // 是否正在请求数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(OwnGoodsActivity.this);
		View view = inflater.inflate(R.layout.goodsownlist, null);
		setContentView(view);
		ctx = OwnGoodsActivity.this;
		setTitle("");
		Session ss = Session.getSession();
		// Read and used before the session is cleaned up, and kept in op for the dialogs built in
		// showAlert.
		op = (Operation) ss.get("");
		op.use();

		ss.cleanUpSession();

		initUI();
	}
	protected void initUI() {
		mListView = (ListView) this.findViewById(R.id.listview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen always reloads from the first page
		// and drops the pages loaded earlier.
		initView();
	}

	@Override
	protected void onDestroy() {
		if (mGetProductCallback != null) {
			mGetProductCallback.destroy();
		}
		super.onDestroy();
	}

	public Operation op;
	private void initView() {
		mList.clear();
		mTotal = 0;
		mPending = false;
		// Dropping the old listener makes requestPage build a new one, which captures the logger
		// created below.
		if (mGetProductCallback != null) {
			mGetProductCallback.destroy();
			mGetProductCallback = null;
		}
		// If the list is already attached, refresh it now so the cleared rows disappear. On first
		// load the adapter is attached only after the first successful response.
		if (mListView.getAdapter() != null) {
			mAdapter.notifyDataSetChanged();
		}
		Operation logger = new Operation() {
			@Override
			public void show(String data) {
				Log.d("", data);
			}
		};
		requestPage(0, logger); // /请求第一页数据
	}

	private void requestPage(int pageNo, final Operation logger) {
		// Calls made while a request is pending are dropped, not queued. getView calls this again
		// on later draws of the last row.
		if (!mPending) {
			mPending = true;

			NdPagination pagination = new NdPagination();
			// pageNo is zero-based but the pagination index is one-based, so requestPage(0) asks
			// for index 1.
			pagination.setPageIndex(pageNo+1);
			pagination.setPageSize(mSize);
			this.showLoading();
			if (mGetProductCallback == null) {
				mGetProductCallback = new NdCallbackListener<NdPageList<NdPurchasedProductInfo>>() {
					@Override
					public void callback(int code, NdPageList<NdPurchasedProductInfo> data) {
						OwnGoodsActivity.this.hideLoading();
						mPending = false;
						if (code == 0) {
							// 请求成功根据data信息来进行ui更新操作
							Log.d("", "");
							// Pages are appended in arrival order. The row-to-page arithmetic in
							// getView assumes each earlier page came back full.
							mList.addAll(data.getList());
							
							for (NdPurchasedProductInfo ndPurchasedProductInfo : data.getList()) {
								logger.show(ndPurchasedProductInfo.getProductId());
							}
							mTotal = data.getTotalCount();
							if (mListView.getAdapter() == null) {
								mListView.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}
							return;
						}

						// On failure the loaded rows and the total stay as they were.
						Toast.makeText(OwnGoodsActivity.this, "", Toast.LENGTH_LONG).show();
						return;
					}
				};
			}

			Shop.alreadyBuy(pagination, ctx, mGetProductCallback);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the row position set in getView.
		int pos = (Integer) v.getTag();
		
		// Skips a tap on a row whose position is past the end of the current list, as after
		// initView has cleared it.
		if (pos < mList.size()) {
			NdPurchasedProductInfo product = mList.get(pos);
			showAlert(product,op);
		}
	}

	private void showAlert(final NdPurchasedProductInfo product,final Operation op) {
		String msg = "" + product.getProductName();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);

		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			// The id is read when the dialog is built, so the button acts on the product whose
			// name was shown.
			String ProId = product.getProductId();
			
			public void onClick(DialogInterface dialog, int whichButton) {
				Shop.getItem(OwnGoodsActivity.this.ctx, ProId, 1, op);
				
			}
		});
		builder.show();
	}

	final class PursedProductAdapter extends BaseAdapter {
		Operation logger = new Operation() {
	        public void show(String data) {
	            Log.d("mmmm",data);
	        }
	    };
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new TextView(OwnGoodsActivity.this);
				convertView.setClickable(true);
			}
			TextView view = (TextView) convertView;
			view.setText(mList.get(position).getProductName());
			view.setHeight(50);
			view.setBackgroundColor(0xffffffff);
			view.setTextColor(0xff000000);
			view.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			convertView.setTag(position);
			convertView.setOnClickListener(OwnGoodsActivity.this);
			
			// 滚动到底部后自动请求后面页的数据
			if (position == (mList.size() - 1) && position < (mTotal - 1)) {
				int pageNo = position / mSize;
				requestPage(pageNo + 1, logger);
			}
			return convertView;
		}
	}
}
