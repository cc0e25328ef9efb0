/*
 * Gives fragments an Activity-like setup. onCreateView stores the inflater and container, calls
 * the onCreateView(Bundle) hook, and returns whatever view that hook set through setContentView.
 */
package com.fenrorel.jyggjj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：子类在onCreateView(Bundle)中设置布局并查找控件
 */
public class BaseFragment extends Fragment {

	private LayoutInflater mInflater;
	private ViewGroup mContainer;
	private View mContentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		mContainer = container;
		onCreateView(savedInstanceState);
		// This is null when the hook never called setContentView.
		return mContentView;
	}

	public void onCreateView(Bundle savedInstanceState) {
	}

	public void setContentView(BaseFragment fragment, int layoutResID) {
		// attachToRoot is false, so the container only supplies layout params and the fragment
		// system attaches the view.
		fragment.mContentView = mInflater.inflate(layoutResID, mContainer, false);
	}

	/**
	 * Valid only after setContentView; before that mContentView is null.
	 */
	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}
}
