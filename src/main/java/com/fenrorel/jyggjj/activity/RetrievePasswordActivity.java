/*
 * Shows a screen titled for password retrieval whose only action is a back button that closes it.
 * Exceptions raised while building the view or handling a click are caught and ignored.
 */
package com.fenrorel.jyggjj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenrorel.jyggjj.R;

	public class RetrievePasswordActivity extends Activity implements View.OnClickListener{
	//找回密码界面

	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_restieve_password);
		initView();
		}catch(Exception e){
			
		}
	}

	private void initView() {
		try{
		// The title text is set here in code rather than in the layout.
		titleTextView=(TextView) findViewById(R.id.title_text);
		titleTextView.setText("找回密码");
		
		
		findViewById(R.id.back_btn).setOnClickListener(this);
		}catch(Exception e){
			
		}
		
	}

	@Override
	public void onClick(View v) {
		try{
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
		}catch(Exception e){
			
		}
		
	}

}
