/*
 * Hosts the Unity player as the activity's whole view and bridges it to QuickSDK. Lifecycle,
 * memory, focus and input events go to UnityPlayer, and most lifecycle events are also passed to
 * the Sdk singleton. onCreate registers the result notifiers first, then calls init either at once
 * or, when permissions are missing, from the permission callback. Public methods such as Login,
 * UploadRoleInfo, PurchaseGoods and ExitGame turn plain arguments into QuickSDK calls. The
 * notifiers report login, logout and payment outcomes back to Unity with UnitySendMessage to the
 * object named Global.
 */
package com.zenvazo.xybt_quick;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {

	/**
	 * Set once in onCreate; nearly every later override dereferences it.
	 */
	protected UnityPlayer mUnityPlayer;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, so it comes first,
		// even before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Uses a 32-bit window format with no alpha channel.
		getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

        // Passes the field's declared value, false, so the SDK is told the game is not landscape;
        // the field is read only here, so changing it after onCreate has no effect.
        QuickSDK.getInstance().setIsLandScape(isLandscape);

        // Notifiers are set before init is called, so the InitNotifier is already in place when
        // init reports its result.
        initQkNotifiers();
        // 权限齐全时直接初始化SDK，否则先申请权限，在回调中初始化
        try {
				// If either permission is missing, both are requested with request code 1 and init
				// waits for onRequestPermissionsResult; init runs here only when both are already
				// granted.
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[] {
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
				} else {
					Sdk.getInstance().init(this, PRODUCT_ID, PRODUCT_KEY);
				}
			} catch (Exception e) {
				// Any exception from the checks falls back to the same request, so init still ends
				// up in the permission callback.
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
			}
		// Runs on every create; when permissions were requested it runs before init, because the
		// permission result arrives later.
		Sdk.getInstance().onCreate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first result, READ_PHONE_STATE, is examined, and the request code is ignored;
        // both branches call the same init, so a denial, or an empty result from a cancelled
        // request, still initializes the SDK.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Sdk.getInstance().init(this, PRODUCT_ID, PRODUCT_KEY);
        } else {
            Sdk.getInstance().init(this, PRODUCT_ID, PRODUCT_KEY);
        }
    }

	@Override protected void onNewIntent(Intent intent)
	{
		// Keep the latest intent available through getIntent()
		setIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	/**
	 * Start, restart and stop only pair the framework call with the matching Sdk call; the Unity
	 * player is driven from pause and resume instead.
	 */
	@Override protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);

	}

	@Override protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	@Override protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Results of activities the SDK launched are handed to it with the original codes.
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

	/**
	 * The Unity player is shut down first, then the framework teardown runs, and the SDK is told
	 * last.
	 */
	@Override protected void onDestroy() {
			mUnityPlayer.quit();
			super.onDestroy();
			Sdk.getInstance().onDestroy(this);
	}

	/**
	 * Unity pauses after the framework onPause and resumes after onResume, each followed by the
	 * matching Sdk call.
	 */
	@Override protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		Sdk.getInstance().onPause(this);
	}

	@Override protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		Sdk.getInstance().onResume(this);
	}

	@Override public void onLowMemory(){
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only TRIM_MEMORY_RUNNING_CRITICAL reaches Unity as a low-memory signal; every other trim
		// level is ignored here.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Configuration and focus changes are passed through to the player after the framework
		// handles them.
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go straight to Unity; all other key events take the normal
		// dispatch path, which ends in onKeyDown or onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Key, touch and generic motion events return whatever Unity returns and never call super, so
	 * the Activity's default key handling, including Back, does not run.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

	//Quick SDK of Android Unity Plugin
	private String PRODUCT_ID = "YOUR_PRODUCT_CODE";
	/**
	 * Together with PRODUCT_ID, passed to every Sdk init call in this class.
	 */
	private String PRODUCT_KEY = "YOUR_PRODUCT_KEY";
	/**
	 * Read only in onCreate; as a field initializer it is already set when onCreate runs.
	 */
	boolean isLandscape = false;

	/**
	 * Login hands the SDK call to the UI thread, while LoginSync calls it directly on the caller's
	 * thread; Logout is also direct.
	 */
	public void Login()
	{
		Log.d("Dev Debug" , "Unity Call Login");
		loginOnUiThread(this);
	}

	public void LoginSync()
	{
		Log.d("Dev Debug" , "Unity Call LoginSync");
		User.getInstance().login(this);
	}

	public void Logout()
	{
		Log.d("Dev Debug" , "Unity Call Logout");
		User.getInstance().logout(this);
	}



	/**
	 * Starts a fresh thread whose only job is to post the login onto the UI thread. Because
	 * runOnUiThread is called from a non-UI thread, it always queues the work rather than running
	 * it inline. The caller therefore returns at once and login runs later on the main thread.
	 * Each call creates a new thread.
	 */
	private void loginOnUiThread(final Activity activity) {
		  new Thread() {
		   @Override
		   public void run() {
		    runOnUiThread(new Runnable() {
		     @Override
		     public void run() {

					Log.d("Dev Debug" , "Unity Call Login runOnUiThread");
		    	 		User.getInstance().login(activity);
		     }
		    });
		   }
		  }.start();
		}

	private void logoutOnUiThread(final Activity activity) {
		new Thread() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Log.d("Dev Debug" , "Unity Call logout runOnUiThread");
						User.getInstance().logout(activity);
					}
				});
			}
		}.start();
	}

	public void ExitGame()
	{
			 // Held in a final local because inside the click listener this would refer to the
			 // listener, not the activity.
			 final Activity activity = this;
			 // 如果sdk是自定义退出，单机游戏需要自己加一个确认退出的提示框
			 if (QuickSDK.getInstance().isShowExitDialog() ) {
			 	// The SDK shows its own exit prompt, so exit is called straight away;
			 	// ExitNotifier.onSuccess later finishes the activity.
			 	Sdk.getInstance().exit(this);
			 }
			 else {
			 	// Without an SDK prompt the game asks for confirmation itself; exit runs only on
			 	// the positive button, and the negative button with a null listener just dismisses
			 	// the dialog.
			 	AlertDialog.Builder closeDialog = new AlertDialog.Builder(this);
			 	closeDialog.setTitle("退出");
			 	closeDialog.setMessage("是否退出游戏?");
			 	closeDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			 		@Override
			 		public void onClick(DialogInterface dialog, int which) {

			 			Sdk.getInstance().exit(activity);

			 		}
				 });
				 closeDialog.setNegativeButton("取消",null);
				 closeDialog.show();
			 }
	}

	/**
	 * 上传角色信息
	 */
	public void UploadRoleInfo(String inputServerID,
			String inputServerName,
			String inputGameRoleName,
			String inputGameRoleCreateTime,
			String inputGameRoleID,
			String inputGameUserLevel,
			String inputGameVIPLevel,
			String inputGameBalance,
			String inputPartyName,
			boolean inputLevelUp
			)
	{
		// Each argument is copied into a fresh GameRoleInfo, and inputLevelUp becomes the third
		// argument of setGameRoleInfo; fields with no parameter here, such as party ID, gender or
		// profession, are not set.
		Log.d("Dev Debug" , "Unity Call UploadRoleInfo");

		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(inputServerID);//服务器id
		gameRoleInfo.setServerName(inputServerName);//服务器名称
		gameRoleInfo.setGameRoleName(inputGameRoleName);//角色名称
		gameRoleInfo.setGameRoleID(inputGameRoleID);//角色id
		gameRoleInfo.setGameBalance(inputGameBalance);//角色游戏币
		gameRoleInfo.setVipLevel(inputGameVIPLevel);//VIP 等级
		gameRoleInfo.setGameUserLevel(inputGameUserLevel);//角色等级
		gameRoleInfo.setPartyName(inputPartyName);//所在帮派
		gameRoleInfo.setRoleCreateTime(inputGameRoleCreateTime);//角色创建时间

		//设置生效
		User.getInstance().setGameRoleInfo(this, gameRoleInfo, inputLevelUp);

	}

	/**
	 * 发起支付，结果通过PayNotifier回调
	 */

	public void PurchaseGoods(
			String inputServerID,
			String inputServerName,
			String inputGameRoleName,
			String inputGameRoleID,
			String inputGameUserLevel,
			String inputGameVIPLevel,
			String inputGameBalance,
			String inputPartyName,

			String inputCPOrderID,

			int count,
			int inputRMBInYuan,

			String inputGoodsID,
			String inputCPInfo,
			String goodsName
	)
	{
		// Logs each order argument except level, VIP level and party name, then builds a role and
		// an order for one pay call.
		Log.d("Dev Debug", "Unity Call PurchaseGoods");
		Log.d("inputServerID" , inputServerID);
		Log.d("inputServerName" , inputServerName);
		Log.d("inputRoleName" , inputGameRoleName);
		Log.d("inputRoleID" , inputGameRoleID);
		Log.d("inputRecentGameBalance" , inputGameBalance);
		Log.d("inputCPOrderID" , inputCPOrderID);
		Log.d("count" , ""+count);
		Log.d("inputRMBInYuan" , ""+inputRMBInYuan);
		Log.d("inputGoodsID" , inputGoodsID);
		Log.d("inputCPInfo" , inputCPInfo);
		Log.d("goodsName" , goodsName);
		// Unlike UploadRoleInfo, no role creation time is set on this role info.
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(inputServerID);/*角色所属服务器ID*/
		gameRoleInfo.setServerName(inputServerName); /*角色所属服务器名字*/
		gameRoleInfo.setGameRoleName(inputGameRoleName);
		gameRoleInfo.setGameRoleID(inputGameRoleID);
		gameRoleInfo.setGameUserLevel(inputGameUserLevel);/*角色等级*/
		gameRoleInfo.setVipLevel(inputGameVIPLevel);/*vip等级*/
		gameRoleInfo.setGameBalance(inputGameBalance);/*角色游戏币*/
		gameRoleInfo.setPartyName(inputPartyName);/*角色所属的帮派*/

		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(inputCPOrderID);
		orderInfo.setGoodsName(goodsName);
        orderInfo.setCount(count);
        // Amount takes the price as a whole number of yuan, so a price such as 6.5 yuan cannot be
        // expressed; count is passed as a separate field.
        orderInfo.setAmount(inputRMBInYuan);
        orderInfo.setGoodsID(inputGoodsID);
        orderInfo.setExtrasParams(inputCPInfo);  // 透传字段

		// Returns without waiting; the outcome arrives through PayNotifier, which sends
		// Quick_PurchaseSuccess, Quick_PurchaseCancel or Quick_PurchaseFailed to Unity.
		Payment.getInstance().pay(this, orderInfo, gameRoleInfo);
	}

	/**
	 * 模拟设置角色信息 [以下信息请按照实际项目信息设置，这里只是模拟]
	 */
	public void setUserInfo() {
		// Unlike UploadRoleInfo, this also fills party, gender, power, profession and friend
		// fields, uses fixed values and always marks the upload as a level-up.
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID("1");//服务器id
		gameRoleInfo.setServerName("火星服务器");//服务器名称
		gameRoleInfo.setGameRoleName("裁决之剑");//角色名称
		gameRoleInfo.setGameRoleID("1121121");//角色id
		gameRoleInfo.setGameUserLevel("12");//角色等级
		gameRoleInfo.setVipLevel("9");//VIP 等级
		gameRoleInfo.setGameBalance("5000");//角色游戏币
		gameRoleInfo.setGameUserLevel("12");//角色等级

		gameRoleInfo.setPartyName("无敌联盟");
		gameRoleInfo.setRoleCreateTime("1473141432");//角色创建时间
		gameRoleInfo.setPartyId("1100");
		gameRoleInfo.setGameRoleGender("男");// 角色性别
		gameRoleInfo.setGameRolePower("38");// 角色战力
		gameRoleInfo.setPartyRoleId("11");//角色在帮派中的 id
		gameRoleInfo.setPartyRoleName("帮主");//角色在帮派中的名称
		gameRoleInfo.setProfessionId("38");// 角色职业id
		gameRoleInfo.setProfession("法师");// 角色职业名称
		gameRoleInfo.setFriendlist("无");// 好友关系列表
		//设置生效
		User.getInstance().setGameRoleInfo(this, gameRoleInfo, true);
	}




	/**
	 * 初始化回调通知
	 */
	private void initQkNotifiers() {
		// Each setter returns the QuickSDK instance, so all six notifiers are registered in one
		// chain on the same shared singleton.
		QuickSDK.getInstance()

				//设置初始化结果回调
				.setInitNotifier(new InitNotifier() {
					// 初始化成功
					@Override
					public void onSuccess() {
						// Init results are only logged; Unity is not told whether init succeeded.
						Log.d("Dev Debug", "InitNotifier onSuccess" );
					}

					// 初始化失败
					@Override
					public void onFailed(String responseCode, String message) {
						Log.d("Dev Debug", "InitNotifier onFailed:" + responseCode );
					}

				})

				//设置登录结果回调
				.setLoginNotifier(new LoginNotifier() {
					// 登录成功
					@Override
					public void onSuccess(UserInfo userInfo) {
						// A null userInfo is ignored, so Unity gets no login event in that case.
						if (null != userInfo ) {
							Log.d("Dev Debug", "LoginNotifier onSuccess"
									+ "\n\r"
									+ "UserID:  " + userInfo.getUID()
									+ "\n\r"
									+ "UserName:  " + userInfo.getUserName() );
							int channelID = Extend.getInstance().getChannelType();
							// Payload is channel_uid|userName|token|channel, with the channel type
							// both as prefix and last field; for channel 12, UID abc, name bob and
							// token t it reads 12_abc|bob|t|12.
							UnityPlayer.UnitySendMessage("Global", "Quick_LoginEvent", channelID  + "_" + userInfo.getUID() +  "|" + userInfo.getUserName() + "|" + userInfo.getToken() + "|" + Extend.getInstance().getChannelType());//游戏中登录
						}
					}

					// 登录失败
					@Override
					public void onFailed(String responseCode, String message) {
						// Login failure and cancel are logged only; Unity receives no event for
						// them.
						Log.d("Dev Debug", "LoginNotifier onFailed:" + responseCode );
					}

					// 取消登录
					@Override
					public void onCancel() {
						Log.d("Dev Debug", "LoginNotifier onCancel");

					}
				})

				//设置注销结果回调
				.setLogoutNotifier(new LogoutNotifier() {
					// 注销成功，游戏在此介入处理注销事件
					@Override
					public void onSuccess() {
						Log.d("Dev Debug", "LogoutNotifier onSuccess");
						// Quick_LogoutEvent carries an empty payload; the message name alone
						// signals the logout.
						UnityPlayer.UnitySendMessage("Global", "Quick_LogoutEvent", "");
					}

					// 注销失败
					@Override
					public void onFailed(String responseCode, String message) {
						Log.d("Dev Debug", "LogoutNotifier onFailed:" + responseCode );

					}
				})

				// 设置切换账号结果回调
				.setSwitchAccountNotifier(new SwitchAccountNotifier() {
					// 切换账号成功
					@Override
					public void onSuccess(UserInfo userInfo) {
						// A successful account switch is logged only; no login event is sent to
						// Unity for the new account.
						if (null != userInfo ) {
							Log.d("Dev Debug", "SwitchAccountNotifier onSuccess"
									+ "\n\r"
									+ "UserID:  " + userInfo.getUID()
									+ "\n\r"
									+ "UserName:  " + userInfo.getUserName() );

						}
					}

					// 切换账号失败
					@Override
					public void onFailed(String responseCode, String message) {
						Log.d("Dev Debug", "SwitchAccountNotifier onFailed:" + responseCode );
					}

					// 取消切换
					@Override
					public void onCancel() {
						Log.d("Dev Debug", "SwitchAccountNotifier onCancel");
					}
				})

				// 设置支付结果回调
				.setPayNotifier(new PayNotifier() {
					// 支付成功，游戏在此介入处理支付成功事件
					@Override
					public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
						Log.d("Dev Debug", "PayNotifier onSuccess，"
								+ "sdkOrderID:" + sdkOrderID
								+ ",cpOrderID:" + cpOrderID);
						// Every pay outcome sends an empty payload, so the order IDs stay in the
						// log and Unity learns only which of the three outcomes happened.
						UnityPlayer.UnitySendMessage("Global", "Quick_PurchaseSuccess", "");
					}

					// 支付取消
					@Override
					public void onCancel(String cpOrderID) {
						Log.d("Dev Debug", "PayNotifier onCancel，cpOrderID:" + cpOrderID);
						UnityPlayer.UnitySendMessage("Global", "Quick_PurchaseCancel", "");

					}

					// 支付失败
					@Override
					public void onFailed(String cpOrderID, String responseCode, String message) {
						Log.d("Dev Debug", "PayNotifier onFailed:pay failed"
								+",cpOrderID:" + cpOrderID
								+",message:" + responseCode);
						UnityPlayer.UnitySendMessage("Global", "Quick_PurchaseFailed", "");

					}
				})

				// 设置退出回调
				.setExitNotifier(new ExitNotifier() {
					// Finishing runs onPause, onStop and onDestroy, which pause and quit the Unity
					// player and notify the Sdk.
					@Override
					public void onSuccess() {
						//渠道退出，回调处理
						finish();
					}

					@Override
					public void onFailed(String responseCode, String message) {
						// A failed exit is only logged and leaves the activity running.
						Log.d("Dev Debug", "ExitNotifier onFailed：" + responseCode );
					}
				});


	}

}
