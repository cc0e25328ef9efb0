/*
 * Collects the old password and the new one typed twice, checks them in order, and sends them with
 * the saved account id as parameters of a GET request. commitText fills the psw, newPsw and
 * newPsw2 fields, and changePswCommand then reads them, so a request is only sent after every
 * check passes. When the reply is accepted, the new password is saved under "login_psw" and the
 * screen closes. Otherwise the server's "msg" text or a general error message is shown.
 */
package com.fenrorel.jyggjj.activity;

import android.os.Bundle;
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

public class ChangePasswordActivity extends BaseActivity implements OnClickListener{

	private TextView titleTextView;
	private EditText passwordEditText;
	private EditText newpswEditText;
	private EditText newpsw2EditText;
	/**
	 * These hold the trimmed field text. commitText sets them, and changePswCommand and its
	 * success callback read them later.
	 */
	String psw;
	String newPsw;
	String newPsw2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_password);	
		initView();
	}
	
	private void initView()
	{
		titleTextView = (TextView)findViewById(R.id.title_text);
		titleTextView.setText("修改登录密码");
		passwordEditText = (EditText)findViewById(R.id.old_psw_edit);
		newpswEditText = (EditText)findViewById(R.id.new_psw_edit);
		newpsw2EditText = (EditText)findViewById(R.id.new_psw_edit2);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.commit_btn).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// Any exception thrown while handling a click is caught here and not reported, and the
		// screen stays open.
		try {
			switch (view.getId()) {
			case R.id.commit_btn:
				commitText();
				break;
			case R.id.back_btn:
				finish();
				break;
			}
		} catch (Exception e) {
		}
	}
	
	private void commitText()
	{
		// The checks run in a fixed order: old password, new password, repeat, then match. Each
		// failure shows one message and returns before any request is sent. Because the text is
		// trimmed, input of only spaces counts as empty.
		psw = passwordEditText.getText().toString().trim();
		if(psw.length()==0)
		{
			PreferencesUtils.showMsg(ChangePasswordActivity.this,
					"请输入原密码！");
			return;
		}

		newPsw = newpswEditText.getText().toString().trim();
		if(newPsw.length()==0)
		{
			PreferencesUtils.showMsg(ChangePasswordActivity.this,
					"请输入新密码！");
			return;
		}
		
		newPsw2 = newpsw2EditText.getText().toString().trim();
		if(newPsw2.length()==0)
		{
			PreferencesUtils.showMsg(ChangePasswordActivity.this,
					"请再次输入新密码！");
			return;
		}
		
		// Both values are compared after trimming, so "abc " and "abc" count as the same.
		if(!newPsw2.equals(newPsw))
		{
			PreferencesUtils.showMsg(ChangePasswordActivity.this,
					"两次输入的新密码不一致！");
			return;
		}
		
		changePswCommand();
	}
	
	/**
	 *  修改密码命令
	 */
	private void changePswCommand() {
		// The map carries the saved account id and both passwords, which HttpUtil.getPath joins
		// with the base URL below.
		HashMap<String, String> infoHashMap = new HashMap<String, String>();
		infoHashMap.put("personId", PreferencesUtils.getAccountId(this));
		infoHashMap.put("oldPassword", psw);
		infoHashMap.put("newPassword", newPsw);
		String url="https://service.example/cmsly/moveApp/modifyPassword.do";
		url = HttpUtil.getPath(url, infoHashMap);
		HttpUtil.doGet(url, "URL_CHANGE_PSW",new VolleyInterface(VolleyInterface.mListener, VolleyInterface.mErrorListener) {
			
			@Override
			public void onSuccess(JSONObject result) {
				if(HttpUtil.isBoolean(result))
				{
					PreferencesUtils.showMsg(getApplicationContext(), "密码修改成功!");
					// The saved password is replaced only after the server accepts the change. It
					// uses the same "login_psw" key that LoginActivity writes at sign-in.
					PreferencesUtils.putSharePre(getApplicationContext(), "login_psw", newPsw);
					finish();
				}else{
					try {
						// If the reply has no "msg" key, getString throws a JSONException, which
						// is caught below, and no message is shown.
						String msg = result.getString("msg");
						if (msg.length() > 0) {
							PreferencesUtils.showMsg(getApplicationContext(), msg);
						} else {
							PreferencesUtils.showMsg(getApplicationContext(), "修改密码出错，请重试！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}				 
			}
			
			@Override
			public void onError(VolleyError error) {
				PreferencesUtils.showMsg(getApplicationContext(), "修改密码出错，请重试！");
			}
		});
	}		
	
}
