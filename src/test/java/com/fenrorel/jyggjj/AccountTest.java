/*
 * Robolectric tests of the account screens. They cover the order of password-change checks and
 * their outcome, phone binding with a code whose delivery is read from the server fixture, and
 * skipping phone verification.
 */
package com.fenrorel.jyggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.fenrorel.jyggjj.activity.ChangePasswordActivity;
import com.fenrorel.jyggjj.activity.VerifyPhoneNumberActivity;
import com.fenrorel.jyggjj.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

	@Test
	public void changePassword() {
		// Starts each check logged in through the login screen.
		LoginTest.loginAs(ZHANG_ID, ZHANG_PSW);
		ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// Each row fills the old, new and repeat fields and names the expected toast. Rows fill
		// one more field at a time, which shows each check runs only after the earlier ones pass.
		String[][] steps = { { "", "", "", "请输入原密码！" }, { "wrong", "", "", "请输入新密码！" },
				{ "wrong", "n1", "", "请再次输入新密码！" }, { "wrong", "n1", "n2", "两次输入的新密码不一致！" } };
		for (String[] step : steps) {
			((EditText) a.findViewById(R.id.old_psw_edit)).setText(step[0]);
			((EditText) a.findViewById(R.id.new_psw_edit)).setText(step[1]);
			((EditText) a.findViewById(R.id.new_psw_edit2)).setText(step[2]);
			a.findViewById(R.id.commit_btn).performClick();
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		((EditText) a.findViewById(R.id.new_psw_edit2)).setText("n1");
		a.findViewById(R.id.commit_btn).performClick();
		awaitToast("原密码错误");
		assertFalse(a.isFinishing());

		((EditText) a.findViewById(R.id.old_psw_edit)).setText(ZHANG_PSW);
		// With the right old password the change succeeds, the screen finishes and the stored
		// password becomes the new one.
		a.findViewById(R.id.commit_btn).performClick();
		awaitToast("密码修改成功!");
		assertTrue(a.isFinishing());
		assertEquals("n1", PreferencesUtils.getAccountPsw(a));
	}

	@Test
	public void verifyPhoneBindsTheRightNumber() {
		// This account starts with is_bind_phone "0", so binding can be observed.
		LoginTest.loginAs("62020119900202234X", "02234X");
		VerifyPhoneNumberActivity a = Robolectric.buildActivity(VerifyPhoneNumberActivity.class).setup().get();
		assertEquals("0", PreferencesUtils.getSharePreStr(a, "is_bind_phone"));
		EditText phone = (EditText) a.findViewById(R.id.user_phone);
		EditText code = (EditText) a.findViewById(R.id.user_security_code);
		phone.setText("1390000");
		// A 7-digit number fails the phone check before any code is sent.
		a.findViewById(R.id.get_securit_code).performClick();
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000004");
		a.findViewById(R.id.get_securit_code).performClick();
		// After a code is sent, the button text becomes "59s".
		await(() -> ((Button) a.findViewById(R.id.get_securit_code)).getText().toString().equals("59s"));
		String sent = server.codeSentTo("13900000004");
		// A tap during the countdown must not send a new code; the server still records the same
		// one.
		a.findViewById(R.id.get_securit_code).performClick();
		settle();
		assertEquals(sent, server.codeSentTo("13900000004"));

		// Picks a code that surely differs from the real one.
		code.setText(sent.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.commit_btn).performClick();
		assertEquals("验证码输入错误！", ShadowToast.getTextOfLatestToast());
		code.setText(sent);
		// The right code with a different number is refused.
		phone.setText("13900000005");
		a.findViewById(R.id.commit_btn).performClick();
		assertEquals("号码不一致！", ShadowToast.getTextOfLatestToast());
		phone.setText("0000004");
		// The toast is reset first, so the assertion can't pass on the identical previous toast.
		// "0000004" shares the verified number's tail but still counts as different.
		ShadowToast.reset();
		a.findViewById(R.id.commit_btn).performClick();
		assertEquals("号码不一致！", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000004");
		a.findViewById(R.id.commit_btn).performClick();
		// The right code and number finish the screen and mark the phone as bound.
		await(a::isFinishing);
		assertEquals("1", PreferencesUtils.getSharePreStr(a, "is_bind_phone"));
	}

	@Test
	public void skipClosesPhoneVerification() {
		// Without logging in, register_text closes the screen at once.
		VerifyPhoneNumberActivity a = Robolectric.buildActivity(VerifyPhoneNumberActivity.class).setup().get();
		a.findViewById(R.id.register_text).performClick();
		assertTrue(a.isFinishing());
	}
}
