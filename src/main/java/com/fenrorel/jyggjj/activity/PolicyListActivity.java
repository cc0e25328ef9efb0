/*
 * Shows a paged list of items fetched from the URL passed in the launching intent, 20 items per
 * page, with pull-to-refresh and load-more when the list is scrolled to the bottom. onCreate lays
 * out the views through initView and then calls getData, which requests the current page. A
 * successful response goes to paramData, which parses the "list" array into newsList; the inner
 * adapter draws rows from newsList. The request paths share currentPage, IS_LOAD_ALL_DATA and
 * newsList. Tapping a row opens WebviewActivity with that item's title and url.
 */
package com.fenrorel.jyggjj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenrorel.jyggjj.R;
import com.fenrorel.jyggjj.model.NewsModel;
import com.fenrorel.jyggjj.param.ParamJson;
import com.fenrorel.jyggjj.utils.HttpUtil;
import com.fenrorel.jyggjj.utils.PreferencesUtils;
import com.fenrorel.jyggjj.utils.Utils;
import com.fenrorel.jyggjj.utils.VolleyInterface;
import com.fenrorel.jyggjj.view.MyPullUpListView;
import com.fenrorel.jyggjj.view.MyPullUpListView.MyPullUpListViewCallBack;
import com.fenrorel.jyggjj.view.RefreshableView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PolicyListActivity extends BaseActivity implements OnClickListener,
		RefreshableView.RefreshListener{
	
	private TextView titleTextView;
	private MyPullUpListView mListView;
	
	private MyListAdpter myListAdpter;
	/**
	 * Backing store for the adapter: it is cleared only when a page-1 response is parsed, and
	 * later pages are appended to it.
	 */
	private List<NewsModel>  newsList = new ArrayList<NewsModel>();
	/**
	 * Page number for the next request; it advances only in the success callback, so a failed
	 * request retries the same page.
	 */
	private int currentPage = 1;
	private String titleString;
	
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	/**
	 * Set once a page returns fewer than 20 rows; it stops further load-more requests until
	 * onRefresh resets it.
	 */
	private boolean IS_LOAD_ALL_DATA = false;
	private String url = "";
	private ProgressBar progressBar;
	private RefreshableView mRefreshableView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is swallowed, which leaves the screen without data rather
		// than crashing.
		try{
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.activity_policylist);
	
			this.initView();
	    	this.getData();
		}catch (Exception ex) { }
	}
	
	private void initView() {
		try{
			titleTextView = (TextView) this.findViewById(R.id.title_text);
			this.findViewById(R.id.back_btn).setOnClickListener(this);
			mListView = (MyPullUpListView) findViewById(R.id.list);
			
			// The title comes from the launching intent under the key "title".
			titleString = this.getIntent().getStringExtra("title");
			
			titleTextView.setText(titleString);
			
			mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
			mRefreshableView.setRefreshListener(this);
			
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			
			myListAdpter = new MyListAdpter(this);
			
			mListView.initBottomView();
			mListView.setAdapter(myListAdpter);
			mListView.setMyPullUpListViewCallBack(new MyPullUpListViewCallBack() {
				@Override
				public void scrollBottomState() {
					// On reaching the bottom, request the next page only while more may exist;
					// otherwise just end any running refresh indicator.
					if (!IS_LOAD_ALL_DATA) {
						getData();
					}else{
						mRefreshableView.finishRefresh();
					}
				}
			});
		}catch (Exception ex) { }
	}
	
	private void getData() {
		// The base URL is re-read from the intent on every call, and the paging parameters are
		// added to it.
		url = this.getIntent().getStringExtra("url");
		HashMap<String, String> hashmap = new HashMap<String, String>();
		// This page size must agree with the "< 20" check in paramData: 20 rows returned triggers
		// another request on the next scroll, while 7 rows marks the list complete.
		hashmap.put("PrmItemsPerPage", "20");
		hashmap.put("PrmPageNo", String.valueOf(currentPage));
        String newUrl = HttpUtil.getPath(url,hashmap); 
		HttpUtil.doGet(newUrl, "LOGIN", new VolleyInterface(VolleyInterface.mListener,
				VolleyInterface.mErrorListener) {
			@Override
			public void onSuccess(JSONObject result) {
				// paramData runs before the increment, so on the first response it still sees
				// currentPage == 1 and clears the list.
				paramData(result.toString());
				currentPage++;
				progressBar.setVisibility(View.GONE);
				mRefreshableView.finishRefresh();
			}

			@Override
			public void onError(VolleyError error) {
				progressBar.setVisibility(View.GONE);
				// A network failure hides the spinner, shows a message and ends the refresh, but
				// leaves currentPage unchanged.
				PreferencesUtils.showMsg(getApplicationContext(), "获取数据失败");
				mRefreshableView.finishRefresh();
			}
		});
	}
	
	private void paramData(String ret) {
		try{
			// On page 1 the old rows are dropped so a refresh replaces the list instead of
			// appending to it; notifying at once keeps the view from reading removed positions.
			if(currentPage == 1){
				newsList.clear();
				myListAdpter.notifyDataSetChanged();
			}
			ParamJson paramJson = new ParamJson(ret);
			if(paramJson.isDone()){
				JSONArray jsonArray = paramJson.getJsonObject().getJSONArray("list");
				if(jsonArray != null){
					// A short page means the server has no more rows, e.g. 20 + 20 + 13 rows ends
					// after the third request.
					if(jsonArray.length()<20){
						IS_LOAD_ALL_DATA = true;
					}
					for(int i=0;i<jsonArray.length();i++){
						NewsModel newsModel = new NewsModel();
						// Each field is read from the item object by its key, spelled as the
						// server sends it, through PreferencesUtils.isNull.
						newsModel.setId(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "cotentId"));
						newsModel.setTitle(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "title"));
						newsModel.setCommentTimes("");//评论数
						newsModel.setSources(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "comeFrom"));//来源
						newsModel.setImgUrl(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "thumb"));
						newsModel.setWebUrl(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "url"));
						newsModel.setTime(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "createTime"));
						newsModel.setShowClassic(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "showClassic"));
						
						newsList.add(newsModel);
					}
				}
				myListAdpter.notifyDataSetChanged();
			}else{
				// When the response is not marked done, its "msg" text is shown if it is
				// non-empty, and a generic failure text otherwise.
				String msg = paramJson.getString("msg");
				if(msg.length()>0){
					PreferencesUtils.showMsg(getApplicationContext(), msg);
				}else{
					PreferencesUtils.showMsg(getApplicationContext(), "获取数据失败，请检查网络！");
				}
			}
		}catch (Exception ex) {
		}
	 }
	
	
	@Override
	public void onClick(View view) {
		try{
			switch (view.getId()) {
			case R.id.back_btn:
				PolicyListActivity.this.finish();
				break;
			default:
				break;
			}
		}catch (Exception ex) {
		}
	}
	
	@Override
	public void onRefresh(RefreshableView view) {
		try{
			// Resetting both fields before the request means the next response clears the list and
			// load-more is enabled again.
			IS_LOAD_ALL_DATA = false;
			currentPage = 1;
			getData();
		} catch (Exception e) {
		}
	}
	

	/**
	 * Adapter over newsList; count, item and id all map directly onto list positions.
	 */
	class MyListAdpter extends BaseAdapter {

		private LayoutInflater inflater;
		public MyListAdpter(Activity context) {
			this.inflater = context.getLayoutInflater();
		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on each call, but for a recycled row it is replaced by the
			// one stored in the view's tag.
			ViewHolder viewHolder = new ViewHolder();
			final NewsModel newsModel = newsList.get(position);
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.news_item, null);
				viewHolder.headPhoto = (ImageView) convertView.findViewById(R.id.photo_image);
				viewHolder.title = (TextView) convertView.findViewById(R.id.news_title_text);
				viewHolder.commentTimes = (TextView) convertView.findViewById(R.id.comment_times_text);
				viewHolder.sources = (TextView) convertView.findViewById(R.id.sources_text);
				viewHolder.dataTextView = (TextView) convertView.findViewById(R.id.date_text);
				viewHolder.yearTextView = (TextView) convertView.findViewById(R.id.year_text);
				viewHolder.dataLinearLayout = (LinearLayout) convertView.findViewById(R.id.data_layout);
				// The comment icon is hidden once when the row is first inflated, so recycled rows
				// keep it hidden.
				convertView.findViewById(R.id.comment_times_image).setVisibility(View.GONE); //隐藏评论标志
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.peitubg)
						.showImageForEmptyUri(R.drawable.peitubg)
						.showImageOnFail(R.drawable.peitubg).cacheInMemory()
						.cacheOnDisc().build();

			viewHolder.title.setText(newsModel.getTitle());
			if(newsModel.getSources()!=null && newsModel.getSources().length()>0){
				// The source label is prefixed only when a source exists; otherwise it is blanked
				// so a recycled row shows no stale text.
				viewHolder.sources.setText("来源" + newsModel.getSources());
			}else{
				viewHolder.sources.setText("");
			}
			viewHolder.commentTimes.setText(newsModel.getCommentTimes());
			newsModel.getImgUrl();
	        // The image view is hidden, so each row shows only text and the date block.
	        viewHolder.headPhoto.setVisibility(View.GONE);
	        
			viewHolder.dataLinearLayout.setVisibility(View.VISIBLE);
			// The time string is split by Utils into a month-day part and a year part for the two
			// date labels.
			viewHolder.dataTextView.setText(Utils.getMMDD(newsModel.getTime()));
			viewHolder.yearTextView.setText(Utils.getYYYY(newsModel.getTime()));
			// A listener is bound on every getView call and captures this position's final
			// newsModel, so a recycled row opens its current item, not the one it showed before.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getApplicationContext(),WebviewActivity.class);
					intent.putExtra("title", newsModel.getTitle()); 
					intent.putExtra("url", newsModel.getWebUrl());
					PolicyListActivity.this.startActivity(intent);
				}

			});

			return convertView;
		}

	}
	/**
	 * Holds one row's child views so a recycled row can be filled without calling findViewById
	 * again.
	 */
	public class ViewHolder {
		public ImageView headPhoto;
		public TextView title;
		public TextView commentTimes;
		public TextView sources;
		public TextView dataTextView;
		public TextView yearTextView;
		public LinearLayout dataLinearLayout;
	}
	
	
}
