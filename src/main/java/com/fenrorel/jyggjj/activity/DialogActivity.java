/*
 * Shows a message dialog built from the "msg" and "url" extras. On confirm it opens the url in
 * WebviewActivity, with msg as the title. A url that contains "islogin" needs a signed-in user.
 * When the "is_logined" preference is true, the stored bind id is appended; otherwise
 * LoginActivity is started and the dialog stays open. Cancel just closes the dialog.
 */
package com.fenrorel.jyggjj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenrorel.jyggjj.R;
import com.fenrorel.jyggjj.utils.PreferencesUtils;

public class DialogActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog);
		final String msg = getIntent().getStringExtra("msg");
		final String url = getIntent().getStringExtra("url");
		Button ok = (Button) findViewById(R.id.positiveButton);
		ok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// u is a separate copy, so the bindId suffix only goes into the login-gated
				// branch. The suffix starts with "&", so "...?islogin=1" becomes
				// "...?islogin=1&bindId=<id>".
				String u = url;					
					// 如果网址里包含islogin 则需登录后才能访问，未登录时跳转登陆界面
				if(url.contains("islogin")){
					if ( PreferencesUtils.getSharePreBoolean(getApplicationContext(), "is_logined")) {
						u = u + "&bindId=" + PreferencesUtils.getBindId(getApplicationContext());
						Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
						intent.putExtra("url", u);
						intent.putExtra("title", msg);
						startActivity(intent);
						finish();
					} else {
						// finish is not called here, so after logging in the user comes back to
						// this dialog and can confirm again.
						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
					}
				}else {
					Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", msg);
					startActivity(intent);
					finish();
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.negativeButton);
		cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		TextView tv = (TextView)findViewById(R.id.message);
		tv.setText(msg);
	}
}
