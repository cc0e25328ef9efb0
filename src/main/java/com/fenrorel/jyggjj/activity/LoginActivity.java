/*
 * Signs a user in with an identity number and password, and also fetches a site notice to show on
 * the form. commitText validates the fields into id and psw. loginCommand then checks
 * connectivity, blocks repeat submissions with IS_LOADING, shows LoadingActivity and sends a GET
 * request. When the reply is accepted, the profile values and the "is_logined" flag are written to
 * preferences; DialogActivity reads that flag. The other buttons open the reset, retrieve or
 * register screens.
 */
package com.fenrorel.jyggjj.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenrorel.jyggjj.R;
import com.fenrorel.jyggjj.utils.HttpUtil;
import com.fenrorel.jyggjj.utils.PreferencesUtils;
import com.fenrorel.jyggjj.utils.VolleyInterface;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener {

	private EditText identityCardEditText;
	private EditText pswEditText;

	private TextView titleTextView;

	String id;
	String psw;
	/**
	 * True from the start of a login request until its callback has run. While it is true, further
	 * login taps return early.
	 */
	boolean IS_LOADING = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		findViewById(R.id.register_text).setVisibility(View.VISIBLE);
		findViewById(R.id.register_text).setOnClickListener(this);
		findViewById(R.id.forget_psw_btn).setOnClickListener(this);
		findViewById(R.id.find_psw_btn).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		identityCardEditText = (EditText) findViewById(R.id.user_name);
		pswEditText = (EditText) findViewById(R.id.user_psw);
		titleTextView = (TextView) findViewById(R.id.title_text);
		titleTextView.setText("登录");
		// This local shadows the id field and is only used to prefill the input with the saved
		// account id. It assumes getAccountId returns a non-null string, since length() is called
		// on it.
		String id = PreferencesUtils.getAccountId(getApplicationContext());
		if (id.length() > 0) {
			identityCardEditText.setText(id);

		}
		getMsgContent();//请求网站通知内容
	}
	
	/**
	 * 请求网站通知内容
	 */
	private void getMsgContent() {
		String url="https://service.example/cmsly/moveApp/";
		url = url + "sysConfigSer.do?configId=1008";
		HttpUtil.doGet(url, "URL_STRING",new VolleyInterface(VolleyInterface.mListener, VolleyInterface.mErrorListener) {
			
			@Override
			public void onSuccess(JSONObject result) {
				try {
					// The notice is shown only when the reply is accepted and "curValue" is
					// non-empty. Its text is rendered as HTML.
					if(HttpUtil.isBoolean(result)){
						String code = result.getString("curValue");
						if(code!=null && code.length()>0){
							findViewById(R.id.msg_show).setVisibility(View.VISIBLE);
							TextView textview=(TextView)findViewById(R.id.show_content_txt);;
							textview.setText(Html.fromHtml(code));
						}
					}						 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(VolleyError error) {
			}
		});	
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_btn:
			commitText();
			break;
		case R.id.forget_psw_btn:
			// 忘记密码
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			// Forgot-password and register both open ResetPasswordActivity and differ only in the
			// "type" extra: 0 here, 1 below. Registering also closes this screen.
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.find_psw_btn:
			// 登录密码找回
			Intent intent2 = new Intent(this, RetrievePasswordActivity.class);
			startActivity(intent2);
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.register_text:
			// 注册
			Intent intent3 = new Intent(this, ResetPasswordActivity.class);
			intent3.putExtra("type", 1);
			startActivity(intent3);
			finish();
			break;
		default:
			break;
		}
	}

	private void commitText() {
		id = identityCardEditText.getText().toString().trim();
		if (id.length() == 0) {
			PreferencesUtils.showMsg(LoginActivity.this, "请输入身份证号！");
			return;
		}
		// Only the length is checked. For example, 17 characters are rejected while 18 or more
		// pass, and the characters themselves are not checked.
		if (id.length() < 18) {
			PreferencesUtils.showMsg(LoginActivity.this, "请输入正确的身份证号！");
			return;
		}
		psw = pswEditText.getText().toString().trim();
		if (psw.length() == 0) {
			PreferencesUtils.showMsg(LoginActivity.this, "请输入网站查询密码！");
			return;
		}

		loginCommand();
	}

	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, and the method then
			// returns false.
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 登录命令
	 */
	private void loginCommand() {
		try {
			// Connectivity is checked before the IS_LOADING guard, so an offline tap never sets
			// the flag.
			if (!isNetworkConnected(LoginActivity.this)) {
				PreferencesUtils.showMsg(getApplicationContext(), "网络不可用，请检查网络并重试！");
				return;
			}
			if (IS_LOADING) {
				Log.i("login", "is loading   return");
				return;
			}
			// The flag is set before the loading screen and the request, so a second tap during
			// the request hits the guard above.
			IS_LOADING = true;
			Intent loading = new Intent(this, LoadingActivity.class);
			loading.putExtra("title", getString(R.string.logining));
			startActivity(loading);
			HashMap<String, String> infoHashMap = new HashMap<String, String>();
			infoHashMap.put("personId", id);
			infoHashMap.put("password", psw);
			// The request sends the stored token along with the credentials.
			infoHashMap.put("token", PreferencesUtils.getToken(LoginActivity.this));
			String url = "https://service.example/cmsly/moveApp/login.do";
			url = HttpUtil.getPath(url, infoHashMap);
			HttpUtil.doGet(url, "LOGIN",new VolleyInterface(VolleyInterface.mListener, VolleyInterface.mErrorListener) {				
				@Override
				public void onSuccess(JSONObject result) {
					// The loading screen is closed before the reply is parsed, so it goes away
					// whichever branch runs.
					if(null!=LoadingActivity.getInstance())
						LoadingActivity.getInstance().finish();
					try {
						if (HttpUtil.isBoolean(result)) {
							// Each getString throws if its key is missing. In that case the keys
							// not yet written are skipped, including "is_logined", and the catch
							// below only closes the loading screen.
							PreferencesUtils.putSharePre(LoginActivity.this, "login_name",
									result.getString("personName"));
							PreferencesUtils.putSharePre(LoginActivity.this, "login_id",
									result.getString("personId"));
							PreferencesUtils.putSharePre(LoginActivity.this, "login_psw", psw);
							PreferencesUtils.putSharePre(LoginActivity.this, "bind_id",
									result.getString("bindId"));
							PreferencesUtils.putSharePre(LoginActivity.this, "is_bind_phone",
									result.getString("isBindPhone"));
							PreferencesUtils.putSharePre(LoginActivity.this, "is_logined", true);
							finish();
						} else {
							String msg = result.getString("msg");
							if (msg.length() > 0) {
								PreferencesUtils.showMsg(LoginActivity.this, msg);
							} else {
								PreferencesUtils.showMsg(LoginActivity.this, "登陆失败，请检查网络并重试！");
							}
						}
					} catch (Exception e) {
						if (null != LoadingActivity.getInstance())
							LoadingActivity.getInstance().finish();
					}
					// The flag is reset after either branch, and after the catch, so the next tap
					// can try again.
					IS_LOADING = false;
				}
				
				@Override
				public void onError(VolleyError error) {
					if (null != LoadingActivity.getInstance()) {
						Log.i("login", "loadingactivity is not null   finish");
						LoadingActivity.getInstance().finish();
					}
					PreferencesUtils.showMsg(LoginActivity.this, "登陆失败，请检查网络并重试！");
					// The flag is cleared here as well, so a network failure does not block later
					// attempts.
					IS_LOADING = false;
				}
			});
		} catch (Exception e) {
			// An exception while preparing or sending the request shows the same general failure
			// message.
			PreferencesUtils.showMsg(LoginActivity.this, "登陆失败，请检查网络并重试！");
		}
	}

}
