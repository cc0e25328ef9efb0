/*
 * Robolectric tests of MainActivity's side jobs. They cover JPush broadcasts handled by
 * MyReceiver, the dialog opened from a notification, storing location readings only with
 * permission, and exit on a second back press. Broadcasts are addressed to the app's own package
 * so its registered receivers get them.
 */
package com.fenrorel.jyggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenrorel.jyggjj.activity.DialogActivity;
import com.fenrorel.jyggjj.activity.LoginActivity;
import com.fenrorel.jyggjj.activity.MainActivity;
import com.fenrorel.jyggjj.activity.WebviewActivity;
import com.fenrorel.jyggjj.utils.PreferencesUtils;

import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends ServerTestBase {

	@Test
	public void pushMessageInFrontIsPassedOn() {
		Application app = RuntimeEnvironment.getApplication();
		MainTabsTest.launch();
		// Forwarding happens only while isForeground is true, so launch must have set it.
		assertTrue(MainActivity.isForeground);
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName());
		push.putExtra(JPushInterface.EXTRA_MESSAGE, "缴存到账");
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"x\"}");
		app.sendBroadcast(push);
		settle();
		// The sent list also holds the push itself; the last entry should be the forwarded intent,
		// with the message and the raw extras JSON.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent passed = sent.get(sent.size() - 1);
		assertEquals(MainActivity.MESSAGE_RECEIVED_ACTION, passed.getAction());
		assertEquals("缴存到账", passed.getStringExtra(MainActivity.KEY_MESSAGE));
		assertEquals("{\"url\":\"x\"}", passed.getStringExtra(MainActivity.KEY_EXTRAS));
	}

	@Test
	public void openedNotificationShowsDialogThatOpensItsPage() {
		Application app = RuntimeEnvironment.getApplication();
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName());
		opened.putExtra(JPushInterface.EXTRA_ALERT, "您有新的业务消息");
		opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"https://portal.example/cmsly/moveApp/msg.do?islogin=1\"}");
		app.sendBroadcast(opened);
		settle();
		// The receiver starts DialogActivity rather than opening the page directly.
		Intent dialogIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
		// The dialog is built from the captured intent so it sees the msg and url extras.
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, dialogIntent).setup().get();
		assertEquals("您有新的业务消息", ((TextView) dialog.findViewById(R.id.message)).getText().toString());

		// When not logged in, the positive button leads to LoginActivity and the dialog stays
		// open.
		dialog.findViewById(R.id.positiveButton).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertFalse(dialog.isFinishing());
		// After a stored login and bind id, the same button opens WebviewActivity with
		// "&bindId=b42" appended to the url, and the dialog finishes.
		PreferencesUtils.putSharePre(app, "is_logined", true);
		PreferencesUtils.putSharePre(app, "bind_id", "b42");
		dialog.findViewById(R.id.positiveButton).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://portal.example/cmsly/moveApp/msg.do?islogin=1&bindId=b42", page.getStringExtra("url"));
		assertTrue(dialog.isFinishing());

		// A fresh dialog from the same intent closes on its negative button.
		DialogActivity other = Robolectric.buildActivity(DialogActivity.class, dialogIntent).setup().get();
		other.findViewById(R.id.negativeButton).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void locationFixIsStored() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before launch, unlike the next test, where no reading is stored.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MainTabsTest.launch();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(98.289);
		fix.setLatitude(39.773);
		fix.setTime(System.currentTimeMillis());
		// Feeds a GPS reading to the shadow LocationManager. The coordinates are expected in
		// preferences as plain decimal strings.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		settle();
		assertEquals("98.289", PreferencesUtils.getSharePreStr(app, "longitude"));
		assertEquals("39.773", PreferencesUtils.getSharePreStr(app, "latitude"));
	}

	@Test
	public void locationWithoutPermissionReportsNothing() {
		MainTabsTest.launch();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(98.289);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		settle();
		// Without the permission nothing is stored, so the key reads back as the "" default.
		assertEquals("", PreferencesUtils.getSharePreStr(app, "longitude"));
	}

	/**
	 * The SecurityManager APIs are deprecated for removal in newer JDKs, and this annotation
	 * silences that warning.
	 */
	@Test
	@SuppressWarnings("removal")
	public void secondBackWithinTwoSecondsCloses() {
		MainActivity main = MainTabsTest.launch();
		// The first back press only shows the exit-hint toast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		SecurityManager before = System.getSecurityManager();
		// A temporary SecurityManager turns System.exit into a SecurityException so the test JVM
		// survives. checkPermission allows everything else, including putting the old manager
		// back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException e) {
			// If exit is reached, its status must be 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests don't run under the throwing manager.
			System.setSecurityManager(before);
		}
		// Whether or not exit was called, the activity must be finishing.
		assertTrue(main.isFinishing());
	}
}
