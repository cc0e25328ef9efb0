/*
 * Binds a phone number to the account using an SMS code. The code button checks for an
 * 11-character number, then fetches a code. It stores "code:phone" under phone_code, records the
 * fetch time in Constants.GET_PHONE_CODE_TIME, and starts a 60-second countdown on handler. The
 * commit button compares the typed code and number with that entry and a 15-minute window before
 * commitText calls the bind endpoint. On success, commitText marks is_bind_phone, clears the
 * stored code and time, and finishes. The skip link and the back button both just finish.
 */
package com.fenrorel.jyggjj.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenrorel.jyggjj.Constants;
import com.fenrorel.jyggjj.R;
import com.fenrorel.jyggjj.utils.HttpUtil;
import com.fenrorel.jyggjj.utils.PreferencesUtils;
import com.fenrorel.jyggjj.utils.VolleyInterface;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 功能：验证手机号页面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class VerifyPhoneNumberActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleTextView;
	private TextView skipVerifyTextView;
	private Button commitButton;
	private EditText   phoneEditText;
	private EditText   codeEditText;
	
	private Button getCodeButton;
	/**
	 * Set from the input on either button. The success callback of getCode reads it when the
	 * response arrives, to build the phone_code entry.
	 */
	String phone;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// requestWindowFeature has to come before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE); 	
			setContentView(R.layout.activity_verify_phone_number);
			initView();
		} catch (Exception e) {
		}
		
	}

	private void initView() {
		try {
			this.titleTextView = (TextView) findViewById(R.id.title_text);
			findViewById(R.id.back_btn).setOnClickListener(this);
			this.skipVerifyTextView = (TextView) findViewById(R.id.register_text);
			this.skipVerifyTextView.setText("跳过");
			this.skipVerifyTextView.setVisibility(View.VISIBLE);
			this.skipVerifyTextView.setOnClickListener(this);
			
			commitButton = (Button) findViewById(R.id.commit_btn);
			commitButton.setOnClickListener(this);
			getCodeButton = (Button) findViewById(R.id.get_securit_code);
			getCodeButton.setOnClickListener(this);
			 
			phoneEditText = (EditText) findViewById(R.id.user_phone);
			
			codeEditText = (EditText) findViewById(R.id.user_security_code);
			titleTextView.setText("验证手机号");

		} catch (Exception e) {
			 
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			String code ;
			String phone_code;
			String saveCode;
			switch (v.getId()) {
			 
			case R.id.commit_btn:
				code = codeEditText.getText().toString();
				phone = phoneEditText.getText().toString();
				if(code.length() == 0){
					PreferencesUtils.showMsg(this, "请输入验证码！");
					return;
				}
				// The entry has the form "code:phone", for example "1234:12345678901". A different
				// typed number fails this suffix test.
				phone_code =PreferencesUtils.getSharePreStr(this, "phone_code");
				if(!phone_code.endsWith(":" + phone)){
					PreferencesUtils.showMsg(this, "号码不一致！");
					return;
				}
				// Takes the text before the first colon. For "1234:12345678901", saveCode is
				// "1234".
				saveCode = phone_code.substring(0,phone_code.indexOf(":"));
				if(!code.equals(saveCode)){
					PreferencesUtils.showMsg(this, "验证码输入错误！");
					return;
				}
				//判断是否超时（15分钟）
				if(System.currentTimeMillis() - Constants.GET_PHONE_CODE_TIME  > 900000L){
					PreferencesUtils.showMsg(this, "验证码已超时，请重新获取！");
					return;
				}
				
				commitText(phone);
				break;
			case R.id.get_securit_code:
				phone = phoneEditText.getText().toString();
				if(phone.length() == 0){
					PreferencesUtils.showMsg(this, "请输入手机号！");
					return;
				}
				// Only the length is checked; the characters are not.
				if(phone.length() != 11){
					PreferencesUtils.showMsg(this, "请输入正确的手机号！");
					return;
				}
				// time is 60 only while no countdown runs, so taps during the countdown send no
				// new request.
				if(time == 60){
					getCode();
				}
				break;
			case  R.id.back_btn://返回
				 this.finish();
				break;
			case  R.id.register_text://跳过
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
  
	 
	
	@SuppressLint("NewApi")
	private void getCode(){
		// Dims and disables the button while the request is in flight. Both callbacks restore it.
		getCodeButton.setAlpha(0.5f);
		getCodeButton.setEnabled(false);
		String url = "https://portal.example/cmsly/moveApp/shortMessage.do?mobilePhone=" + phone;
		HttpUtil.doGet(url, "URL_GET_CODE", new VolleyInterface(
				VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onSuccess(JSONObject result) {
				getCodeButton.setAlpha(1f);
				getCodeButton.setEnabled(true);
				try {
					if (!HttpUtil.isBoolean(result)) {
						String msg = result.getString("msg");
						if (msg.length() > 0) {
							PreferencesUtils.showMsg(
									VerifyPhoneNumberActivity.this, msg);
						} else {
							PreferencesUtils.showMsg(
									VerifyPhoneNumberActivity.this, "获取验证码失败！");
						}
					} else {
						// The countdown starts only after a successful response. An error response
						// or failed request leaves time at 60.
						handler.sendEmptyMessage(1);
						String code = result.getString("validateCode");
						PreferencesUtils.putSharePre(
								VerifyPhoneNumberActivity.this, "phone_code",
								code + ":" + phone);
						Constants.GET_PHONE_CODE_TIME = System.currentTimeMillis();

					}
				} catch (Exception e) {
					PreferencesUtils.showMsg(VerifyPhoneNumberActivity.this,
							"获取验证码失败！");
				}
			}

			@Override
			public void onError(VolleyError error) {
				getCodeButton.setAlpha(1f);
				getCodeButton.setEnabled(true);
				PreferencesUtils.showMsg(VerifyPhoneNumberActivity.this
						.getApplicationContext(), "获取验证码失败！");
			}

		});
	}
	
	
	private void commitText(String phone){
		 
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("bindPhone", phone);
		hashMap.put("bindId", PreferencesUtils.getBindId(this));
		String url = HttpUtil.getPath("https://portal.example/cmsly/moveApp/bindPhone.do", hashMap);
		HttpUtil.doGet(url, "URL_BIND", new VolleyInterface(
				VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onSuccess(JSONObject result) {
				// The commit flow never disables the code button; this only makes sure it is
				// usable again.
				getCodeButton.setAlpha(1f);
				getCodeButton.setEnabled(true);
				try {
					if (!HttpUtil.isBoolean(result)) {
						String msg = result.getString("msg");
						if (msg.length() > 0) {
							PreferencesUtils.showMsg(
									VerifyPhoneNumberActivity.this, msg);
						} else {
							PreferencesUtils.showMsg(
									VerifyPhoneNumberActivity.this, "获取验证码失败！");
						}
					} else {
						PreferencesUtils.putSharePre(
								VerifyPhoneNumberActivity.this, "is_bind_phone", "1");
						
						PreferencesUtils.putSharePre(
								VerifyPhoneNumberActivity.this, "phone_code","");
						// The saved code was just cleared to an empty string, and the timestamp is
						// reset along with it.
						Constants.GET_PHONE_CODE_TIME = 0;
						finish();

					}
				} catch (Exception e) {
					PreferencesUtils.showMsg(VerifyPhoneNumberActivity.this,
							"获取验证码失败！");
				}
			}

			@Override
			public void onError(VolleyError error) {
				PreferencesUtils.showMsg(VerifyPhoneNumberActivity.this
						, "绑定手机号失败！");
			}

		});
	}
	@Override
	protected void onDestroy() {
		// Drops the pending countdown tick so the handler stops rescheduling itself and updating
		// the button after the screen is gone.
		handler.removeMessages(1);
		super.onDestroy();
	}

	/**
	 * Seconds left in the countdown; 60 means idle.
	 */
	private int time = 60;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each tick decrements time, shows it, and queues the next tick 1000 ms later. The
				// first tick shows 59s and the tick showing 0s comes about 59 s later. One second
				// after that, time resets to 60 and the default label returns, so a new fetch is
				// allowed.
				if(time > 0){
					 
					time --;
					handler.sendEmptyMessageDelayed(1, 1000);
					getCodeButton.setText( time + "s");
				}else{
					 
					time = 60;
					getCodeButton.setText( "获取");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
}
