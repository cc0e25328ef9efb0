/*
 * Robolectric tests of what MainActivity does with the server at launch. They cover silent
 * re-login from stored credentials, logout when those are rejected, and update dialogs chosen from
 * the versions given to startServer. Utils.compareVersion is also tested directly.
 */
package com.fenrorel.jyggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fenrorel.jyggjj.activity.MainActivity;
import com.fenrorel.jyggjj.utils.PreferencesUtils;
import com.fenrorel.jyggjj.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainServerTest extends ServerTestBase {

	/**
	 * Seeds a stored login with an empty name, so a filled-in name proves the automatic login ran.
	 */
	private Context storeLogin(String psw) {
		Context c = RuntimeEnvironment.getApplication();
		PreferencesUtils.putSharePre(c, "is_logined", true);
		PreferencesUtils.putSharePre(c, "login_id", ZHANG_ID);
		PreferencesUtils.putSharePre(c, "login_psw", psw);
		PreferencesUtils.putSharePre(c, "login_name", "");
		return c;
	}

	@Test
	public void automaticLoginRefreshesIdentity() {
		Context c = storeLogin(ZHANG_PSW);
		MainActivity main = MainTabsTest.launch();
		await(() -> PreferencesUtils.getSharePreStr(c, "login_name").equals("张三"));
		assertTrue(PreferencesUtils.getSharePreBoolean(c, "is_logined"));
		assertFalse(PreferencesUtils.getBindId(c).isEmpty());
		assertEquals("1", PreferencesUtils.getSharePreStr(main, "is_bind_phone"));
	}

	@Test
	public void changedPasswordLogsOut() {
		// A password the server rejects clears both the login flag and the stored password.
		Context c = storeLogin("changed-elsewhere");
		MainTabsTest.launch();
		awaitToast("身份证号或密码错误");
		assertFalse(PreferencesUtils.getSharePreBoolean(c, "is_logined"));
		assertEquals("", PreferencesUtils.getAccountPsw(c));
	}

	@Test
	public void newerVersionOffersOptionalUpdateOnceADay() throws Exception {
		// With these versions the dialog must be cancelable and keep its negative button, which is
		// the optional form.
		startServer("1.0.0", "2.1.0");
		MainActivity main = MainTabsTest.launch();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getText(R.string.dialog_update_title), shadowOf(dialog).getTitle());
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertTrue(shadowOf(dialog).isCancelable());
		// Accepting opens the newer version's download url through ACTION_VIEW.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://portal.example/cmsly/download/jyggjj-2.1.0.apk", open.getDataString());

		// A second launch after the reset shows no dialog, so the optional prompt is not repeated
		// right away.
		ShadowAlertDialog.reset();
		MainTabsTest.launch();
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void versionAtLowestForcesUpdate() throws Exception {
		// With these versions the dialog can't be cancelled and has no negative button, which is
		// the forced form.
		startServer("2.0.0", "2.1.0");
		MainTabsTest.launch();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void versionsCompareByPartsAndEmptyMeansNoUpdate() {
		// Results are pinned. It gives 2 when the first argument is below both others, 1 when it
		// is below only the second, and 0 when it is empty.
		assertEquals(2, Utils.compareVersion("1.0", "2.1", "2.0.9"));
		assertEquals(1, Utils.compareVersion("2.1", "2.2", "2.0.10"));
		assertEquals(0, Utils.compareVersion("", "2.1.0", "2.0.0"));
	}

	@Test
	public void sameVersionOffersNoUpdate() {
		// Without a startServer call, no update dialog appears.
		MainTabsTest.launch();
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
