/*
 * Builds the personal centre screen: it inflates the layout, sets the header text, hides the back
 * button and routes taps on six rows through one click handler. Rows that need an account check
 * the saved login flag and either open the web page activity with a title and a service URL
 * carrying the saved bind ID, or open the login screen instead. The invite row skips the check,
 * and the settings row opens a native settings screen. Exceptions during setup and click handling
 * are swallowed, so a failure leaves the screen partly wired rather than crashing.
 */
package com.fenrorel.jyggjj.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.jyggjj.R;
import com.fenrorel.jyggjj.activity.LoginActivity;
import com.fenrorel.jyggjj.activity.SettingActivity;
import com.fenrorel.jyggjj.activity.WebviewActivity;
import com.fenrorel.jyggjj.utils.PreferencesUtils;

@SuppressLint("NewApi")
public class UserFragment extends Fragment implements View.OnClickListener {

	private TextView titleTextView;
	private View mView;

	public UserFragment() {
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters from the container are not applied;
		// initView must run after this because it reads mView.
		mView = inflater.inflate(R.layout.fragment_user, null);
		try {
			initView();
		} catch (Exception e) {
		}

		return mView;
	}

	private void initView() {
		try {
			titleTextView = (TextView) mView.findViewById(R.id.title_text);
			titleTextView.setText("个人中心");
			mView.findViewById(R.id.back_btn).setVisibility(View.GONE);

			// All six rows share this fragment as listener, so onClick tells them apart by view
			// ID.
			mView.findViewById(R.id.usergjj_layout).setOnClickListener(this);

			mView.findViewById(R.id.loan_schedule_layout).setOnClickListener(
					this);
			mView.findViewById(R.id.jiaocun_layout)
					.setOnClickListener(this);
			mView.findViewById(R.id.my_msg_layout)
					.setOnClickListener(this);
			mView.findViewById(R.id.share_layout).setOnClickListener(this);
			mView.findViewById(R.id.setting_layout).setOnClickListener(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {

		try {
			// Built for the web page activity up front; every branch for a logged-out user
			// replaces it with a login intent.
			Intent intent = new Intent(getActivity(), WebviewActivity.class);
			switch (v.getId()) {
			case R.id.usergjj_layout:
				// The bind ID is appended as the only query parameter, so the page receives the
				// saved account binding; without the login flag the user is sent to the login
				// screen instead.
				if (PreferencesUtils.getSharePreBoolean(getActivity(),
						"is_logined")) {
					intent.putExtra("title", "我的公积金");
					intent.putExtra(
							"url",
							"https://portal.fund.example/cmsly/moveApp/myAccumulationFund.do"
									+ "?bindId="
									+ PreferencesUtils.getBindId(getActivity()));
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.loan_schedule_layout:
				if (PreferencesUtils.getSharePreBoolean(getActivity(),
						"is_logined")) {
					intent.putExtra("title", "贷款进度查询");
					intent.putExtra(
							"url",
							"https://portal.fund.example/cmsly/moveApp/loanProgressQuery.do"
									+ "?bindId="
									+ PreferencesUtils.getBindId(getActivity()));
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.jiaocun_layout:
				if (PreferencesUtils.getSharePreBoolean(getActivity(),
						"is_logined")) {
					intent.putExtra("title", "缴存证明打印");
					intent.putExtra(
							"url",
							"https://portal.fund.example/cmsly/moveApp/proofPrint.do"
									+ "?bindId="
									+ PreferencesUtils.getBindId(getActivity()));
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.my_msg_layout:
				if (PreferencesUtils.getSharePreBoolean(getActivity(),
						"is_logined")) {
					intent.putExtra("title", "我的消息");
					intent.putExtra(
							"url",
							"https://portal.fund.example/cmsly/moveApp/myNewsList.do"
									+ "?bindId="
									+ PreferencesUtils.getBindId(getActivity()));
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			// The only row that opens its page without checking login and without a bind ID.
			case R.id.share_layout:
				intent.putExtra("title", "邀请好友");
				intent.putExtra("url", "https://portal.fund.example/cmsly/moveApp/inviteFriends.do");
				startActivity(intent);
				break;
			case R.id.setting_layout:
				// When logged in, this row opens the settings screen directly rather than a web
				// page.
				if (PreferencesUtils.getSharePreBoolean(getActivity(),
						"is_logined")) {
					Intent intent1 = new Intent(getActivity(),
							SettingActivity.class);
					startActivity(intent1);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

}
