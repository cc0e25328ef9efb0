/*
 * Extends ListView to report when the list reaches its last row. It registers itself as the scroll
 * listener and calls the registered callback once each time the end comes into view. It can also
 * add a non-selectable loading footer.
 */
package com.fenrorel.jyggjj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 上拉加载列表：滚动到最后一行时回调
 */
public class MyPullUpListView extends ListView implements AbsListView.OnScrollListener {

	public interface MyPullUpListViewCallBack {
		void scrollBottomState();
	}

	private MyPullUpListViewCallBack mCallBack;
	private boolean mAtBottom;

	public MyPullUpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ListView holds one scroll listener, so a later setOnScrollListener call would replace
		// this detection.
		setOnScrollListener(this);
	}

	/**
	 * 底部加载行
	 */
	public void initBottomView() {
		TextView footer = new TextView(getContext());
		footer.setText("加载更多…");
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		// The footer carries no data object and can't be selected.
		addFooterView(footer, null, false);
	}

	public void setMyPullUpListViewCallBack(MyPullUpListViewCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 有数据时，最后一行刚滚动到可见时回调
		boolean atBottom = totalItemCount > getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		// mAtBottom makes this edge-triggered. For example, with 20 items including the footer,
		// first 15 plus 5 visible reaches 20 and fires once. Further scroll events at the bottom
		// don't fire again until the end leaves view.
		if (atBottom && !mAtBottom && mCallBack != null) {
			mCallBack.scrollBottomState();
		}
		mAtBottom = atBottom;
	}
}
