/*
 * Covers two screens without a server round trip: the login screen's links and the home banner
 * adapter. Each login link is checked through the intent it starts. The banner test hosts an
 * ImagePagerAdapter with three items in a bare ViewPager, lays it out so each page exists, and
 * matches each page's image load and click target to its item.
 */
package com.fenrorel.jyggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fenrorel.jyggjj.activity.LoginActivity;
import com.fenrorel.jyggjj.activity.ResetPasswordActivity;
import com.fenrorel.jyggjj.activity.RetrievePasswordActivity;
import com.fenrorel.jyggjj.activity.WebviewActivity;
import com.fenrorel.jyggjj.adpter.ImagePagerAdapter;
import com.fenrorel.jyggjj.model.HomeTitleNewsModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends ServerTestBase {

	@Test
	public void loginScreenLinks() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_psw_btn).performClick();
		Intent reset = shadowOf(login).getNextStartedActivity();
		assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
		// The forgot-password link opens the reset screen with type 0; the registration link below
		// uses type 1.
		assertEquals(0, reset.getIntExtra("type", -1));

		login.findViewById(R.id.find_psw_btn).performClick();
		Intent find = shadowOf(login).getNextStartedActivity();
		assertEquals(RetrievePasswordActivity.class.getName(), find.getComponent().getClassName());
		RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class, find).setup().get();
		retrieve.findViewById(R.id.back_btn).performClick();
		assertTrue(retrieve.isFinishing());

		login.findViewById(R.id.register_text).performClick();
		Intent register = shadowOf(login).getNextStartedActivity();
		assertEquals(1, register.getIntExtra("type", -1));
		// The registration link also finishes the login screen, so the back button is checked on a
		// fresh LoginActivity.
		assertTrue(login.isFinishing());

		LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
		other.findViewById(R.id.back_btn).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void bannerPagesShowAndOpenTheirItems() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(host);
		host.setContentView(pager);
		List<HomeTitleNewsModel> items = new ArrayList<HomeTitleNewsModel>();
		Set<String> expected = new HashSet<String>();
		for (int i = 1; i <= 3; i++) {
			HomeTitleNewsModel item = new HomeTitleNewsModel();
			item.setTitle("新闻" + i);
			item.setImgUrl("https://portal.example/cmsly/images/banner" + i + ".png");
			item.setWebUrl("https://portal.example/cmsly/moveApp/news.do?id=" + i);
			items.add(item);
			// Each item becomes one title, image URL and web URL triple; sets are compared because
			// the pager's child order need not follow page order.
			expected.add(item.getTitle() + " " + item.getImgUrl() + " " + item.getWebUrl());
		}
		ImagePagerAdapter adapter = new ImagePagerAdapter(host);
		adapter.setList(items);
		// With a limit of 3 the pager keeps all three pages attached after layout, so each of them
		// appears among its children.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(adapter);
		// The pager creates its pages only during measure and layout, which the test runs by hand
		// at 480 by 200.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 200);

		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.image);
			// The loader records the URI it is loading for each view, which shows that the item's
			// image URL reached this ImageView.
			String loading = ImageLoader.getInstance().getLoadingUriForView(image);
			loading = loading.substring(0, loading.lastIndexOf('_')); // the loader's key ends in the view's size
			// Clicking a page's image starts a WebviewActivity carrying that item's title and web
			// URL.
			image.performClick();
			Intent open = shadowOf(host).getNextStartedActivity();
			assertEquals(WebviewActivity.class.getName(), open.getComponent().getClassName());
			shown.add(open.getStringExtra("title") + " " + loading + " " + open.getStringExtra("url"));
		}
		assertEquals(expected, shown);
	}
}
