/*
 * Robolectric tests of MainActivity's bottom tabs. launch resolves the package's launcher intent
 * and builds MainActivity from it. The helpers find the visible child of the content container and
 * read its title and its WebView's last loaded url. Tests cover the default first tab, switching
 * to the second and third, and the fourth tab's need for a stored login.
 */
package com.fenrorel.jyggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrorel.jyggjj.activity.LoginActivity;
import com.fenrorel.jyggjj.activity.MainActivity;
import com.fenrorel.jyggjj.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends ServerTestBase {

	/**
	 * Shared by other test classes; it fails early if the launcher intent doesn't target
	 * MainActivity.
	 */
	static MainActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fenrorel.jyggjj");
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// Idling the main looper runs work posted during setup before callers assert.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Returns the first VISIBLE child of content, or null when there is none, in which case
	 * callers fail on the lookup.
	 */
	private static View visibleTab(Activity main) {
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return content.getChildAt(i);
			}
		}
		return null;
	}

	static WebView visibleWebView(Activity main) {
		return (WebView) visibleTab(main).findViewById(R.id.webview);
	}

	/** the visible tab page's title and the url its WebView loads */
	static String[] visiblePage(Activity main) {
		// Index 0 holds the title text and index 1 the url recorded by the shadow WebView.
		TextView title = (TextView) visibleTab(main).findViewById(R.id.title_text);
		return new String[] { title.getText().toString(), shadowOf(visibleWebView(main)).getLastLoadedUrl() };
	}

	@Test
	public void startShowsHomeTabAndStoresPushId() {
		MainActivity main = launch();
		assertTrue(main.findViewById(R.id.tab_first).isSelected());
		assertFalse(main.findViewById(R.id.tab_second).isSelected());
		String[] page = visiblePage(main);
		assertEquals("嘉峪关公积金", page[0]);
		assertEquals("https://service.example/cmsly/moveApp/moveAppMainHome.do", page[1]);
		assertEquals(View.VISIBLE, main.findViewById(R.id.img).getVisibility());
		// The stored token must equal JPush's registration id, so startup saves it.
		String token = PreferencesUtils.getToken(main);
		assertFalse(token.isEmpty());
		assertEquals(token, cn.jpush.android.api.JPushInterface.getRegistrationID(main));
	}

	@Test
	public void secondAndThirdTabsShowTheirPages() {
		MainActivity main = launch();
		main.findViewById(R.id.tab_second).performClick();
		// Idling lets any posted tab switch finish before the selection is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.tab_second).isSelected());
		assertEquals("互动交流", visiblePage(main)[0]);
		assertEquals("https://service.example/cmsly/moveApp/interactiveCommunication.do", visiblePage(main)[1]);
		main.findViewById(R.id.tab_third).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.tab_third).isSelected());
		assertFalse(main.findViewById(R.id.tab_second).isSelected());
		assertEquals("业务办理", visiblePage(main)[0]);
		assertEquals("https://service.example/cmsly/moveApp/businessManagement.do", visiblePage(main)[1]);
	}

	@Test
	public void fourthTabNeedsLogin() {
		MainActivity main = launch();
		main.findViewById(R.id.tab_fourth).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Without is_logined, the fourth tab starts LoginActivity and the first tab stays
		// selected.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.findViewById(R.id.tab_first).isSelected());

		// Once the flag is set, the same click selects the fourth tab and shows its page.
		PreferencesUtils.putSharePre(main, "is_logined", true);
		main.findViewById(R.id.tab_fourth).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.tab_fourth).isSelected());
		assertEquals("我的", visiblePage(main)[0]);
		assertEquals("https://service.example/cmsly/moveApp/personalCenter.do", visiblePage(main)[1]);
	}
}
