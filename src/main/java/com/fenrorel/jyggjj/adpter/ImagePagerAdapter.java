/*
 * Supplies ViewPager pages for a list of news items, each an image loaded from the item's URL that
 * opens the web page activity with the item's title and link when tapped. Pages are built in
 * instantiateItem and keyed by their own view, and setList swaps the data and forces every page to
 * be rebuilt.
 */
package com.fenrorel.jyggjj.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrorel.jyggjj.MyApplication;
import com.fenrorel.jyggjj.R;
import com.fenrorel.jyggjj.activity.WebviewActivity;
import com.fenrorel.jyggjj.model.HomeTitleNewsModel;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	private List<HomeTitleNewsModel> titleList = new ArrayList<HomeTitleNewsModel>();
	private LayoutInflater inflater;
	private Context mActivity;

	/**
	 * The context must be an Activity because its layout inflater is taken through a cast.
	 */
	public ImagePagerAdapter(Context mContext) {
		inflater = ((Activity) mContext).getLayoutInflater();
		this.mActivity = mContext;
	}

	/**
	 * Keeps the caller's list object itself, so cleanList later empties that same list.
	 */
	public void setList(List<HomeTitleNewsModel> list) {
		titleList = list;
		notifyDataSetChanged();
	}

	public void cleanList() {
		titleList.clear();
	}

	@Override
	public int getCount() {
		return titleList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so new items
	 * replace stale ones.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 设置item中的位置
		int item_position = 0;
		// Position 0 shows the last item, size+1 the first, and the others shift down by one; with
		// three items, position 0 gives index 2 and position 2 gives index 1.
		if (position == 0) {
			item_position = titleList.size() - 1;
		} else if (position == titleList.size() + 1) {
			item_position = 0;
		} else {
			item_position = position - 1;
		}
		View viewLayout = inflater.inflate(R.layout.home_title_news, container,
				false);
		ImageView imageView = (ImageView) viewLayout.findViewById(R.id.image);
		final HomeTitleNewsModel homeTitleNewsModel = titleList
				.get(item_position);
		String imgUrl = homeTitleNewsModel.getImgUrl();
		MyApplication.getInstance().setImageLoader(imgUrl, imageView,
				R.drawable.title_pic_defult, R.drawable.title_pic_defult);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startActivityIntent = new Intent(mActivity,
						WebviewActivity.class);
				startActivityIntent.putExtra("title",
						homeTitleNewsModel.getTitle());
				startActivityIntent.putExtra("url",
						homeTitleNewsModel.getWebUrl());
				mActivity.startActivity(startActivityIntent);
			}

		});
		// The returned view is the key that isViewFromObject matches and destroyItem removes.
		container.addView(viewLayout, 0);
		return viewLayout;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0.equals(arg1);
	}

}
