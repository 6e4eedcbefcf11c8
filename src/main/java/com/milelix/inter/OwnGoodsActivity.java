/*
 * Shows the products the account already bought, loaded page by page through Shop.alreadyBuy. Each
 * resume clears the list and requests the first page. The adapter asks for the next page when the
 * last loaded row is drawn and the server total says more exist. mPending allows only one request
 * in flight at a time, and one callback is reused across pages. Tapping a row opens a dialog whose
 * button calls Shop.getItem with the Operation taken from the Session in onCreate.
 */
package com.milelix.inter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milelix.mobile.Operation;
import com.milelix.mobile.Session;
import com.milelix.mobile.Shop;
import com.galvitia.test.BaseActivity;
import com.galvitia.test.R;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdPurchasedProductInfo;

import java.util.ArrayList;
import java.util.List;

public class OwnGoodsActivity extends BaseActivity implements OnClickListener {
	
	private ListView mListView;
	private Context ctx;
	private List<NdPurchasedProductInfo> mList = new ArrayList<NdPurchasedProductInfo>();
	
	/**
	 * Page size sent with each request; getView also uses it to work out the next page number.
	 */
	private int mSize = 10; 
	
	/**
	 * Total count reported by the server; it stops paging once every item is loaded.
	 */
	private int mTotal = 0;
	
	/**
	 * True while a page request is outstanding; requestPage does nothing while it is set, and the
	 * callback clears it.
	 */
	private boolean mPending = false;
	private PursedProductAdapter mAdapter = new PursedProductAdapter();

	public Operation op;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.goodsownlist, null);
		setContentView(contentView);
		ctx = this;
		setTitle("");
		
		Session session = Session.getSession();
		// op is read and op.use() is called before the session is cleaned up; showAlert later
		// passes this op to Shop.getItem.
		op = (Operation)session.get("");
		op.use();
		session.cleanUpSession();
		
		initUI();
	}

	protected void initUI() {
		mListView = (ListView) findViewById(R.id.listview);
	}
	
	protected void onResume() {
		super.onResume();
		initView();
	}
	
	private void initView() {
		mList.clear();
		mTotal = 0;
		mPending = false;
		// Dropping the callback makes requestPage build a fresh one bound to this call's
		// logOperation.
		if( mGetProductCallback != null ) {
			mGetProductCallback.destroy();
			mGetProductCallback = null;
		}
		
		// Refreshes the attached list so it shows empty right after the clear.
		if(mListView.getAdapter() != null) {
			mAdapter.notifyDataSetChanged();
		}
		
		Operation logOperation = new Operation(){
			public void show(final String data) {
				Log.d("", data);
			}
		};
			
		requestPage(0, logOperation);
	}
	
	
	private void requestPage(int pageNo, final Operation logOperation) {
		if(!mPending) {
			mPending = true;
			NdPagination page = new NdPagination();
			// Turns the zero-based pageNo into the index value sent, so pageNo 0 is sent as 1.
			page.setPageIndex(pageNo+1);
			page.setPageSize(mSize);
			showLoading();
			// The callback is created once after each reset and keeps the logOperation passed with
			// that first request.
			if( mGetProductCallback == null )
			{
				mGetProductCallback = new NdCallbackListener<NdPageList<NdPurchasedProductInfo>>() {

					@Override
					public void callback(int responseCode,
							NdPageList<NdPurchasedProductInfo> data) {
						hideLoading();
						mPending = false;
						// Code 0 appends the page, updates the total, and attaches the adapter the
						// first time. Any other code only shows a toast, and because mPending is
						// cleared, a later getView can retry.
						if( responseCode == 0 )
						{
							Log.d("", "");
							mList.addAll(data.getList());
							for(NdPurchasedProductInfo product : data.getList())
							{
								logOperation.show(product.getProductId());
							}
							mTotal = data.getTotalCount();
							if(mListView.getAdapter() == null) {
								mListView.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}
						}
						else 
						{
							Toast.makeText(OwnGoodsActivity.this, "", Toast.LENGTH_LONG).show();
						}
					}
				};
			}
			Shop.alreadyBuy(page, ctx, mGetProductCallback);
		}
	}

	private NdCallbackListener<NdPageList<NdPurchasedProductInfo>> mGetProductCallback;

	@Override
	public void onClick(View v) {
		// The tag is the row position set in getView; the bounds check covers a list that onResume
		// has just cleared.
		int position = (Integer) v.getTag();
		if (position < mList.size()) {
			NdPurchasedProductInfo info = mList.get(position);
			showAlert(info, this.op);
		}
	}

	private void showAlert(final NdPurchasedProductInfo info, final Operation op) {
		String msg = "" + info.getProductName();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			// The product id is captured when the dialog is built, not when the button is pressed.
			String ProId = info.getProductId();
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Requests a quantity of 1 of the chosen product.
				Shop.getItem(ctx, ProId, 1 , op);

			}
		});
		builder.show();
	}

	final class PursedProductAdapter extends BaseAdapter {

		Operation logOperation = new Operation(){
			public void show(final String data) {
				Log.d("mmmm", data);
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
			// Reused views keep their TextView; only new ones need to be created and made
			// clickable.
			if (convertView == null) {
				convertView = new TextView(OwnGoodsActivity.this);
				convertView.setClickable(true);
			}
			TextView tView = (TextView) convertView;
			tView.setText(mList.get(position).getProductName());
			tView.setHeight(50);
			tView.setBackgroundColor(Color.WHITE);
			tView.setTextColor(Color.BLACK);
			tView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			// Tag and listener are set on every bind because a reused view still carries an older
			// position.
			convertView.setTag(position);
			convertView.setOnClickListener(OwnGoodsActivity.this);
			// Load the next page when the last loaded row is shown
			if(position == mList.size()-1 && position < (mTotal-1)) {
				// With 10 rows loaded and mSize 10, position 9 gives 9/10 = 0, so page 1 is
				// requested (index 2). With mTotal 25, position 24 fails 24 < 24 and paging stops.
				int pageNo = position / mSize;
				requestPage(pageNo+1, logOperation);
			}
			
			return convertView;
		}

	}


}
