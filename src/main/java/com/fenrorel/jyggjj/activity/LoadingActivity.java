/*
 * A full-screen loading screen that shows the "title" extra and ignores the Back key. It keeps
 * itself in a static field from onCreate until onDestroy. Other code, such as LoginActivity's
 * request callbacks, reaches it through getInstance and calls finish when the work is done.
 */
package com.fenrorel.jyggjj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.fenrorel.jyggjj.R;

public class LoadingActivity extends Activity
{
	/**
	 * Holds the live instance. It is null before onCreate and again after onDestroy.
	 */
	public static LoadingActivity mActivity = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		mActivity = this;
		TextView tv = (TextView)findViewById(R.id.tv_loading_title);
		String title = getIntent().getStringExtra("title");
		System.out.println("loading title=" + title);
		tv.setText(title);		
	}
	
	public static LoadingActivity getInstance()
	{
		// Both branches yield mActivity, so this returns the field as it is, possibly null.
		// Callers check for null before calling finish.
		return null == mActivity ? null : mActivity;
	}

	@Override
	@SuppressLint("NewApi") protected void onResume()
	{
		super.onResume();
		
	}
	
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		mActivity = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 加载中屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Returning true consumes Back, so the screen closes only when finish is called
			// elsewhere.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
