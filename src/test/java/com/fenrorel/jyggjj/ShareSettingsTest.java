/*
 * Checks the share and account actions of three places: links in a web page, the rows of the
 * settings screen and the rows of the personal-centre fragment. Share targets are detected through
 * packages installed in Robolectric's package manager, and each share is observed as the intent
 * the activity starts, or as a toast and no intent when the package is absent. The last test shows
 * that the account rows tried while logged out send the user to LoginActivity and, once is_logined
 * and bind_id are stored, open pages whose URL carries the bind id.
 */
package com.fenrorel.jyggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.fenrorel.jyggjj.activity.ChangePasswordActivity;
import com.fenrorel.jyggjj.activity.LoginActivity;
import com.fenrorel.jyggjj.activity.SettingActivity;
import com.fenrorel.jyggjj.activity.WebviewActivity;
import com.fenrorel.jyggjj.fragment.UserFragment;
import com.fenrorel.jyggjj.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareSettingsTest extends ServerTestBase {

	private static void install(String... packages) {
		for (String name : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			// Only packageName is set, which is enough for the package manager to report the
			// package as installed.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	private static WebviewActivity page() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
		intent.putExtra("title", "分享");
		intent.putExtra("url", "https://portal.example/cmsly/moveApp/share.do");
		return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
	}

	private static Intent share(WebviewActivity a, String link) {
		WebView web = (WebView) a.findViewById(R.id.webview);
		// All share links share the page prefix, so callers pass only the part after moveApp/.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example/cmsly/moveApp/" + link);
		return shadowOf(a).getNextStartedActivity();
	}

	private static void assertShared(String app, String text, Intent sent) {
		assertEquals(app, sent.getPackage());
		// The shared text doubles as the assertion message, so a failure shows what was actually
		// sent.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains(text));
	}

	@Test
	public void pageSharesReachInstalledApps() {
		install("com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo");
		WebviewActivity a = page();
		Intent wx = share(a, "do.do?share_1");
		assertShared("com.tencent.mm", "住房公积金 圆您住房梦 https://portal.example/cmsly/moveApp/afterShare.do", wx);
		// share_1 and share_2 go to the same package and differ in the scene extra, 0 and 1.
		assertEquals(0, wx.getIntExtra("scene", -1));
		assertEquals(1, share(a, "do.do?share_2").getIntExtra("scene", -1));
		assertShared("com.sina.weibo", "住房公积金 圆您住房梦 https://portal.example/cmsly/moveApp/afterShare.do", share(a, "do.do?share_3"));
		assertShared("com.tencent.mobileqq", "住房公积金 圆您住房梦 https://portal.example/cmsly/moveApp/afterShare.do", share(a, "do.do?share_4"));
		Intent qq = share(a, "do.do?share_5");
		// share_5 is checked only for the text before the link, and it adds a subject line.
		assertShared("com.tencent.mobileqq", "住房公积金 圆您住房梦", qq);
		assertEquals("示例服务中心", qq.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void pageSharesSayWhenAppIsMissing() {
		WebviewActivity a = page();
		// With nothing installed no intent starts; share_3 and share_5 each leave their own
		// message as a toast.
		assertNull(share(a, "do.do?share_1"));
		assertNull(share(a, "do.do?share_3"));
		assertEquals(a.getString(R.string.weibosdk_demo_not_support_api_hint), ShadowToast.getTextOfLatestToast());
		assertNull(share(a, "do.do?share_5"));
		assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsShareAndManageAccount() {
		install("com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo");
		PreferencesUtils.putSharePre(RuntimeEnvironment.getApplication(), "is_logined", true);
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The five rows and the packages they target are paired by index; two rows go to each of
		// the first two packages.
		int[] rows = { R.id.weixin_layout, R.id.pengyouquan_layout, R.id.qq_layout, R.id.qqkj_layout, R.id.weibo_layout };
		String[] apps = { "com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.tencent.mobileqq", "com.sina.weibo" };
		for (int i = 0; i < rows.length; i++) {
			s.findViewById(rows[i]).performClick();
			assertShared(apps[i], "要分享的内容", shadowOf(s).getNextStartedActivity());
		}
		s.findViewById(R.id.duanxin_layout).performClick();
		Intent sms = shadowOf(s).getNextStartedActivity();
		// The SMS row is addressed by MIME type rather than by package, with the text in sms_body.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("要分享的内容", sms.getStringExtra("sms_body"));

		s.findViewById(R.id.about_us_layout).performClick();
		assertEquals("https://portal.example/cmsly/moveApp/aboutUs.do", shadowOf(s).getNextStartedActivity().getStringExtra("url"));
		s.findViewById(R.id.change_psw_layout).performClick();
		Intent change = shadowOf(s).getNextStartedActivity();
		assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
		// A RESULT_OK answer from the password change closes the settings screen.
		shadowOf(s).receiveResult(change, Activity.RESULT_OK, null);
		assertTrue(s.isFinishing());

		// A fresh settings screen is needed because the first one is already finishing.
		SettingActivity q = Robolectric.buildActivity(SettingActivity.class).setup().get();
		q.findViewById(R.id.quit_btn).performClick();
		assertTrue(q.isFinishing());
		assertFalse(PreferencesUtils.getSharePreBoolean(q, "is_logined"));
	}

	@Test
	public void weiboRowIsOffWithoutWeibo() {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// With no packages installed the weibo_layout row is disabled, while weixin_layout stays
		// enabled even though its package is absent too.
		assertFalse(s.findViewById(R.id.weibo_layout).isEnabled());
		assertTrue(s.findViewById(R.id.weixin_layout).isEnabled());
	}

	@Test
	public void personalCentreRowsNeedLogin() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// commitNow attaches the fragment at once, so its views can be found on the next line.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment()).commitNow();
		host.findViewById(R.id.usergjj_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		host.findViewById(R.id.setting_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		host.findViewById(R.id.share_layout).performClick();
		// The share row opens its page even while logged out.
		assertEquals("https://portal.fund.example/cmsly/moveApp/inviteFriends.do", shadowOf(host).getNextStartedActivity().getStringExtra("url"));

		PreferencesUtils.putSharePre(host, "is_logined", true);
		PreferencesUtils.putSharePre(host, "bind_id", "b42");
		int[] rows = { R.id.usergjj_layout, R.id.loan_schedule_layout, R.id.jiaocun_layout, R.id.my_msg_layout };
		String[] pages = { "myAccumulationFund", "loanProgressQuery", "proofPrint", "myNewsList" };
		for (int i = 0; i < rows.length; i++) {
			host.findViewById(rows[i]).performClick();
			Intent open = shadowOf(host).getNextStartedActivity();
			assertEquals(WebviewActivity.class.getName(), open.getComponent().getClassName());
			assertEquals("https://portal.fund.example/cmsly/moveApp/" + pages[i] + ".do?bindId=b42", open.getStringExtra("url"));
		}
		host.findViewById(R.id.setting_layout).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
