/*
 * Robolectric tests of LoginActivity. They cover a good login persisting the identity, local field
 * checks that start nothing, and a server rejection. loginAs is shared with other test classes so
 * they can begin logged in.
 */
package com.fenrorel.jyggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrorel.jyggjj.activity.LoadingActivity;
import com.fenrorel.jyggjj.activity.LoginActivity;
import com.fenrorel.jyggjj.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

	private static LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** logs in through the login screen */
	static void loginAs(String id, String psw) {
		LoginActivity a = open();
		login(a, id, psw);
		// Returns only once the login screen is finishing, which these tests take as a completed
		// login.
		await(a::isFinishing);
	}

	private static void login(LoginActivity a, String id, String psw) {
		((EditText) a.findViewById(R.id.user_name)).setText(id);
		((EditText) a.findViewById(R.id.user_psw)).setText(psw);
		a.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void goodLoginStoresIdentityAndCloses() {
		LoginActivity a = open();
		// The screen shows a notice in msg_show, which must mention the initial query password.
		await(() -> a.findViewById(R.id.msg_show).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) a.findViewById(R.id.show_content_txt)).getText().toString().contains("初始查询密码"));

		login(a, ZHANG_ID, ZHANG_PSW);
		// Submitting first starts LoadingActivity, titled with the logining string.
		Intent loading = shadowOf(a).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
		assertEquals(a.getString(R.string.logining), loading.getStringExtra("title"));
		await(a::isFinishing);
		Context c = a.getApplicationContext();
		// After success the login flag, name, id, password, phone-bound flag and a non-empty bind
		// id are all stored.
		assertTrue(PreferencesUtils.getSharePreBoolean(c, "is_logined"));
		assertEquals("张三", PreferencesUtils.getSharePreStr(c, "login_name"));
		assertEquals(ZHANG_ID, PreferencesUtils.getAccountId(c));
		assertEquals(ZHANG_PSW, PreferencesUtils.getAccountPsw(c));
		assertEquals("1", PreferencesUtils.getSharePreStr(c, "is_bind_phone"));
		assertFalse(PreferencesUtils.getBindId(c).isEmpty());
		// No log line may contain the password as a request parameter.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("password=" + ZHANG_PSW)));
	}

	@Test
	public void fieldChecksSendNothing() {
		LoginActivity a = open();
		// An empty id, a 14-character id and an empty password each fail locally with their own
		// toast.
		login(a, "", "x");
		assertEquals("请输入身份证号！", ShadowToast.getTextOfLatestToast());
		login(a, "62020119850101", "x");
		assertEquals("请输入正确的身份证号！", ShadowToast.getTextOfLatestToast());
		login(a, ZHANG_ID, "");
		assertEquals("请输入网站查询密码！", ShadowToast.getTextOfLatestToast());
		// None of these started the loading screen or closed the activity.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		LoginActivity a = open();
		login(a, ZHANG_ID, "wrong");
		// The server's message is shown, and nothing is stored as logged in.
		awaitToast("身份证号或密码错误");
		assertFalse(a.isFinishing());
		assertFalse(PreferencesUtils.getSharePreBoolean(a, "is_logined"));
	}
}
