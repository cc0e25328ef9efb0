/*
 * A vertical LinearLayout that inserts a hidden header at index 0 and turns a downward drag into a
 * refresh. onInterceptTouchEvent records the down position and takes over moves that pass
 * isPulled. On release, onTouchEvent shows the header, sets mRefreshing and notifies the listener.
 * finishRefresh clears the flag and hides the header; until it is called, further pulls are
 * ignored.
 */
package com.fenrorel.jyggjj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：列表在顶部时下拉，显示头部并通知刷新，finishRefresh后隐藏
 */
public class RefreshableView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	private RefreshListener mRefreshListener;
	private TextView mHeaderView;
	private float mDownY;
	private boolean mRefreshing;
	private int mTouchSlop;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The touch slop keeps small jitters from counting as a pull.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new TextView(context);
		mHeaderView.setText("正在刷新…");
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(0, 20, 0, 20);
		mHeaderView.setVisibility(View.GONE);
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	public void finishRefresh() {
		mRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true takes the gesture from the child list, so the following events go to
			// onTouchEvent.
			return isPulled(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && isPulled(ev)) {
			mRefreshing = true;
			mHeaderView.setVisibility(View.VISIBLE);
			if (mRefreshListener != null) {
				mRefreshListener.onRefresh(this);
			}
		}
		// Consuming every event keeps the rest of the gesture coming, including ACTION_UP.
		return true;
	}

	private boolean isPulled(MotionEvent ev) {
		// For example, with a down at y=100 and a slop of 16, a move to y=117 counts but y=116
		// does not.
		return !mRefreshing && ev.getY() - mDownY > mTouchSlop && isListAtTop();
	}

	private boolean isListAtTop() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				AbsListView list = (AbsListView) getChildAt(i);
				// The list is at the top when it has no rows, or when its first row's top is not
				// above the list's top padding.
				return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
						&& list.getChildAt(0).getTop() >= list.getPaddingTop());
			}
		}
		// With no AbsListView child, any long enough downward drag qualifies.
		return true;
	}
}
