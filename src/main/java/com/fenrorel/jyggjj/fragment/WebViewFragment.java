/*
 * Shows one remote page in a WebView under a given title, with a looping loading animation that
 * runs until the page reports full progress. Every link the page follows passes through a client
 * that rewrites the URL (fresh token, bind ID, saved coordinates) and then hands it to a native
 * screen, navigates back, or loads it in place. The page reloads when connectivity returns and, on
 * start, when more than a day has passed since the last stamped load. onCreateView registers the
 * connectivity receiver that onDestroy unregisters, so the two calls must stay paired.
 */
package com.fenrorel.jyggjj.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.jyggjj.R;
import com.fenrorel.jyggjj.activity.ChangePasswordActivity;
import com.fenrorel.jyggjj.activity.LoginActivity;
import com.fenrorel.jyggjj.activity.PolicyListActivity;
import com.fenrorel.jyggjj.activity.VerifyPhoneNumberActivity;
import com.fenrorel.jyggjj.activity.WebviewActivity;
import com.fenrorel.jyggjj.utils.LogUtil;
import com.fenrorel.jyggjj.utils.PreferencesUtils;
import com.fenrorel.jyggjj.view.MyDialog;

import java.net.URLDecoder;
import java.util.Date;

@SuppressLint({ "NewApi", "ValidFragment" })
public class WebViewFragment extends BaseFragment {

	private TextView titleTextView;
	private WebView webView;
	private ImageView imageView;
	AnimationDrawable hyperspaceJumpAnimation;
	// The starting page; isStartHost measures every later link against this host.
	private String url = "";
	private long time;
	private String titleString;
	private boolean isRefresh;

	public WebViewFragment(String title, String url) {
		super();
		titleString = title;
		this.url = url;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(this, R.layout.fragment_webview);
		titleTextView = (TextView) findViewById(R.id.title_text);
		titleTextView.setText(titleString);
		findViewById(R.id.back_btn).setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		imageView = (ImageView) findViewById(R.id.img);
		hyperspaceJumpAnimation = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.image_loading);
		imageView.setBackgroundDrawable(hyperspaceJumpAnimation);
		// Registered here and unregistered in onDestroy; Android throws when unregistering a
		// receiver that was never registered.
		registerReceiver();
		LogUtil.i("WebViewFragment" + titleString + url);
		if (url.contains("eachRefresh")) {
			isRefresh = true;
		} else {
			isRefresh = false;
		}
		initView();
	}

	private void initView() {
		titleTextView.setText(titleString);
		webView.loadUrl(url);
		// Stamps the load time that onStart compares against to decide on a daily reload.
		Long time = new Date().getTime();
		PreferencesUtils.putSharePre(getActivity(), "time", String.valueOf(time));
		hyperspaceJumpAnimation.start();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("token") && isStartHost(url)) {
					// Strips every existing token parameter, keeping the separator before it, then
					// appends the saved token: ?a=1&token=old&b=2 becomes ?a=1&b=2&token=<saved>,
					// and ?a=1&token=old becomes ?a=1&token=<saved> because the trailing & is
					// reused. This happens only on the starting host.
					url = url.replaceAll("([?&])token(=[^&]*)?(&|$)", "$1");
					url = url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + "token="
							+ PreferencesUtils.getToken(getActivity());
				}
				// Links marked islogin need an account: logged-out users go to login and the link
				// is dropped, while logged-in users on the starting host get their bind ID
				// appended.
				if (url.contains("islogin")) {
					if (!PreferencesUtils.getSharePreBoolean(getActivity(),
							"is_logined")) {
						// 未登录
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(intent);
						return true;
					} else if (isStartHost(url)) {
						// 已登录
						url = url + "&bindId="
								+ PreferencesUtils.getBindId(getActivity());
					}
				}
				// These branches are exclusive: a link marked ispass that passes the phone check
				// skips the native-screen checks below and goes on to the location and title
				// handling.
				if (url.contains("ispass")) {
					if (!PreferencesUtils.getSharePreStr(getActivity(),
							"is_bind_phone").equals("1")) {
						// 未验证过手机号
						Intent intent = new Intent(getActivity(),
								VerifyPhoneNumberActivity.class);
						startActivity(intent);
						return true;
					}
				} else if (url.contains("getPolicyList.do")) {
					Intent startActivityIntent = new Intent(getActivity(),
							PolicyListActivity.class);
					String urlString = url + "&";
					// The appended & lets the search end even when menutitle is the last
					// parameter; 10 is the length of menutitle=, so ?menutitle=News&id=3 yields
					// News.
					int index = urlString.indexOf("menutitle=");
					String restitle = urlString.substring(index + 10,
							urlString.indexOf("&", index));
					if (index == -1) {
						restitle = "政策列表";
					}
					restitle = java.net.URLDecoder.decode(restitle);
					startActivityIntent.putExtra("title", restitle);
					startActivityIntent.putExtra("url", url);
					startActivity(startActivityIntent);
					return true;
				} else if (url.contains("modifypassword")) {
					Intent startActivityIntent = new Intent(getActivity(),
							ChangePasswordActivity.class);
					// This branch does not return, so the link also goes on to the checks below
					// and is loaded in place unless a later branch applies.
					startActivityForResult(startActivityIntent, 1);
				} else if (url.contains("appexit")) {
					showDialog();
					return true;
				} else if (url.contains("share_1") || url.contains("share_2")
						|| url.contains("share_3") || url.contains("share_4")
						|| url.contains("share_5")) {
					return true;
				}
				if (url.contains("long_lat")) {
					String longitude = PreferencesUtils.getSharePreStr(
							getActivity(), "longitude");
					String latitude = PreferencesUtils.getSharePreStr(
							getActivity(), "latitude");
					if (!TextUtils.isEmpty(longitude)
							&& !TextUtils.isEmpty(latitude)) {
						// The long_lat placeholder becomes longitude=...&latitude=... only when
						// both saved values exist; otherwise it stays in the URL unchanged.
						url = url.replace("long_lat", "longitude=" + longitude
								+ "&latitude=" + latitude);
						// 日志中隐藏token
						LogUtil.i("url" + url.replaceAll("token=[^&]*", "token=***"));
					}
				}
				if (url.contains("menutitle")) {
					Intent startActivityIntent = new Intent(getActivity(),
							WebviewActivity.class);
					startActivityIntent.putExtra("url", url);
					String urlString = url + "&";
					int index = urlString.indexOf("menutitle=");
					String restitle = urlString.substring(index + 10,
							urlString.indexOf("&", index));
					restitle = java.net.URLDecoder.decode(restitle);
					LogUtil.i(restitle + url.replaceAll("token=[^&]*", "token=***"));
					startActivityIntent.putExtra("title", restitle);
					startActivity(startActivityIntent);

					// 判断跳回哪个页面
				} else if (url.contains("returnBack=")) {
					// returnBack=1 steps back one page and returnBack=2 two pages; any other value
					// neither navigates nor loads the link.
					if (url.contains("returnBack=1")) {
						webView.goBack();
					} else if (url.contains("returnBack=2")) {
						webView.goBackOrForward(-2);

					}
				} else {
					view.loadUrl(url);
				}

				return true;
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the loader is hidden and stopped; any lower value shows it again only if
				// it was hidden, so repeated progress events do not restart the animation.
				if (newProgress == 100) {
					imageView.setVisibility(View.GONE);
					hyperspaceJumpAnimation.stop();
				} else {
					if (imageView.getVisibility() == View.GONE) {
						imageView.setVisibility(View.VISIBLE);
						if (!hyperspaceJumpAnimation.isRunning()) {
							hyperspaceJumpAnimation.start();
						}
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	// Compares hosts ignoring case; false when either URL has no host, so a host-less start URL
	// turns off token and bind ID rewriting.
	private boolean isStartHost(String target) {
		String baseHost = Uri.parse(this.url).getHost();
		String targetHost = Uri.parse(target).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
	}

	// 调起退出登录dialog
	private void showDialog() {
		MyDialog.Builder builder = new MyDialog.Builder(getActivity());
		builder.setMessage("确认退出登录？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Logging out clears the login flag, saved password and bind ID, then broadcasts
				// the quit action to whatever listens for it.
				PreferencesUtils.putSharePre(getActivity(), "is_logined", false);
				PreferencesUtils.putSharePre(getActivity(), "login_psw", "");
				PreferencesUtils.putSharePre(getActivity(), "bind_id", "");
				Intent intentQuit = new Intent("com.fenrorel.jggjj.quit_app");
				getActivity().sendBroadcast(intentQuit);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		Long time = new Date().getTime();
		Long before = Long.valueOf(PreferencesUtils.getSharePreStr(getActivity(), "time"));
		// 86400000 ms is 24 hours: a page last stamped more than a day ago is reloaded and the
		// stamp renewed. Long.valueOf throws NumberFormatException if the stored time is not a
		// number.
		if (time - before > (86400000)) {
			webView.reload();
			PreferencesUtils.putSharePre(getActivity(), "time", String.valueOf(time));
		}
	}

	private void registerReceiver() {
		IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(ConnectionChangeReceiver, mFilter);
	}

	private void unregisterReceiver() {
		getActivity().unregisterReceiver(ConnectionChangeReceiver);
	}

	public BroadcastReceiver ConnectionChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mActiveNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// Reloads only when an active network is actually connected, so disconnect broadcasts
			// cause no reload.
			if (mActiveNetInfo != null && mActiveNetInfo.isConnected()) {
				webView.reload();
			}
		}
	};
}
