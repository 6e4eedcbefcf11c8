/*
 * Wraps the SDK's virtual shop: opening the shop and category lists, buying items, using held
 * items and checking ownership. Buy and use requests check the login status first. Guest accounts
 * are sent to the SDK's guest registration instead, and a successful registration only records the
 * login on a background thread; the request itself is not completed. Asynchronous SDK results go
 * back to the caller as an int through Operation.use. One static ProgressDialog is shared by the
 * showLoading methods, hideLoading and the item-use callback.
 */
package com.milelix.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.milelix.server.GetInfo;
import com.milelix.server.LoginRecord;
import com.milelix.server.PayRecord;
import com.galvitia.test.OwnGoodsActivity;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdCateInfo;
import com.nd.commplatform.entry.NdLoginStatus;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdProductAuthInfo;
import com.nd.commplatform.entry.NdProductOwnershipInfo;
import com.nd.commplatform.entry.NdProductUseResult;
import com.nd.commplatform.entry.NdPurchasedProductInfo;
import com.nd.commplatform.entry.NdVirtualPayResult;

import java.util.List;

public class Shop {
	
	/**
	 * Only one dialog is tracked. hideLoading dismisses whichever dialog showLoading created most
	 * recently.
	 */
	private static ProgressDialog progressDialog; // 等待对话框

	/**
	 * The dialog cannot be cancelled, so it stays on screen until hideLoading runs.
	 */
	protected static void showLoading(Context ctx) {
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage("正在加载...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * Does the same as the static overload but takes caller-supplied text, and it needs an
	 * instance to call.
	 */
	protected void showLoading(String tips, Context ctx) {
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage(tips);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * The null and isShowing checks make extra calls do nothing; the reference is cleared only
	 * after a visible dialog is dismissed.
	 */
	protected static void hideLoading() {
		if( progressDialog != null && progressDialog.isShowing() ){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Any status other than guest opens the shop at once. A guest goes through ndLoginEx, and the
	 * shop opens only on action 0, or after guest registration returns -31 or 0.
	 */
	public static void showShop(final Context ctx, final boolean finish){
		if( NdCommplatform.getInstance().ndGetLoginStatus() != NdLoginStatus.GuestLogin ){
			Toast.makeText(ctx, "当前非游客登录模式", Toast.LENGTH_SHORT).show();
			// The cast needs ctx to be an Activity whenever finish is true. The activity is
			// finished before the shop is entered.
			if( finish ) ((Activity)ctx).finish();
			NdCommplatform.getInstance().ndEnterVirtualShop(null, 7, 0, ctx);
		}else{
			NdCommplatform.getInstance().ndLoginEx(ctx, new NdMiscCallbackListener.OnLoginProcessListener() {
				@Override
				public void finishLoginProcess(int action) {
					// Actions other than 0 and -30 are ignored, and no shop is opened.
					if ( action == 0 ) {
						if( finish ) ((Activity)ctx).finish();
		 				NdCommplatform sdk = NdCommplatform.getInstance();
		 				sdk.ndEnterVirtualShop(null, 7, 0, ctx);
					} else if (action == -30) {
						// 提示玩家当前是游客模式，需要引导玩家注册正式用户
		 				NdCommplatform.getInstance().ndGuestRegist(ctx, "您现在处于游客模式，为了更好地保护您的数据，请注册91通行证", new NdMiscCallbackListener.OnLoginProcessListener() {
		 					@Override
		 					public void finishLoginProcess(int action) {
		 						// For an action with no case, tip stays empty and an empty toast
		 						// is still shown.
		 						String tip = "";
		 						NdCommplatform sdk = NdCommplatform.getInstance();
		 						switch (action) {
		 						case -31:
		 							tip = "游客转正注册成功";
		 							if( finish ) ((Activity)ctx).finish();
		 							sdk.ndEnterVirtualShop(null, 7, 0, ctx);
		 							break;
		 						case -12:
		 							tip = "取消转正或者登录操作";
		 							break;
		 						case 0:
		 							tip = "游客使用已有账号登陆成功";
		 							if( finish ) ((Activity)ctx).finish();
		 							sdk.ndEnterVirtualShop(null, 7, 0, ctx);
		 							break;
		 						default:
		 							break;
		 						}
		 						Toast.makeText(ctx, tip, Toast.LENGTH_SHORT).show();
		 					}
		 				});
					}
				}
			});
		}
	}
	
	/**
	 * The fixed 0 third argument matches every other ndEnterVirtualShop call in this class.
	 */
	public static void showGoods(String cateId, int feeType, Context ctx){
		NdCommplatform sdk = NdCommplatform.getInstance();
		sdk.ndEnterVirtualShop(cateId, feeType, 0, ctx);		
	}
	
	/**
	 * The category list arrives asynchronously in the caller's callback.
	 */
	public static void goodType(Context ctx, NdCallbackListener<List<NdCateInfo>> getCateListCallback){
		NdCommplatform sdk = NdCommplatform.getInstance();
		sdk.ndGetCategoryList(ctx, getCateListCallback);
	}
	
	/**
	 * Paging follows ndPagination, and each page is delivered to getProductCallback.
	 */
	public static void alreadyBuy(NdPagination ndPagination, Context ctx, NdCallbackListener<NdPageList<NdPurchasedProductInfo>> getProductCallback){
		NdCommplatform sdk = NdCommplatform.getInstance();
		sdk.ndGetUserProductList(ndPagination, ctx, getProductCallback);
	}
	
	/**
	 * A guest is offered registration, and no purchase is made. Otherwise ndBuyCommodity runs, and
	 * the callback turns its outcome into an op.use code.
	 */
	public static void buyItem(final Context ctx, final String ProId, final int buyCnt, final Operation op){
		if(NdCommplatform.getInstance().ndGetLoginStatus() == NdLoginStatus.GuestLogin)
		{
			Toast.makeText(ctx, "当前游客登录模式", Toast.LENGTH_SHORT).show();
			NdCommplatform.getInstance().ndGuestRegist(ctx, "您现在处于游客模式，为了更好地保护您的数据，请注册91通行证", new NdMiscCallbackListener.OnLoginProcessListener() {
 				@Override
 				public void finishLoginProcess(int action) {
 					String tip = "";
 					// The thread is built for every action but started only for -31 and 0.
 					Thread record = new Thread(new LoginRecord(ctx));
 					switch (action) {
 					case -31:
 						tip = "游客转正注册成功";
 						record.start();
 						break;
 					case -12:
 						tip = "取消转正或者登录操作";
						// A cancelled registration reaches op as 2, whereas getItem passes the raw
						// -12.
						op.use(2);
 						break;
 					case 0:
 						tip = "游客使用已有账号登陆成功";
 						record.start();
 						break;
 					default:
 						break;
 					}
 					Toast.makeText(ctx, tip, Toast.LENGTH_SHORT).show();
 				}
 			});   
		}else{
			NdCallbackListener<NdVirtualPayResult> buyCallback = new NdCallbackListener<NdVirtualPayResult>() {
				@Override
				public void callback(int nCode, NdVirtualPayResult virtualPayResult) {
					// op receives 0 only when both nCode and the result's error code are 0. After
					// that, a PayRecord thread logs the order serial, product id, count and GMT
					// time.
					if (nCode == 0) { // 返回成功的结果
						if (virtualPayResult.getErrorCode() == 0 ) {
						    op.use(nCode);
						    String info = "购买";
						    String time = GetInfo.GetGMT();
						    Thread record = new Thread(new PayRecord(virtualPayResult.getOrderSerial(), ProId, buyCnt, info, ctx, time, false));
						    record.start();
						} else {
							op.use(-1);
							Toast.makeText(ctx, virtualPayResult.getErrDesc(), Toast.LENGTH_LONG).show();
						}
					} else if( virtualPayResult != null ) {
						op.use(-1);
						Toast.makeText(ctx, virtualPayResult.getErrDesc(), Toast.LENGTH_LONG).show();
					}else{ // 处理返回的错误码
						if (nCode == -18004) {
							Toast.makeText(ctx, "取消购买", Toast.LENGTH_LONG).show();
						} else if (nCode == -18003) {
							Toast.makeText(ctx, "购买失败", Toast.LENGTH_SHORT).show();
						} else if (nCode == -6004) {
							Toast.makeText(ctx, "订单已提交，充值短信已发送", Toast.LENGTH_SHORT).show();
						} else if (nCode == -4004) {
							Toast.makeText(ctx, "订单已提交", Toast.LENGTH_SHORT).show();
						} else if (nCode == -24001) {
							Toast.makeText(ctx, "虚拟币余额查询失败", Toast.LENGTH_SHORT).show();
						} else if (nCode == -24002) {
							Toast.makeText(ctx, "获取虚拟商品订单号失败", Toast.LENGTH_SHORT).show();
						} else if (nCode == -24003) {
							Toast.makeText(ctx, "退出充值界面", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ctx, "购买失败", Toast.LENGTH_SHORT).show();
						}
						op.use(nCode);
					}
				}
			};
			NdCommplatform sdk = NdCommplatform.getInstance();
			sdk.ndBuyCommodity(ProId, "购买描述", buyCnt, ctx, buyCallback);
		}
	}
	
	/**
	 * Follows the same guest handling as buyItem. Otherwise it shows the loading dialog and asks
	 * the SDK to consume useCnt of ProId.
	 */
	public static void getItem(final Context ctx, final String ProId, final int useCnt, final Operation op){
		if(NdCommplatform.getInstance().ndGetLoginStatus() == NdLoginStatus.GuestLogin)
		{
			Toast.makeText(ctx, "当前游客登录模式", Toast.LENGTH_SHORT).show();
			NdCommplatform.getInstance().ndGuestRegist(ctx, "您现在处于游客模式，为了更好地保护您的数据，请注册91通行证", new NdMiscCallbackListener.OnLoginProcessListener() {
 				@Override
 				public void finishLoginProcess(int action) {
 					String tip = "";
 					Thread record = new Thread(new LoginRecord(ctx));
 					switch (action) {
 					case -31:
 						tip = "游客转正注册成功";
 						record.start();
 						break;
 					case -12:
 						tip = "取消转正或者登录操作";
 						op.use(action);
 						break;
 					case 0:
 						tip = "游客使用已有账号登陆成功";
 						record.start();
 						break;
 					default:
 						break;
 					}
 					Toast.makeText(ctx, tip, Toast.LENGTH_SHORT).show();
 				}
 			});
		}else{
			NdCallbackListener<NdProductUseResult> useGoodsCallback = new NdCallbackListener<NdProductUseResult>() {
				@Override
				public void callback(int code, NdProductUseResult info) {
					// Hiding first makes sure the dialog is dismissed whatever the outcome.
					hideLoading();
					String errDesc = null;
					// op receives 0 on success, -1 when the use is rejected, or the raw non-zero
					// code when the request fails.
					if( code == 0 ) {
						// 使用成功
						if( info.isSuccess() ) {
							Toast.makeText(ctx, "使用成功", Toast.LENGTH_LONG).show();
							op.use(code);
						} else {
							// 使用失败
							errDesc = info.getErrDesc();
							op.use(-1);
						}
					} else {
						errDesc = "网络请求失败";
						op.use(code);
					}
					// errDesc stays null on success, so only the success toast appears there.
					if (errDesc != null) Toast.makeText(ctx, errDesc, Toast.LENGTH_LONG).show();
				}
			};
			//显示 loading
			showLoading(ctx);
			
			NdCommplatform sdk = NdCommplatform.getInstance();
			sdk.ndUseHolding(ProId, useCnt, null, ctx, useGoodsCallback);
		}
	}
	
	/**
	 * Starts OwnGoodsActivity, then stores op in the shared Session map.
	 */
	public static void showSaving(Context ctx, Operation op){
		Intent intent = new Intent(ctx, OwnGoodsActivity.class);
		ctx.startActivity(intent);
		Session.getSession().put("", op);
	}
	
	/**
	 * op receives the remaining use count when the item is owned and usable on this device. It
	 * receives -1 when the item is not owned, is unusable or the request fails. For example, an
	 * owned item with 3 uses left calls op.use(3).
	 */
	public static void CheckSavingItem(final Context ctx, String productId, final Operation op) {
		NdCallbackListener<NdProductOwnershipInfo> callback = new NdCallbackListener<NdProductOwnershipInfo>(){
			@Override
			public void callback(int code, NdProductOwnershipInfo info) {
				// 成功后,读取返回的数据查看是否拥有该道具以及其可使用的属性
				if( code == 0 ) {
					if( info.hasOwnership() ) {
						NdProductAuthInfo authInfo = info.getAuthInfo();
						// 道具是否可在当前设备上使用
						if( !authInfo.isUsableOnCurrentDevice() ) { // 不可使用
							op.use(-1);
						} else { // 可使用
							int usecnt = authInfo.getRemainCnt();
							op.use(usecnt);
						}
					} else { // 未拥有该道具
						op.use(-1);
					}
				} else { // 失败
					op.use(-1);
				}
			}
		};
		
		NdCommplatform sdk = NdCommplatform.getInstance();
        sdk.ndGetUserProduct(productId, ctx, callback);
	}
}
