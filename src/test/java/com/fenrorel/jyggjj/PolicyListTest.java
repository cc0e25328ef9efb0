/*
 * Checks the policy list screen against the server: the first load fills 20 rows, scrolling to the
 * end loads one more page to 25 and no further, a pull-down refresh acts only from the top and
 * resets the list to 20, and tapping a row opens its detail page. A stopped server gives an error
 * toast and an empty list. The helpers measure and lay out the ListView by hand, because rows
 * exist as child views only after a layout pass.
 */
package com.fenrorel.jyggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.jyggjj.activity.PolicyListActivity;
import com.fenrorel.jyggjj.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PolicyListTest extends ServerTestBase {

	private PolicyListActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyListActivity.class);
		intent.putExtra("title", "政策法规");
		intent.putExtra("url", "https://portal.example/cmsly/moveApp/getPolicyList.do?menutitle=x");
		return Robolectric.buildActivity(PolicyListActivity.class, intent).setup().get();
	}

	/** rows the adapter holds, without the footer */
	private static int rows(ListView list) {
		// The load-more footer is counted by the adapter the ListView returns, so it is taken off;
		// with 20 rows and one footer the adapter reports 21.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	private static void scrollToEnd(ListView list) {
		// Selecting the last row and laying out again brings it on screen, which is what makes the
		// next page load in this test.
		list.setSelection(rows(list) - 1);
		layout(list);
	}

	private static void pullDown(View root) {
		long t = SystemClock.uptimeMillis();
		// The drag runs from y 50 to y 400, 350 pixels downwards, over 100 ms.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void pagesRefreshAndOpenRows() {
		PolicyListActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.list);
		assertEquals("政策法规", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		await(() -> rows(list) == 20);
		assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
		layout(list);
		View first = list.getChildAt(0);
		assertEquals("住房公积金缴存管理办法（第1号）", ((TextView) first.findViewById(R.id.news_title_text)).getText().toString());
		assertEquals("来源嘉峪关市住房公积金管理中心", ((TextView) first.findViewById(R.id.sources_text)).getText().toString());
		assertEquals("12-01", ((TextView) first.findViewById(R.id.date_text)).getText().toString());
		assertEquals("2026", ((TextView) first.findViewById(R.id.year_text)).getText().toString());

		scrollToEnd(list);
		await(() -> rows(list) == 25);
		scrollToEnd(list);
		// settle gives any request started by the second scroll time to come back, so a count
		// still at 25 shows that no more rows were added.
		settle();
		assertEquals(25, rows(list));

		View root = a.findViewById(R.id.refresh_root);
		// The list is still scrolled to its end here, so this pull must not reload anything.
		pullDown(root);
		settle();
		assertEquals(25, rows(list));
		list.setSelection(0);
		layout(list);
		pullDown(root);
		await(() -> rows(list) == 20);

		layout(list);
		list.getChildAt(1).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("提取业务办理指南（第1号）", open.getStringExtra("title"));
		assertEquals("https://portal.example/cmsly/moveApp/policyDetail.do?cotentId=1002", open.getStringExtra("url"));
	}

	@Test
	public void failedRequestShowsMessage() {
		server.stop();
		PolicyListActivity a = open();
		awaitToast("获取数据失败");
		assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
		assertTrue(rows((ListView) a.findViewById(R.id.list)) == 0);
	}
}
