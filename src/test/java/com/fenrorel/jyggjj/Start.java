/*
 * Launches whatever activity the manifest names as launcher, lets its startup requests finish,
 * then prints the application class, the activity, its title, the four tab labels with the
 * selected one marked, and the page its WebView last loaded.
 */
package com.fenrorel.jyggjj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host: Robolectric launches the manifest's launcher activity, with the
 * fund centre's stand-in running, and this prints what the screen shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends ServerTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher intent gives the class only as a string, so it is loaded by name and cast
		// unchecked for buildActivity.
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
		settle();
		System.out.println("application: " + activity.getApplication().getClass().getName());
		System.out.println("activity: " + main.getName());
		System.out.println("title: " + ((TextView) activity.findViewById(R.id.title_text)).getText());
		int[] tabs = { R.id.text_first, R.id.text_second, R.id.text_third, R.id.text_fourth };
		for (int tab : tabs) {
			TextView label = (TextView) activity.findViewById(tab);
			// A tab counts as selected when the parent view of its label is selected.
			System.out.println("tab: " + label.getText() + (((ViewGroup) label.getParent()).isSelected() ? " (selected)" : ""));
		}
		WebView web = (WebView) activity.findViewById(R.id.webview);
		System.out.println("page: " + shadowOf(web).getLastLoadedUrl());
		// Runs whatever startup left on the main looper before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
