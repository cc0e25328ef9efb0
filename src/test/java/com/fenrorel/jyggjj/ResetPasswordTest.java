/*
 * Exercises the screen opened with type 1 for registration and with type 0 for a password reset.
 * Each test fills the fields, clicks get-code and commit, and checks the toast that each wrong
 * input gives, in the order the screen checks them. The code sent to the phone is read back from
 * the server, and on success the screen finishes and the stored login state changes.
 */
package com.fenrorel.jyggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrorel.jyggjj.activity.ResetPasswordActivity;
import com.fenrorel.jyggjj.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends ServerTestBase {
	/**
	 * 18 characters long; the first test also types its 10-character prefix to get the wrong-ID
	 * toast.
	 */
	private static final String LI_ID = "62020119900202234X";
	private static final String LI_PHONE = "13800000002";

	private ResetPasswordActivity open(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class);
		intent.putExtra("type", type);
		return Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
	}

	private static void fill(ResetPasswordActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void commit(ResetPasswordActivity a) {
		a.findViewById(R.id.commit_btn).performClick();
	}

	/** asks for a code for the typed id and phone and waits for the countdown */
	private void getCode(ResetPasswordActivity a) {
		a.findViewById(R.id.get_securit_code).performClick();
		// The button reads 59s only once its countdown has started, which the test takes as the
		// server having sent the code.
		await(() -> ((Button) a.findViewById(R.id.get_securit_code)).getText().toString().equals("59s"));
	}

	@Test
	public void registrationChecksCodeAndLogsIn() {
		ResetPasswordActivity a = open(1);
		assertEquals("身份验证", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.user_psw_2).getVisibility());
		await(() -> a.findViewById(R.id.msg_show).getVisibility() == View.VISIBLE);

		fill(a, R.id.user_id, "6202011990");
		a.findViewById(R.id.get_securit_code).performClick();
		assertEquals("请输入正确的身份证号！", ShadowToast.getTextOfLatestToast());
		fill(a, R.id.user_id, LI_ID);
		fill(a, R.id.user_phone, "1380000");
		a.findViewById(R.id.get_securit_code).performClick();
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		fill(a, R.id.user_phone, "13800000001");
		a.findViewById(R.id.get_securit_code).performClick();
		// This pair is well formed but does not match on the server, so the rejection arrives
		// asynchronously and has to be awaited.
		awaitToast("身份证号与手机号不匹配");

		fill(a, R.id.user_phone, LI_PHONE);
		getCode(a);
		String code = server.codeSentTo(LI_PHONE);
		fill(a, R.id.user_name, "李四");
		fill(a, R.id.user_psw, "new-secret");
		commit(a);
		assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
		// Picks a code sure to differ from the one sent: if the real code is 000000 it types
		// 111111, otherwise 000000.
		fill(a, R.id.user_security_code, code.equals("000000") ? "111111" : "000000");
		commit(a);
		assertEquals("验证码输入错误！", ShadowToast.getTextOfLatestToast());
		fill(a, R.id.user_security_code, code);
		// Changing the phone after the code was sent is rejected even though the code itself is
		// right.
		fill(a, R.id.user_phone, "13800000009");
		commit(a);
		assertEquals("与之前输入号码不一致！", ShadowToast.getTextOfLatestToast());
		fill(a, R.id.user_phone, LI_PHONE);
		commit(a);
		awaitToast("身份验证成功!");
		assertTrue(a.isFinishing());
		assertTrue(PreferencesUtils.getSharePreBoolean(a, "is_logined"));
		assertEquals("李四", PreferencesUtils.getSharePreStr(a, "login_name"));
		assertEquals("new-secret", PreferencesUtils.getAccountPsw(a));
		// A successful registration logs the user in and stores the name, the password and
		// is_bind_phone "1".
		assertEquals("1", PreferencesUtils.getSharePreStr(a, "is_bind_phone"));
	}

	@Test
	public void resetChecksPasswordsAndLogsOut() {
		PreferencesUtils.putSharePre(RuntimeEnvironment.getApplication(), "is_logined", true);
		ResetPasswordActivity a = open(0);
		assertEquals("密码重置", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		fill(a, R.id.user_name, "张三");
		fill(a, R.id.user_id, ZHANG_ID);
		fill(a, R.id.user_phone, "13800000001");
		fill(a, R.id.user_psw, "abc123");
		fill(a, R.id.user_psw_2, "abc124");
		fill(a, R.id.user_security_code, "123456");
		commit(a);
		assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
		fill(a, R.id.user_psw_2, "abc123");
		commit(a);
		// The reset screen checks that the two passwords match before it looks at the code, and
		// refuses a typed code when none was requested.
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

		getCode(a);
		fill(a, R.id.user_security_code, server.codeSentTo("13800000001"));
		commit(a);
		awaitToast("密码重置成功，请重新登陆!");
		assertTrue(a.isFinishing());
		// A finished reset ends the login.
		assertFalse(PreferencesUtils.getSharePreBoolean(a, "is_logined"));
	}
}
