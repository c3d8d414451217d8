/*
 * Shows a swipeable full-screen gallery of community images passed in as JSON. startPickerActivity
 * puts the list and a start index into the intent, onCreate parses them back, and initView builds
 * a ViewPager whose adapter creates one ImagePickerUtils per page. The title shows the page count
 * in a form such as 1/5 and is refreshed on every page change. Each live page's ImagePickerUtils
 * is kept by position so that its bitmap can be recycled when the page is destroyed or when the
 * activity is torn down.
 */
package com.callevel.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.unlock.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callevel.community.base.TopBaseActivity;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.obj.CommunityImageItem;
import com.callevel.community.utils.ImagePickerUtils;
import com.callevel.community.utils.UILImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotoPickerActivity extends TopBaseActivity implements ViewPager.OnPageChangeListener {

	protected int current;
	private MyPageAdapter mPagerAdapter;
	private ViewPager mViewPager;
	private View childView;

	private UILImageLoader uilImageLoader;
	private List<CommunityImageItem> communityImageItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// A missing or empty "images" extra returns here, before super.onCreate runs and before
		// communityImageItems is set.
		String imageJson = getIntent().getStringExtra("images");
		if(imageJson==null||imageJson.equals("")){
			return;
		}
		// Both current and communityImageItems are filled before super.onCreate; initView and
		// updatePercent read them.
		current = getIntent().getIntExtra("index", 0);
		Gson gson = new Gson();
		// The TypeToken keeps the generic element type, so Gson builds CommunityImageItem objects
		// rather than maps.
		communityImageItems = gson.fromJson(
				imageJson, 
				new TypeToken<List<CommunityImageItem>>() {}.getType());
		super.onCreate(savedInstanceState);
	}

	@Override
	public String setTopTitle() {
		return null;
	}

	@Override
	public View setChildView(LayoutInflater inflater) {
		childView = inflater.inflate(R.layout.community_photo_layout, null);
		return childView;
	}

	@Override
	public void initView() {
		uilImageLoader = new UILImageLoader(this);

		mViewPager = (ViewPager) childView.findViewById(R.id.viewpager);
		// The size argument is used only in the debug log; the page count comes from getCount.
		mPagerAdapter = new MyPageAdapter(communityImageItems.size());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		// updatePercent is called directly so the title is also set for the starting page.
		mViewPager.setCurrentItem(current);
		updatePercent();
		setTopRes(R.color.community_black);
	}
	
	class MyPageAdapter extends PagerAdapter {
		private ImagePickerUtils imagePickerUtils;
		/**
		 * Both collections are keyed by the page position as a string, so page 2 is "2"; they
		 * track the pages that are currently instantiated.
		 */
		private List<String> list = new ArrayList<String>();
		private Map<String, ImagePickerUtils> map = new HashMap<String, ImagePickerUtils>();

		public MyPageAdapter(int size) {
			if (CommunityAPI.isDebugModel()) {
				Log.e("MyPageAdapter", "size : " + size + "; list : " + list.size());
			}
		}

		@Override
		public int getCount() {
			// A null or empty item list gives zero pages.
			return communityImageItems != null&&!communityImageItems.isEmpty()?communityImageItems.size():0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
                // A new ImagePickerUtils is built for the original-size URL at this position. Its
                // view is added to the pager and also returned as the page key.
                imagePickerUtils = new ImagePickerUtils(PhotoPickerActivity.this
                		, communityImageItems.get(position).getOriginImageUrl());
                View view = imagePickerUtils.InitImagePicker();
				((ViewPager) container).addView(view);
				if (CommunityAPI.isDebugModel()) {
					android.util.Log.e("instantiateItem", "instantiateItem : " + position);
				}
				list.add("" + position);
				map.put("" + position, imagePickerUtils);
				return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (CommunityAPI.isDebugModel()) {
				Log.e("destroyItem", "position\u3000:" + position);
			}
			container.removeView((View) object);
			// Recycles the bitmap of the page leaving the pager, then drops its position from both
			// the map and the list.
			if (map.get("" + position) != null) {
				map.get("" + position).recycledBitmap();
			}
			map.remove("" + position);
			list.remove("" + position);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// This identity check works because instantiateItem returns the page view itself as
			// its key object.
			return arg0 == arg1;
		}
		public void cleanCache() {
			// Recycles the bitmap of every page still tracked, then resets the shared image
			// loader; onDestroy calls this.
			if(list!=null&&!list.isEmpty()){
				Iterator<String> iterator = list.iterator();
				while(iterator.hasNext()){
					String string = iterator.next();
					if (map.get(string) != null) {
						map.get(string).recycledBitmap();
					}
				}
			}
			notifyDataSetChanged();
			uilImageLoader.reset();
		}
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		current = arg0;
		updatePercent();
	}

	protected void updatePercent() {
		// Positions are zero-based, so current 0 with 5 items shows "1/5".
		setTopTitle((current + 1) + "/" + communityImageItems.size());
	}

	public static void startPickerActivity(Activity mContext, int index,
			List<CommunityImageItem> communityImageItems) {
        Intent intent = new Intent(mContext, PhotoPickerActivity.class);
        // The keys "images" and "index" must match the ones read in onCreate.
        intent.putExtra("images", new Gson().toJson(communityImageItems));
        intent.putExtra("index", index);
        mContext.startActivity(intent);
        CommunityAPI.startActivityAnim(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPagerAdapter.cleanCache();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		CommunityAPI.finishActivityAnim(this);
	}
	
}
