/*
 * Checks how WebviewActivity and the main tabs route the links a page tries to open. follow hands
 * a link to the WebViewClient, asserts that the app took it over, and returns the activity
 * started, if any; when none starts, loaded shows the URL the WebView loaded instead. Login state
 * is faked in preferences through logIn, so one activity is driven through each rule in turn, with
 * earlier preference writes still in force for later links.
 */
package com.fenrorel.jyggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.fenrorel.jyggjj.activity.ChangePasswordActivity;
import com.fenrorel.jyggjj.activity.LoginActivity;
import com.fenrorel.jyggjj.activity.MainActivity;
import com.fenrorel.jyggjj.activity.PolicyListActivity;
import com.fenrorel.jyggjj.activity.VerifyPhoneNumberActivity;
import com.fenrorel.jyggjj.activity.WebviewActivity;
import com.fenrorel.jyggjj.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebLinksTest extends ServerTestBase {
	private static final String PAGE = "https://portal.example/cmsly/moveApp/";

	/**
	 * The refresh extra decides the result code the page reports when it is left.
	 */
	private ActivityController<WebviewActivity> openPage(boolean refresh) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
		intent.putExtra("title", "页面");
		intent.putExtra("url", PAGE + "page.do");
		intent.putExtra("refresh", refresh);
		return Robolectric.buildActivity(WebviewActivity.class, intent).setup();
	}

	/** follows a link of the page and answers the activity that it started, if any */
	private static Intent follow(Activity a, String link) {
		WebView web = (WebView) a.findViewById(R.id.webview);
		// A true return means the app handles the link itself instead of letting the WebView load
		// it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		return shadowOf(a).getNextStartedActivity();
	}

	private static String loaded(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static void assertOpens(Class<?> screen, Intent started) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	private static void logIn(Context c) {
		PreferencesUtils.putSharePre(c, "is_logined", true);
		PreferencesUtils.putSharePre(c, "bind_id", "b42");
	}

	@Test
	public void pageLinksFollowEachRule() {
		WebviewActivity a = openPage(false).get();
		String token = PreferencesUtils.getToken(a);
		assertNull(follow(a, PAGE + "a.do?x=1&token"));
		// A trailing token flag on a portal link is filled with the stored token; on another host,
		// below, the same flag stays as written.
		assertEquals(PAGE + "a.do?x=1&token=" + token, loaded(a));
		follow(a, "http://other.example/b.do?x=1&token");
		assertEquals("http://other.example/b.do?x=1&token", loaded(a));

		// islogin needs a login: logged out it opens LoginActivity, logged in the page loads with
		// bindId=b42 appended.
		assertOpens(LoginActivity.class, follow(a, PAGE + "c.do?islogin=1"));
		logIn(a);
		follow(a, PAGE + "c.do?islogin=1");
		assertEquals(PAGE + "c.do?islogin=1&bindId=b42", loaded(a));

		// ispass needs a verified phone, stored as is_bind_phone "1"; until then
		// VerifyPhoneNumberActivity opens.
		assertOpens(VerifyPhoneNumberActivity.class, follow(a, PAGE + "d.do?ispass=1"));
		PreferencesUtils.putSharePre(a, "is_bind_phone", "1");
		assertNull(follow(a, PAGE + "d.do?ispass=1"));
		assertEquals(PAGE + "d.do?ispass=1", loaded(a));

		Intent list = follow(a, PAGE + "getPolicyList.do?menutitle=%E6%94%BF%E7%AD%96&x=1");
		assertOpens(PolicyListActivity.class, list);
		// The percent-encoded menutitle is decoded into the title; without one the list gets a
		// fixed default title.
		assertEquals("政策", list.getStringExtra("title"));
		assertEquals("政策列表", follow(a, PAGE + "getPolicyList.do?x=1").getStringExtra("title"));
		assertOpens(ChangePasswordActivity.class, follow(a, PAGE + "modifypassword.do"));

		Intent page = follow(a, PAGE + "e.do?menutitle=%E6%96%B0%E9%97%BB");
		assertOpens(WebviewActivity.class, page);
		assertEquals("新闻", page.getStringExtra("title"));
		// A menutitle on any other page opens a new WebviewActivity with the URL unchanged.
		assertEquals(PAGE + "e.do?menutitle=%E6%96%B0%E9%97%BB", page.getStringExtra("url"));

		follow(a, PAGE + "f.do?long_lat");
		// With no stored location the long_lat flag is left as it is; once both values are stored
		// it is replaced by longitude and latitude parameters.
		assertEquals(PAGE + "f.do?long_lat", loaded(a));
		PreferencesUtils.putSharePre(a, "longitude", "98.29");
		PreferencesUtils.putSharePre(a, "latitude", "39.77");
		follow(a, PAGE + "f.do?long_lat");
		assertEquals(PAGE + "f.do?longitude=98.29&latitude=39.77", loaded(a));

		Intent call = follow(a, "tel:0937-6223456");
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// tel: links open the dialler with the dash removed from the number.
		assertEquals("tel:09376223456", call.getDataString());

		assertFalse(a.isFinishing());
		follow(a, PAGE + "g.do?returnBack=2");
		assertTrue(a.isFinishing());
		// returnBack=2 closes the page and returns backNo 2.
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("backNo", 0));
	}

	@Test
	public void backReportsRefresh() {
		// With refresh set, both the back button and the system back finish the page with
		// RESULT_OK; without it the result stays RESULT_CANCELED.
		WebviewActivity a = openPage(true).get();
		a.findViewById(R.id.back_btn).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		WebviewActivity b = openPage(true).get();
		b.onBackPressed();
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());

		WebviewActivity c = openPage(false).get();
		c.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
	}

	@Test
	public void tabPageLinksFollowTheirRules() {
		MainActivity main = MainTabsTest.launch();
		// The tab pages use another host, and the same link rules apply to it.
		String home = "https://service.example/cmsly/moveApp/";
		assertOpens(LoginActivity.class, follow(main, home + "c.do?islogin=1"));
		logIn(main);
		follow(main, home + "c.do?islogin=1&token");
		// With both flags the token comes first and bindId is appended after it.
		assertEquals(home + "c.do?islogin=1&token=" + PreferencesUtils.getToken(main) + "&bindId=b42", loaded(main));
		assertEquals("政策列表", follow(main, home + "getPolicyList.do?x=1").getStringExtra("title"));
		assertOpens(VerifyPhoneNumberActivity.class, follow(main, home + "d.do?ispass=1"));
		Intent page = follow(main, home + "e.do?menutitle=%E6%96%B0%E9%97%BB");
		assertEquals("新闻", page.getStringExtra("title"));
		PreferencesUtils.putSharePre(main, "longitude", "98.29");
		PreferencesUtils.putSharePre(main, "latitude", "39.77");
		follow(main, home + "f.do?long_lat");
		assertEquals(home + "f.do?longitude=98.29&latitude=39.77", loaded(main));
	}

	@Test
	public void logoutAsksThenBringsBackHomeTab() {
		Context c = RuntimeEnvironment.getApplication();
		logIn(c);
		PreferencesUtils.putSharePre(c, "login_id", ZHANG_ID);
		PreferencesUtils.putSharePre(c, "login_psw", ZHANG_PSW);
		MainActivity main = MainTabsTest.launch();
		main.findViewById(R.id.tab_fourth).performClick();
		// settle lets the fourth tab's page load before its WebView is read.
		settle();
		assertEquals("我的", MainTabsTest.visiblePage(main)[0]);
		WebView web = MainTabsTest.visibleWebView(main);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://service.example/cmsly/moveApp/appexit.do");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancelling the dialog closes it and keeps the login.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(PreferencesUtils.getSharePreBoolean(c, "is_logined"));

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://service.example/cmsly/moveApp/appexit.do");
		// Confirming clears the login, the password and the bind id, and switches back to the
		// first tab with its home title.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		settle();
		assertFalse(PreferencesUtils.getSharePreBoolean(c, "is_logined"));
		assertEquals("", PreferencesUtils.getAccountPsw(c));
		assertEquals("", PreferencesUtils.getBindId(c));
		assertTrue(main.findViewById(R.id.tab_first).isSelected());
		assertEquals("嘉峪关公积金", MainTabsTest.visiblePage(main)[0]);
	}
}
