/*
 * Wraps the NdCommplatform SDK singleton for app setup, account and guest login, account
 * switching, logout, profile screens, portraits and the update check. Each login and switch flow
 * first shows the shared static progress dialog, then calls the SDK, and the SDK callback hides
 * the dialog and shows a Toast with the outcome. On result code 0, that callback also starts a
 * LoginRecord thread and runs PayCheck.check. Overloads taking a Class<?> open that activity,
 * optionally finishing the current one, while overloads taking an Operation pass the raw result
 * code to op.use. initApp is the only place the app id and key reach the SDK, through initial.
 */
package com.milelix.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Toast;

import com.milelix.server.LoginRecord;
import com.milelix.server.PayCheck;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdIcon;
import com.nd.commplatform.entry.NdLoginStatus;
import com.nd.commplatform.entry.NdSetEnum;

/**
 * 用户验证类，提供登录，账号切换，信息显示与设置
 */
public class User {
	/**
	 * Holds only the most recently shown dialog; every showLoading overload overwrites it, and
	 * hideLoading dismisses and clears it.
	 */
	private static ProgressDialog progressDialog;
	protected static void showLoading(Context context) { 
		 progressDialog =new ProgressDialog(context);
	     progressDialog.setMessage("正在加载...");
	     progressDialog.setIndeterminate(true); 
	     progressDialog.setCancelable(false);
	     progressDialog.show();
	} 
	/**
	 * Same as the static overload but with a caller-supplied message; it writes the same static
	 * field.
	 */
	protected void showLoading(String infor,Context context) { 
		 progressDialog =new ProgressDialog(context);
	     progressDialog.setMessage(infor);
	     progressDialog.setIndeterminate(true);
	     progressDialog.setCancelable(false);
	     progressDialog.show();
	} 

	protected static void hideLoading() {
	    // Does nothing when no dialog is stored or the stored one is no longer showing, so it can
	    // be called from any callback without a matching showLoading.
	    if (progressDialog != null && progressDialog.isShowing()) 
	    {
	        progressDialog.dismiss();
	        progressDialog = null;
	    }
	}
	/**
	 * 初始话应用参数
	 * @param context 上下文
	 * @param id 应用id
	 * @param key 应用key
	 * @param mode 屏幕方向，取值0、1、2，其他值按1处理
	 * @param debug 是否开启调试模式
	 */
	public static void initApp(Context context,int id,String key,int mode,boolean debug) {  
		// Debug mode is switched on before initial runs, so it is already set when the SDK is
		// initialised.
		if(debug){
			NdCommplatform.getInstance().ndSetDebugMode(0);
		}
		NdAppInfo data=new NdAppInfo();  
		data.setCtx(context); 
		data.setAppId(id); 
		data.setAppKey(key); 
	    NdCommplatform.getInstance().initial(0, data); 
	    // Values outside 0..2 keep the default of 1; for example, mode 7 passes none of the checks
	    // and the SDK receives 1.
	    int orientation=1;
	    if(mode==0){orientation=0;}
	    if(mode==1){orientation=1;}
	    if(mode==2){orientation=2;}
	    NdCommplatform.getInstance().ndSetScreenOrientation(orientation);
	 } 
	
	/**登录跳转
	 * @param context 上下文
	 * @param activity 要显示的界面
	 * @param AutoFinish 是否自动结束正在显示的界面
	 */
	public void userLogin(final Context context,final Class<?> activity,final boolean AutoFinish){
		// The dialog is not cancelable, so it stays up until the login callback calls hideLoading.
		showLoading(context);
		NdCommplatform.getInstance().ndLogin(context, new NdMiscCallbackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int paramLoginResultCode) {
				User.hideLoading();
				String info="";
				// 0 is success and -12 is a user cancel; any other code is shown to the user in
				// the Toast text.
				if(paramLoginResultCode == 0){
					info="登录成功";
					// The cast requires context to be an Activity when AutoFinish is true, and the
					// current screen is finished before the target activity is started.
					if(AutoFinish==true)
					((Activity)context).finish();
					Intent intent=new Intent(context,activity);
				    context.startActivity(intent);
				    // LoginRecord runs on its own new thread, while PayCheck.check runs inline on
				    // the callback's thread.
				    Thread trecord =new Thread(new LoginRecord(context));
				    trecord.start();
					PayCheck tPayCheck=new PayCheck();
					tPayCheck.check(context);
				}else if(paramLoginResultCode==-12) {
			    	info= "取消登录";
				}else{
		            info="登录失败，错误代码：" + paramLoginResultCode;
			    }
				 Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**游客登录跳转
	 * @param context 上下文
	 * @param activity 要显示的界面
	 * @param AutoFinish 是否自动结束正在显示的界面
	 */
	public void guestLogin(final Context context,final Class<?> activity,final boolean AutoFinish){
		showLoading(context);
		// ndLoginEx is used here instead of ndLogin and can report -30, which this method treats
		// as a guest entry.
		NdCommplatform.getInstance().ndLoginEx(context, new NdMiscCallbackListener.OnLoginProcessListener() {
		@Override
			public void finishLoginProcess(int paramLoginResultCode) {
				User.hideLoading();
				String info="";
			if(paramLoginResultCode==0){
				info = "账号登录成功";
				if(AutoFinish==true)
				((Activity)context).finish();
				Intent intent=new Intent(context,activity);
			    context.startActivity(intent);
			    Thread trecord =new Thread(new LoginRecord(context));
			    trecord.start();
				PayCheck tPayCheck=new PayCheck();
				tPayCheck.check(context);
			}else if(paramLoginResultCode==-30) {
				info = "游客登录成功";
				if(AutoFinish==true)
				((Activity)context).finish();
				Intent intent=new Intent(context,activity);
			    context.startActivity(intent);
			}else if(paramLoginResultCode==-12) {
				info = "取消账号登录";
				}else{
		            info="登录失败，错误代码：" + paramLoginResultCode;
			}
			 Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
			}
			});
	}
	/**
	 * 获取当前登录用户的昵称
	 * @return 字符串，昵称
	 */
	public static  String getNickname(){
		return NdCommplatform.getInstance().getLoginNickName();
	}
	/**
	 * 获取当前登录用户的UID
	 * @return 字符串，用户ID
	 */
	public static  String getUid(){
		return NdCommplatform.getInstance().getLoginUin();
	}
	/**
	 *获取当前用户头像
	 * @param context 上下文
	 * @param imageView 要显示头像的图片框
	 * @param mode 头像类型，直接传给平台
	 */
	public static void getMyPhoto(final Context context,final ImageView imageView,int mode){
		NdCallbackListener<NdIcon> callback=new NdCallbackListener<NdIcon>() {
			
			@Override
			public void callback(int code, NdIcon icon) {
				// The result code is ignored; only a null icon or a null bitmap counts as failure.
				if(icon==null||icon.getImg()==null){
					Toast.makeText(context, "获取头像失败", Toast.LENGTH_SHORT).show();
				}else 
					imageView.setImageBitmap(icon.getImg());
			}
		};
		// Always asks for the portrait of the currently logged-in uin, with an empty string as the
		// third argument.
		NdCommplatform.getInstance().ndGetPortraitEx(NdCommplatform.getInstance().getLoginUin(), mode, "", context, callback);
	}
	
	/**
	 * 显示账号切换界面
	 * @param context 上下文
	 * @param activity 切换到这个界面，注意如果需要根据处理切换结果操作UI请使用另一个方法
	 * @param AutoFinish 是否自动结束正在显示的界面
	 */
	public static void userChange(final Context context,final Class<?> activity,final boolean AutoFinish){
		showLoading(context);
		NdCommplatform.getInstance().ndEnterAccountManage(context, new NdMiscCallbackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int paramLoginResultCode) {
				User.hideLoading();
				String info="";
				 // Same result handling as the login flows, except that the failure message here
				 // omits the error code.
				 if(paramLoginResultCode==0) 
					 {
					 info="账号切换成功";
					 // As in userLogin, context must be an Activity when AutoFinish is true.
					 if(AutoFinish==true)
					 ((Activity)context).finish();
						Intent intent=new Intent(context,activity);
					    context.startActivity(intent);
					    Thread trecord =new Thread(new LoginRecord(context));
					    trecord.start();
						PayCheck tPayCheck=new PayCheck();
						tPayCheck.check(context);
					 }
				 else if(paramLoginResultCode==-12) 
					 {
					 info= "取消账号切换";  
					 }
				 else  
					 {
					 info="账号切换失败";  
					 }
				 Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	/**
	 * 显示账号切换界面
	 * @param context 上下文
	 * @param op 切换之后我们做什么动作 result-切换的返回码 0 成功 -12 取消
	 */
	public static void userChange(final Context context,final Operation op){
		showLoading(context);
		NdCommplatform.getInstance().ndEnterAccountManage(context, new NdMiscCallbackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int paramLoginResultCode) {
				User.hideLoading();
				String info="";
				 // No activity is started here; the caller reacts to the outcome through op.
				 if(paramLoginResultCode==0) 
					 {
					 info="账号切换成功";
					    Thread trecord =new Thread(new LoginRecord(context));
					    trecord.start();
						PayCheck tPayCheck=new PayCheck();
						tPayCheck.check(context);
					 }
				 else if(paramLoginResultCode==-12) 
					 {
					 info= "取消账号切换";  
					 }
				 else  
					 {
					 info="账号切换失败";  
					 }
				 // op receives every result code, including cancel and failure, after LoginRecord
				 // and PayCheck have been started on success and before the Toast is shown.
				 op.use(paramLoginResultCode);
				 Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	/**
	 * 显示用户个人信息管理界面
	 * @param context 上下文
	 */
	public static void showInfoManage(final Context context){
		NdCommplatform.getInstance().ndEnterSetting(NdSetEnum.SET_PERSON_INFO, context);
	}
	/**
	 * 登出
	 * @param context 上下文
	 * @param Auto 为0时以参数1登出，否则以参数0登出
	 */
	public static void loginOut(final Context context,int Auto){
		// Auto 0 sends 1 to ndLogout, and any other value, such as 1 or -1, sends 0.
		if(Auto==0)
    		NdCommplatform.getInstance().ndLogout(1, context);
		else
			NdCommplatform.getInstance().ndLogout(0, context);
	}
	/**
	 *检查当前登录状态
	 *@return int 登录状态，0游客登录，1账号登录，-1没有登录
	 * 
	 */
	public static int loginCheck(){
		int isLogin=-1;
		// Each branch queries ndGetLoginStatus again; a status matching none of the three keeps
		// the default of -1.
		if(NdCommplatform.getInstance().ndGetLoginStatus()==NdLoginStatus.NotLogin){
			isLogin=-1;
				}else  if(NdCommplatform.getInstance().ndGetLoginStatus()==NdLoginStatus.GuestLogin){
			isLogin=0;
			}else if(NdCommplatform.getInstance().ndGetLoginStatus()==NdLoginStatus.AccountLogin){
			isLogin=1;
				}
		return isLogin;
	}
	/**
	 * 注销验证
	 */
	public static void destory(){
		NdCommplatform.getInstance().destory();
	}
	
	/**登录跳转
	 * @param context 上下文
	 * @param op 登录之后的操作，参数为登陆的返回码，0 成功 -12 取消
	 */
	public void userLogin(final Context context,final Operation op){
		showLoading(context);
		NdCommplatform.getInstance().ndLogin(context, new NdMiscCallbackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int paramLoginResultCode) {
				User.hideLoading();
				String info="";
				// Same as the activity overload, but nothing is finished or started; op.use is the
				// only follow-up besides the record and pay check.
				if(paramLoginResultCode == 0){
					info="登录成功";
					  Thread trecord =new Thread(new LoginRecord(context));
					    trecord.start();
						PayCheck tPayCheck=new PayCheck();
						tPayCheck.check(context);
				}else if(paramLoginResultCode==-12) {
			    	info= "取消登录";
				}else{
		            info="登录失败，错误代码：" + paramLoginResultCode;
			    }
				// Called for every code, so op must handle success (0), cancel (-12) and failure
				// codes itself.
				op.use(paramLoginResultCode);
				 Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**游客登录跳转
	 * @param context 上下文
	 * @param op 登录之后的操作，参数为登陆的返回码，0 成功 -30 游客登录 -12 取消
	 */
	public void guestLogin(final Context context,final Operation op){
		showLoading(context);
		NdCommplatform.getInstance().ndLoginEx(context, new NdMiscCallbackListener.OnLoginProcessListener() {
		@Override
			public void finishLoginProcess(int paramLoginResultCode) {
				User.hideLoading();
				String info="";
			if(paramLoginResultCode==0){
				info = "登录成功";
				Thread trecord =new Thread(new LoginRecord(context));
			    trecord.start();
				PayCheck tPayCheck=new PayCheck();
				tPayCheck.check(context);
			}else if(paramLoginResultCode==-30) {
				info = "游客登录成功";
			}else if(paramLoginResultCode==-12) {
				info = "取消登录";
				}else{
			      info="登录失败，错误代码：" + paramLoginResultCode;
			}
				// op receives 0, -30, -12 or a failure code, unchanged.
				op.use(paramLoginResultCode);
			 Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
			}
			});
	}
	/**
	 *获取用户头像
	 * @param context 上下文
	 * @param uid 用户ID
	 * @param mode 头像类型，直接传给平台
	 * @param op 取得头像之后干的活，头像的地址
	 */
	public static void getMyPhoto(final Context context,String uid,int mode,final Operation op){
		NdCallbackListener<String> callback=new NdCallbackListener<String>() {
			@Override
			public void callback(int code, String path) {
				// Only a null path counts as failure, and op is not called in that case, so the
				// caller gets no notice of it.
				if(path==null){
					Toast.makeText(context, "获取头像失败", Toast.LENGTH_SHORT).show();
				}else 
					op.use(path);
			}
		};
		// Unlike the ImageView overload, this one takes an explicit uid and passes null rather
		// than an empty string as the third argument.
		NdCommplatform.getInstance().ndGetPortraitPath(uid, mode, null, context, callback);	
	}
	/**
	 * 应用更新检测
	 * @param context 上下文
	 * @param op result为检测的返回码
	 */
	public static void updateVersion(final Context context,final Operation op){
		NdCallbackListener<Integer> callback=new NdCallbackListener<Integer>() {
			@Override
			public void callback(int code, Integer updateResult) {
				// updateVersion shows no dialog itself; this dismisses whatever dialog the shared
				// field currently holds.
				User.hideLoading();
				// updateResult is only read when code is 0; a non-zero code means the check itself
				// failed and shows the network error Toast.
				if(code==0){
					switch (updateResult) {
					// Result 5 finishes the current screen, which requires context to be an
					// Activity; every other result leaves it open.
					case 5:
						((Activity)context).finish();
						break;
					default: 
						break;
                    }
    			}else
    				Toast.makeText(context, "网络异常或者服务端出错", Toast.LENGTH_LONG).show();
				// op receives the request code, not updateResult, and is called on both the
				// success and error paths.
				op.use(code);

			}
		};
		NdCommplatform.getInstance().ndAppVersionUpdate(context, callback);
		
	}
	/**
	 * 显示社交平台界面
	 * @param context 上下文
	 */
	public static void showSocial(final Context context){
		// Opens the platform screen with a fixed first argument of 0.
		NdCommplatform.getInstance().ndEnterPlatform(
				0, context);

	}
}
