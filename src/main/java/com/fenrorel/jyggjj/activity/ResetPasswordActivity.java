/*
 * Runs a two-mode form: with "type" 0 it resets a password, and with 1 it verifies identity and
 * saves a login. Tapping get-code checks the ID and phone, asks the server for a code, and on
 * success stores the returned code, the phone and the request time. It then starts a 60-second
 * countdown on the button through the Handler. Commit checks the form against those stored values
 * and a 15-minute window, then sends it to one of two endpoints chosen by type. The counter "time"
 * also acts as a gate: get-code only does anything while it is 60.
 */
package com.fenrorel.jyggjj.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenrorel.jyggjj.Constants;
import com.fenrorel.jyggjj.R;
import com.fenrorel.jyggjj.utils.HttpUtil;
import com.fenrorel.jyggjj.utils.PreferencesUtils;
import com.fenrorel.jyggjj.utils.VolleyInterface;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 重置密码界面
 * 
 */
@TargetApi(11)
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTextView;

	private EditText nameEditText;
	private EditText idEditText;
	private EditText passwordEditText;
	/**
	 * Confirmation password field, shown and compared only in reset mode (type 0).
	 */
	private EditText passwordEditText1;
	private EditText phoneEditText;
	private EditText codeEditText;
	private Button getCodeButton;
	private CheckBox checkBox;
    private Button commitButton;
	private Context mContext;

	/**
	 * 0为重置，1为注册
	 */
	private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_password);
        mContext = this;
        // A missing "type" extra falls back to 0, reset mode.
        type = getIntent().getExtras().getInt("type", 0);
        initView();
    }

    private void initView() {

        titleTextView = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.back_btn).setOnClickListener(this);
        commitButton = (Button) findViewById(R.id.commit_btn);
        commitButton.setOnClickListener(this);
        findViewById(R.id.protocal_textview).setOnClickListener(this);

        phoneEditText = (EditText) findViewById(R.id.user_phone);
        passwordEditText1 = (EditText) findViewById(R.id.user_psw_2);
        nameEditText = (EditText) findViewById(R.id.user_name);
        idEditText = (EditText) findViewById(R.id.user_id);
        passwordEditText = (EditText) findViewById(R.id.user_psw);
        codeEditText = (EditText) findViewById(R.id.user_security_code);
        getCodeButton = (Button) findViewById(R.id.get_securit_code);
        getCodeButton.setOnClickListener(this);

        // Type 1 loads a server notice, shows the agreement row and hides the confirm field; a
        // type other than 0 or 1 keeps the layout's defaults.
        if (type == 1) {
            getMsgContent();
            findViewById(R.id.regist_protocal_layout).setVisibility(View.VISIBLE);
            titleTextView.setText("身份验证");
            passwordEditText1.setVisibility(android.view.View.GONE);
        } else if (type == 0) {
            titleTextView.setText("密码重置");
            passwordEditText1.setVisibility(android.view.View.VISIBLE);
        }


        checkBox = (CheckBox) findViewById(R.id.agree_protocol_checkbox);
        // The commit button is usable only while the box is checked; alpha 0.5 marks it as
        // disabled.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SuppressLint({"NewApi", "NewApi"})
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (b) {
                    commitButton.setEnabled(true);
                    commitButton.setAlpha(1f);
                } else {
                    commitButton.setAlpha(0.5f);
                    commitButton.setEnabled(false);
                }
            }
        });

    }

	@Override
	public void onClick(View view) {
		// An exception thrown by any branch is caught and dropped, so that tap shows nothing.
		try {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.commit_btn:

			commitText();
			break;
			case R.id.get_securit_code:
                // time is 60 only while no countdown runs, so taps during a countdown are ignored.
                if(time==60){
                    String etId = idEditText.getText().toString().trim();
                    if (etId.length() == 0) {
                        PreferencesUtils.showMsg(mContext, "请输入身份证号！");
                        return;
                    }
                    // The ID is trimmed and needs at least 18 characters; the phone is not trimmed
                    // and needs exactly 11.
                    if (etId.length() < 18) {
                        PreferencesUtils.showMsg(mContext, "请输入正确的身份证号！");
                        return;
                    }
                    String etPhone = phoneEditText.getText().toString();
                    if (etPhone.length() == 0) {
                        PreferencesUtils.showMsg(mContext, "请输入手机号！");
                        return;
                    }
                    if (etPhone.length() != 11) {
                        PreferencesUtils.showMsg(mContext, "请输入正确的手机号！");
                        return;
                    }
                    getCode(etId, etPhone);
                }
				break;

			case R.id.protocal_textview:{
				Intent intent=new Intent(getApplicationContext(),WebviewActivity.class);
				intent.putExtra("title", "身份验证协议");
				intent.putExtra("url", "https://portal.example/cmsly/moveApp/registrationAgreement.do");
				startActivity(intent);
			}
				break;
		default:
			break;
		}
		}catch(Exception e){
			
		}
	}
	private void getMsgContent() {
		// Fetches a configuration value; failures are ignored and leave the notice area hidden.
		HttpUtil.doGet("https://portal.example/cmsly/moveApp/sysConfigSer.do?configId=1008", "URL_STRING", new VolleyInterface(
				VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onSuccess(JSONObject result) {

				try {
					if (HttpUtil.isBoolean(result)) {
						String code = result.getString("curValue");
						// The notice is shown only when curValue is non-empty, and its text is
						// rendered as HTML.
						if (code != null && code.length() > 0) {
							findViewById(R.id.msg_show).setVisibility(android.view.View.VISIBLE);
							TextView textView=(TextView)findViewById(R.id.show_content_txt);
							textView.setText(Html.fromHtml(code));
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

	private void getCode(String etId, final String etPhone) {
        // The button is disabled for the request and re-enabled in both callbacks, so a second
        // request cannot start meanwhile.
        getCodeButton.setAlpha(0.5f);
        getCodeButton.setEnabled(false);
		String url = "https://portal.example/cmsly/moveApp/getJyShortMessage.do" + "?mobilePhone=" + etPhone + "&personId=" + etId;
        // Clearing the stored code makes commitText refuse until a new code arrives.
        phoneCode="";
        HttpUtil.doGet(url, "URL_GET_CODE", new VolleyInterface(
				VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onSuccess(JSONObject result) {

				try {
                    getCodeButton.setAlpha(1f);
                    getCodeButton.setEnabled(true);
					if (!HttpUtil.isBoolean(result)) {
						String msg = result.getString("msg");
						if (msg.length() > 0) {
                            PreferencesUtils.showMsg(mContext, msg);
                        } else {
                            PreferencesUtils.showMsg(mContext, "获取验证码失败,请检查身份证和手机号是否匹配");
                        }
					} else {
						// The phone is remembered so commitText can require the same number, and
						// message 1 starts the countdown at once.
						phone = etPhone;
                        // 倒计时
                        handler.sendEmptyMessage(1);
                        phoneCode = result.getString("validateCode");
                        // The timestamp is kept in a static field of Constants, which commitText
                        // reads for its 15-minute check.
                        Constants.GET_PHONE_CODE_TIME = System.currentTimeMillis();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(VolleyError error) {
                getCodeButton.setAlpha(1f);
                getCodeButton.setEnabled(true);
                PreferencesUtils.showMsg(getApplicationContext(), "获取验证码失败！");
			}
		});
	}
    /**
     * Form values are stored as fields because the callback in registCommand reads psw after
     * commitText has returned.
     */
    String id;
    String phone;
    String name;
    String psw;
    String phoneCode;

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own message.
     */
    private void commitText() {
        name = nameEditText.getText().toString().trim();
        if (name.length() == 0) {
            PreferencesUtils.showMsg(this, "请输入姓名！");
            return;
        }
        id = idEditText.getText()
                .toString().trim();
        if (id.length() == 0) {
            PreferencesUtils.showMsg(this, "请输入身份证号！");
            return;
        }
        if (id.length() < 18) {
            PreferencesUtils.showMsg(this, "请输入正确的身份证号！");
            return;
        }

        psw = passwordEditText.getText().toString().trim();
        if (psw.length() == 0) {
            PreferencesUtils.showMsg(this, "请输入密码！");
            return;
        }

        if (type == 0) {
            String psw1 = passwordEditText1.getText().toString().trim();
            if (!psw.equals(psw1)) {
                PreferencesUtils.showMsg(this, "两次密码不一致！");
                return;
            }
        }
        String newPhone = phoneEditText.getText()
                .toString().trim();
        if (newPhone.length() == 0) {
            PreferencesUtils.showMsg(this, "请输入手机号！");
            return;
        }
        String code = codeEditText.getText().toString().trim();
        if (code.length() == 0) {
            PreferencesUtils.showMsg(this, "请输入验证码！");
            return;
        }
        // phoneCode is non-empty only after a successful get-code response.
        if(TextUtils.isEmpty(phoneCode)) {
            PreferencesUtils.showMsg(getApplicationContext(), "请先获取验证码");
            return;
        }

        // The number must match the one the code was sent to, since that stored number is what
        // registCommand submits.
        if(!newPhone.equals(phone)) {
            PreferencesUtils.showMsg(getApplicationContext(), "与之前输入号码不一致！");
            return;
        }

        if(!code.equals(phoneCode)) {
            PreferencesUtils.showMsg(getApplicationContext(), "验证码输入错误！");
            return;
        }
        long now=System.currentTimeMillis();
        // 900*1000 ms is 15 minutes: a code fetched at t and submitted at t+901 s is rejected.
        if(now-Constants.GET_PHONE_CODE_TIME>900*1000){
            PreferencesUtils.showMsg(getApplicationContext(), "验证码已超时，请重新获取！");
            return;
        }
        registCommand();
    }

	/**
	 * Chooses the reset or registration endpoint by type and passes it with the form map to
	 * HttpUtil.getPath to build the request URL.
	 */
	private void registCommand() {
		String s = null;

		if (type == 0) {
			s = "https://portal.example/cmsly/moveApp/resetPassword.do";
		} else {
			s = "https://portal.example/cmsly/moveApp/shortMessageRegister.do";
		}

		HashMap<String, String> hashMap = new HashMap<String, String>();

		hashMap.put("personName", name);
		hashMap.put("personId", id);
		hashMap.put("password", psw);
		// Uses the number that received the code, which commitText has already required to equal
		// the entered one.
		hashMap.put("mobilePhone", phone);
		hashMap.put("token", PreferencesUtils.getToken(this));
		String newUrl = HttpUtil.getPath(s, hashMap);

		HttpUtil.doGet(newUrl, "URL_RESET", new VolleyInterface(VolleyInterface.mListener,
				VolleyInterface.mErrorListener) {

			@Override
			public void onSuccess(JSONObject result) {

				try {
					// HttpUtil.isBoolean decides success; on failure the server's msg is shown, or
					// a generic message when it is empty.
					if (HttpUtil.isBoolean(result)) {
						if (type == 1) {
							PreferencesUtils.showMsg(mContext, "身份验证成功!");
							// Registration stores the returned name, ID and bindId with the
							// entered password, and marks the user logged in with a bound phone.
							PreferencesUtils.putSharePre(mContext, "login_name",
									result.getString("personName"));
							PreferencesUtils.putSharePre(mContext, "login_id",
									result.getString("personId"));
							PreferencesUtils.putSharePre(mContext, "login_psw", psw);
							PreferencesUtils.putSharePre(mContext, "bind_id",
									result.getString("bindId"));
							PreferencesUtils.putSharePre(mContext, "is_logined", true);
							PreferencesUtils.putSharePre(mContext, "is_bind_phone", "1");

							finish();
						} else {
							PreferencesUtils.showMsg(mContext, "密码重置成功，请重新登陆!");
							// A reset clears the logged-in flag and the stored phone_code, and
							// zeroes the code timestamp before closing.
							PreferencesUtils.putSharePre(mContext, "is_logined", false);
                            PreferencesUtils.putSharePre(mContext, "phone_code", "");
                            Constants.GET_PHONE_CODE_TIME=0l;
							finish();
						}
					} else {
						String msg = result.getString("msg");
						if (msg.length() > 0) {
							PreferencesUtils.showMsg(mContext, msg);
						} else {
							PreferencesUtils.showMsg(mContext, "操作失败，请检查网络并重试！");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(VolleyError error) {
				PreferencesUtils.showMsg(mContext, "操作失败，请检查网络并重试！");
			}
		});
	}

    @Override
    protected void onDestroy() {
        // Dropping pending ticks stops the Handler from updating the button after the screen is
        // destroyed.
        handler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * Countdown seconds left; 60 means idle.
     */
    private int time=60;
    /**
     * Each tick lowers time by one, shows it on the button and schedules the next tick a second
     * later. From 60 the labels run "59s" down to "0s", and the following tick sets time back to
     * 60 and restores the button label.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:{
                    if(time>0){
                        time--;
                        handler.sendEmptyMessageDelayed(1, 1000);
                        getCodeButton.setText(time+"s");
                    }else{
                        time=60;
                        getCodeButton.setText("获取");
                    }
                }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
