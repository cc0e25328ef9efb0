/*
 * Hosts a four-tab screen whose tabs are WebViewFragment pages and starts the app's background
 * work. onCreate binds the views, sets up push and the IWXAPI instance, shows tab 0, registers
 * three broadcast receivers, logs in again with stored credentials, checks for an update and
 * starts location updates. Tab fragments are created on first selection and then kept; each switch
 * hides every existing fragment before showing or adding one. Receivers registered in onCreate are
 * unregistered in onDestroy. Push token, login results and location fixes are written to
 * preferences for other screens to read.
 */
package com.fenrorel.jyggjj.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenrorel.jyggjj.Constants;
import com.fenrorel.jyggjj.ExampleUtil;
import com.fenrorel.jyggjj.R;
import com.fenrorel.jyggjj.fragment.WebViewFragment;
import com.fenrorel.jyggjj.utils.DialogHelper;
import com.fenrorel.jyggjj.utils.HttpUtil;
import com.fenrorel.jyggjj.utils.LogUtil;
import com.fenrorel.jyggjj.utils.PreferencesUtils;
import com.fenrorel.jyggjj.utils.Utils;
import com.fenrorel.jyggjj.utils.VolleyInterface;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Tab buttons and their labels, bound in initView; initTab toggles the layouts' selected
	 * state.
	 */
	private LinearLayout homeLinearLayout, communicatLinearLayout, businessLinearLayout, userLinearLayout;
    private FragmentManager fragmentManager;
    /**
     * Each fragment stays null until its tab is first selected, then is reused so its page keeps
     * its state.
     */
    private WebViewFragment homeFragment, communicatFragment, businessFragment, userSettingFragment;
    private TextView homeTextView, communicatTextView, businessTextView, userTextView;
    /**
     * Holds the push registration ID read in init.
     */
    private String token = "";
    private IWXAPI iwxapi;  
    private ProgressDialog updateProgressDialog;
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();
    /**
     * Last location fix; 0.0 until the first onReceiveLocation callback.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;
    
    /**
     * Action string that registerMessageReceiver filters on and MessageReceiver checks again.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Static flag set true in onResume and false in onPause.
	 */
	public static boolean isForeground = false;
	
	/**
	 * Time of the last "press again" prompt; starting at 0 makes the first back press always
	 * prompt, since the current time is far more than 2000 past it.
	 */
	private long exitTime = 0;
	
    private MessageReceiver mMessageReceiver;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initView();
		init();
		regToWx();
		// Must be assigned before setTabSelection, which begins a transaction on it.
		fragmentManager = getSupportFragmentManager();
		setTabSelection(0);
		initTab(0);
		// Each receiver registered here is unregistered in onDestroy, so the two lists must stay
		// matched.
		registerMessageReceiver();
		login();
		checkUpdate();
		registerBroadcast();
		registerReceiver();
		// Runs last; onDestroy calls stop on the client created here.
		initLocation();
	
	}	
	
	/**
	 * On the quit_app broadcast, switches back to the home tab with the same steps as
	 * setTabSelection(0) followed by initTab(0); the title and URL here must match that case.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
				try {
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					hideFragments(transaction);
					if (homeFragment == null) {
						 homeFragment = new WebViewFragment("嘉峪关公积金", "https://service.example/cmsly/moveApp/moveAppMainHome.do");
						 transaction.add(R.id.content, homeFragment);
					} else {
						  transaction.show(homeFragment);
					}
					 // Unlike commit, commitAllowingStateLoss does not throw when the broadcast
					 // arrives after the activity's state has been saved.
					 transaction.commitAllowingStateLoss();
					 initTab(0);
				} catch (Exception e) {
					e.getMessage();
				}
	    }
	};
	
	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		// Only this exact action string is matched, so the sender must use it verbatim.
		filter.addAction("com.fenrorel.jggjj.quit_app"); //所有要监听的广播任务集合
		registerReceiver(receiver, filter); //注册广播接受者
	}
	

   /**
    * 注册到微信
    */
	private void regToWx(){
		try {
			// The same app id is passed to createWXAPI and registerApp; changing one means
			// changing both.
			iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			iwxapi.registerApp("YOUR_WECHAT_APP_ID");
		} catch (Exception e) {
          e.getMessage();			
		}
	}

    /**
     * 初始化组件
     */
	private void initView() {
		homeTextView = (TextView) findViewById(R.id.text_first);
		communicatTextView = (TextView) findViewById(R.id.text_second);
		businessTextView = (TextView) findViewById(R.id.text_third);
		userTextView = (TextView) findViewById(R.id.text_fourth);
		homeLinearLayout = (LinearLayout) findViewById(R.id.tab_first);
		homeLinearLayout.setOnClickListener(this);
		communicatLinearLayout =(LinearLayout) findViewById(R.id.tab_second);
		communicatLinearLayout.setOnClickListener(this);
		businessLinearLayout  =(LinearLayout) findViewById(R.id.tab_third);
		businessLinearLayout.setOnClickListener(this);
		userLinearLayout   =(LinearLayout) findViewById(R.id.tab_fourth);
		userLinearLayout.setOnClickListener(this);
		
		// Configured as a horizontal bar from 0 to 100 that cannot be dismissed by touch or back.
		updateProgressDialog = new ProgressDialog(getApplicationContext());
		updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));
		updateProgressDialog.setIndeterminate(false);
		updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		updateProgressDialog.setMax(100);
		updateProgressDialog.setProgress(0);
		updateProgressDialog.setCanceledOnTouchOutside(false);
		updateProgressDialog.setCancelable(false);
}
	
	/**
	 * Hides every existing tab fragment, then adds the chosen one on first use or shows the kept
	 * instance. An index outside 0 to 3 only hides everything, leaving the content area empty.
	 */
	@SuppressLint("NewApi") 
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			 if (homeFragment == null) {
				 homeFragment = new WebViewFragment("嘉峪关公积金", "https://service.example/cmsly/moveApp/moveAppMainHome.do");
				 transaction.add(R.id.content, homeFragment);
			} else {
				  transaction.show(homeFragment);
			}
			break;
		case 1:
			if (communicatFragment == null) {
				communicatFragment = new WebViewFragment("互动交流", "https://service.example/cmsly/moveApp/interactiveCommunication.do");
			    transaction.add(R.id.content, communicatFragment);
			} else {
				 transaction.show(communicatFragment);
			}
			break;
		case 2:
			if (businessFragment == null) {
				businessFragment = new WebViewFragment("业务办理", "https://service.example/cmsly/moveApp/businessManagement.do");
				transaction.add(R.id.content, businessFragment); 
			} else {
				transaction.show(businessFragment);
			}
			break;
		case 3:
			if (userSettingFragment == null) {
				userSettingFragment = new WebViewFragment("我的", "https://service.example/cmsly/moveApp/personalCenter.do");
				transaction.add(R.id.content, userSettingFragment);
			} else {
				transaction.show(userSettingFragment);
			}
			break;
		}
		// commit runs the transaction asynchronously on the main thread, not immediately.
		transaction.commit();
	}
	
	/**
	 * 隐藏所有的 fragment
	 * @param transaction
	 */
	@SuppressLint("NewApi") 
	private void hideFragments(FragmentTransaction transaction) {
		try {
			if (homeFragment != null) {
				transaction.hide(homeFragment);
			}
			if (communicatFragment != null) {
				transaction.hide(communicatFragment);
			}
			if (businessFragment != null) {
				transaction.hide(businessFragment);
			}
			if (userSettingFragment != null) {
				transaction.hide(userSettingFragment);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 重值按钮状态
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	private void resetBtn() {
		try {
			  homeTextView.setTextColor(getResources().getColor( R.color.black));
	          communicatTextView.setTextColor(getResources().getColor( R.color.black));
			  businessTextView.setTextColor(getResources().getColor( R.color.black));
			  userTextView.setTextColor(getResources().getColor( R.color.black));
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onClick(View v) {
		// Tabs 0 to 2 switch directly. Tab 3 opens LoginActivity instead while "is_logined" is
		// false, leaving the current tab selected.
		switch (v.getId()) {
		case R.id.tab_first:
			setTabSelection(0);
			initTab(0);
			break;
		case R.id.tab_second:
			setTabSelection(1);
			initTab(1);
			break;
		case R.id.tab_third:
			setTabSelection(2);
			initTab(2);
			break;
		case R.id.tab_fourth:
			 if (!PreferencesUtils.getSharePreBoolean(getApplicationContext(), "is_logined")) {
				    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				    startActivity(intent);
			 }else {
				 setTabSelection(3);
				 initTab(3);
			}
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void initTab(int index){
		switch (index) {
		case 0:
			try {
				  homeLinearLayout.setSelected(true);
				  communicatLinearLayout.setSelected(false);
				  businessLinearLayout.setSelected(false);
				  userLinearLayout.setSelected(false);
				  
			} catch (Exception e) {
			}
			break;
		case 1:
			try {
				  homeLinearLayout.setSelected(false);
				  communicatLinearLayout.setSelected(true);
				  businessLinearLayout.setSelected(false);
				  userLinearLayout.setSelected(false);	
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				  homeLinearLayout.setSelected(false);
				  communicatLinearLayout.setSelected(false);
				  businessLinearLayout.setSelected(true);
				  userLinearLayout.setSelected(false);
			} catch (Exception e) {
			}
			break;
		case 3:
			try {
				  homeLinearLayout.setSelected(false);
				  communicatLinearLayout.setSelected(false);
				  businessLinearLayout.setSelected(false);
				  userLinearLayout.setSelected(true);
			} catch (Exception e) {
			}
			break;
		}
		
	}
	
	/**
	 * 极光推送初始化
	 */
	private void init(){
		// The registration ID is stored under "jpush_token" for other code to read.
		JPushInterface.init(getApplicationContext());
		token = JPushInterface.getRegistrationID(this);
		//存储到本地
		PreferencesUtils.putSharePre(this, "jpush_token", token);
	}
	
	@Override
	protected void onResume() {
		// isForeground is set before super so push handling sees the new state.
		isForeground = true;
		JPushInterface.onResume(getApplicationContext());
		super.onResume();
	}


	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this must mirror the registrations made in onCreate.
		unregisterReceiver(mMessageReceiver);
		unregisterReceiver(receiver);
		unregisterReceiver();
		mLocationClient.stop();
		super.onDestroy();
	}
	
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// SYSTEM_HIGH_PRIORITY orders this receiver ahead of lower-priority ones for ordered
		// broadcasts of this action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	
	
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds a text of the message and adds an extras line only when
			// ExampleUtil.isEmpty(extras) is false.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String message = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + message + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}
	
	
	/**
	 * Guards checkUpdate against a second request while one is pending. It is set true before the
	 * request and reset on success, on a parsing failure and by the dialog buttons.
	 */
	private boolean ISUPDATE = false;
	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		if (!this.ISUPDATE) {
			this.ISUPDATE = true;
			 String requrl = "https://service.example/cmsly/moveApp/sysClient.do?productCode=android";
			 LogUtil.i(requrl);
			 HttpUtil.doGet(requrl, "URL_CHECK", new VolleyInterface(VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onSuccess(JSONObject result) {
						MainActivity.this.ISUPDATE = false;
						LogUtil.i("DownLoad.......", "升级！");
						try {
							// Fields are read only when HttpUtil.isBoolean accepts the response;
							// any missing key throws and lands in the catch, which resets the
							// guard.
							if (HttpUtil.isBoolean(result)) {
								String lowestVersion = result.getString("lowestVersion");
								String clientVersion = result.getString("clientvErsion");
								String logoUrl = result.getString("logo");
								// Stored in a static field so other code can read the logo URL.
								Constants.logoURL = logoUrl;
								String url = result.getString("url");
								// A result of 1 shows the forced dialog every time. A result of 2
								// shows the optional dialog at most once per day: the stored
								// "date" is compared with getDate(), and after showing, today's
								// string is saved so later checks that day skip it.
								int up = Utils.compareVersion(lowestVersion, clientVersion, Utils.getAppVersionName(MainActivity.this));
								if (up == 1) {
									downDialog(url,true);
								}else if(up == 2 && !PreferencesUtils.getSharePreStr(MainActivity.this, "date").equals(getDate())) {
									downDialog(url,false);
							    	PreferencesUtils.putSharePre(MainActivity.this, "date", getDate());
									}
								}
						} catch (Exception err) {
							  MainActivity.this.ISUPDATE = false;
						}
					}

					@Override
					public void onError(VolleyError error) {
						
					}});
		}
	}
	
	/**
	 * Both branches open the download URL through an ACTION_VIEW intent. The forced branch passes
	 * null as the second button's listener; the optional one passes a listener that only resets
	 * ISUPDATE.
	 */
	private void downDialog(final String url,boolean isForce){
		try {
		   if (isForce) {
			    DialogHelper.Confirm(MainActivity.this, getText(R.string.dialog_update_title), getText(
						R.string.dialog_update_msg),getText(
						R.string.dialog_update_btnupdate),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								   Intent intent= new Intent();
									intent.setAction("android.intent.action.VIEW");
									intent.setData(Uri.parse(url));
									MainActivity.this.startActivity(intent); 
									MainActivity.this.ISUPDATE = false;
								}},getText(
								R.string.dialog_update_btnnext),isForce,null);
		   }else {
			DialogHelper.Confirm(MainActivity.this, getText(R.string.dialog_update_title), getText(
						R.string.dialog_update_msg),getText(
						R.string.dialog_update_btnupdate),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
									Intent intent= new Intent();
									intent.setAction("android.intent.action.VIEW");
									intent.setData(Uri.parse(url));
									MainActivity.this.startActivity(intent); 
									MainActivity.this.ISUPDATE = false;
								}},getText(
								R.string.dialog_update_btnnext),isForce,new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										MainActivity.this.ISUPDATE = false;
									}});
		   }
		} catch (Exception e) {
			e.getMessage();
		}
		
	}
	
	@SuppressWarnings({ "unused", "deprecation" })
	private String getDate(){
		Date date =new Date();
		return date.getYear() + " "+date.getMonth() +"-"+ date.getDate();
	}
	
	
	
	private String savefolder = "";
	public static final String UPDATE_SAVENAME = "plgjj_updateapk.apk"; //保存
	
	/**
	 * True only when the external storage state is exactly MEDIA_MOUNTED.
	 */
	public static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the full path for the update file and sets savefolder as a side effect. With
	 * external storage it creates the single-level "pjdownload" folder if needed and deletes an
	 * old copy of the file; otherwise it uses the internal files directory. Returns "" if any step
	 * throws.
	 */
	private String getFile() {
		String downPath = "";
		try {
			if (hasSDCard()) {
				savefolder = Environment.getExternalStorageDirectory() + "/pjdownload";
				File file = new File(savefolder);
				if (!file.exists()) {
					file.mkdir();
				}
				File ApkFile = new File(savefolder, UPDATE_SAVENAME);
				if (ApkFile.exists()) {
					ApkFile.delete();
				}
			} else {
				// 没有sd卡
				savefolder = getFilesDir().getAbsolutePath();
			}
			downPath = savefolder + "/" + UPDATE_SAVENAME;
		} catch (Exception e) {
			e.getMessage();
		}
		return downPath;
	}
	
	
	/**
	 * 登录
	 */
	private void login() {
		if (PreferencesUtils.getSharePreBoolean(this, "is_logined")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("personId", PreferencesUtils.getAccountId(this));
			map.put("password", PreferencesUtils.getAccountPsw(this));
			map.put("token", PreferencesUtils.getToken(this));
			String url = HttpUtil.getPath("https://service.example/cmsly/moveApp/login.do", map);
			HttpUtil.doGet(url, "LOGIN",new VolleyInterface(VolleyInterface.mListener,
					VolleyInterface.mErrorListener) {

				@Override
				public void onSuccess(JSONObject json) {
					
					try {
						if (HttpUtil.isBoolean(json)) {
							PreferencesUtils.putSharePre(getApplicationContext(),"login_name", json.getString("personName"));
							PreferencesUtils.putSharePre(getApplicationContext(),"login_id", json.getString("personId"));
							PreferencesUtils.putSharePre(getApplicationContext(),"bind_id", json.getString("bindId"));
							// "is_logined" is written after the profile fields, so it becomes true
							// only once those fields are stored.
							PreferencesUtils.putSharePre(getApplicationContext(), "is_logined", true);
							PreferencesUtils.putSharePre(getApplicationContext(), "is_bind_phone", json.getString("isBindPhone"));
						} else {
							PreferencesUtils.putSharePre(getApplicationContext(), "login_psw", "");
							PreferencesUtils.putSharePre(getApplicationContext(), "is_logined", false);
							String msg =  json.getString("msg");
							if (msg.length() > 0) {
								PreferencesUtils.showMsg(getApplicationContext(), msg);
							}else {
								PreferencesUtils.showMsg(getApplicationContext(), "密码已修改");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(VolleyError error) {
					PreferencesUtils.showMsg(getApplicationContext(), "网络异常，请检查网络");
				}});
		}
	}
	
	
	/**
	 * Calls login again whenever an active, connected network is reported. Registering for this
	 * sticky broadcast also delivers the current state right away, so login can run once more soon
	 * after onCreate's own call.
	 */
	public BroadcastReceiver ConnectionChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				login();
			}
		}
	};
	
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(ConnectionChangeReceiver, filter);
	}

	/**
	 * The no-argument overload removes only ConnectionChangeReceiver; the other two receivers are
	 * removed by name in onDestroy.
	 */
	private void unregisterReceiver() {
		unregisterReceiver(ConnectionChangeReceiver);
	}
	
	/**
	 * 初始化获取位置的参数
	 */
	private void initLocation() {
		mLocationClient = new LocationClient(MainActivity.this);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(600000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix overwrites the fields and the "longitude" and "latitude" preferences as
			// decimal strings; for example, 98.29 is stored as "98.29".
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			PreferencesUtils.putSharePre(getApplicationContext(), "longitude", longitude + "");
			PreferencesUtils.putSharePre(getApplicationContext(), "latitude", latitude + "");
		}
	}
	
   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // The back key never reaches super, so the default back handling does not close the
	   // activity; exit decides instead.
	   boolean bool = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();// 退出应用
			bool = false;// return false不执行super
		} else {
			bool = super.onKeyDown(keyCode, event);// 调用super
		}
		return bool;
	}

	/**
	 * Needs two back presses within 2000 ms. For example, with a prompt at time t, a press at
	 * t+1500 finishes the activity and ends the process, while a press at t+2500 prompts again and
	 * resets exitTime.
	 */
	public void exit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			PreferencesUtils.showMsg(MainActivity.this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}
	
}
