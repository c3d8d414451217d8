/*
 * Shows one topic, passed in as a serialized extra, with a header above two feed tabs, hot and
 * new. The header holds the topic's first image and a description that can be collapsed. Both tabs
 * are given the topic id. Selecting a tab asks that fragment to do its first load. A broadcast
 * sent after a successful post reloads the new-feed tab and switches to it. initTabs assigns
 * phoneScreenImp, which InitTopView reads, so the header can only be built after the tabs are set
 * up.
 */
package com.callevel.community.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.callevel.community.base.TopTractionBaseActivity;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityUtils;
import com.callevel.community.fragment.HotFeedFragment;
import com.callevel.community.fragment.NewFeedFragment;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.obj.CommunityImageItem;
import com.callevel.community.obj.CommunityTopic;
import com.callevel.community.utils.UILImageLoader;
import com.callevel.community.views.FilletImageView;
import com.callevel.community.views.PagerSlidingTopTab;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailsListActivity extends TopTractionBaseActivity {

	private PagerSlidingTopTab tabs;

	private HotFeedFragment hotFeedFragment;
	private NewFeedFragment newFeedFragment;
	private CommunityTopic communityTopic;
	private PhoneScreenImp phoneScreenImp;
	private FilletImageView top_icon;
	private View topView;
	private TextView top_content, top_jiantou;
	/**
	 * Number of description lines shown while collapsed.
	 */
	private int line = 3;
	private UILImageLoader uilImageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; setFragments, setTopTitle and InitTopView all dereference
		// communityTopic.
		if (getIntent() != null) {
			communityTopic = (CommunityTopic) getIntent().getSerializableExtra("topic");
		}
		super.onCreate(savedInstanceState);
		showView();
		//tab滑动监听
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int pos, float f, int posPx) {
				
			}
			@Override
			public void onPageSelected(int index) {
				// Index 0 is the hot tab and 1 is the new tab, matching the order in setFragments;
				// each fragment does its first load when its tab is selected.
				if(index==0){
					if(hotFeedFragment!=null){
						hotFeedFragment.firstLoad();
					}
				}else if(index==1){
					if(newFeedFragment!=null){
						newFeedFragment.firstLoad();
					}
				}
			}
			@Override
			public void onPageScrollStateChanged(int index) {
			}
		});
		showAddFeed(communityTopic);
		// Registered with the same action string the receiver checks, and unregistered in
		// onDestroy.
		registerReceiver(receiver, new IntentFilter("com.callevel.community.postfeed_suc"));
	}
	
	@Override
	public void initTractionView(RelativeLayout ll) {
		topView = getLayoutInflater().inflate(R.layout.comm_topic_top_view_layout, null);
		InitTopView();
		ll.addView(topView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT));
	}
	
	private void InitTopView() {
		// Every size and margin in the header passes through get720WScale, for example 20 for the
		// padding on each side and 660 by 297 for the image.
		topView.setPadding(phoneScreenImp.get720WScale(20), phoneScreenImp.get720WScale(20), 
				phoneScreenImp.get720WScale(20), phoneScreenImp.get720WScale(20));
		top_icon = (FilletImageView) topView.findViewById(R.id.top_icon);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				phoneScreenImp.get720WScale(660), phoneScreenImp.get720WScale(297));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin=phoneScreenImp.get720WScale(20);
		top_icon.setLayoutParams(params);
		top_icon.setAdius(phoneScreenImp.get720WScale(8));
		
		top_content = (TextView) topView.findViewById(R.id.top_content);
		top_jiantou = (TextView) topView.findViewById(R.id.top_jiantou);
		RelativeLayout.LayoutParams jiantoup = new RelativeLayout.LayoutParams(
				phoneScreenImp.get720WScale(54), phoneScreenImp.get720WScale(32));
		jiantoup.addRule(RelativeLayout.BELOW, R.id.top_content);
		jiantoup.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		jiantoup.setMargins(
				phoneScreenImp.get720WScale(15), phoneScreenImp.get720WScale(10), 
				phoneScreenImp.get720WScale(2), phoneScreenImp.get720WScale(10));
		top_jiantou.setLayoutParams(jiantoup);
		top_content.setPadding(phoneScreenImp.get720WScale(8), 0, phoneScreenImp.get720WScale(8), 0);
		top_content.setTextSize(phoneScreenImp.getSmallTextSize());
		top_content.setText(Html.fromHtml(""+communityTopic.getContent()));
		// The description is clipped to a height of 3 lines. The posted check runs after layout,
		// when the line count is known, and shows the arrow only if the text needs more than 3
		// lines.
		top_content.setHeight(top_content.getLineHeight()*line);
		top_content.post(new Runnable() {
			@Override
			public void run() {
				top_jiantou.setVisibility(top_content.getLineCount()>line?View.VISIBLE:View.GONE);
			}
		});
		top_jiantou.setOnClickListener(new View.OnClickListener() {

			// The expanded state belongs to this listener and flips on every tap.
			boolean isExpand = false;

			@Override
			public void onClick(View arg0) {
				isExpand = !isExpand;
				final int durationMillis = 350;
				// Any running height animation is cleared before the current height is read as the
				// start value.
				top_content.clearAnimation();
				final int startValue = top_content.getHeight();
				int deltaValue = 0;
				if (isExpand) {
					// Expanding grows the view to fit every line plus a small extra. For example,
					// a line height of 40, 5 lines and a current height of 120 give a delta of 80
					// plus TTApplication.getScale(4).
					deltaValue = top_content.getLineHeight()
							* top_content.getLineCount() - startValue+TTApplication.getScale(4);
					// The arrow turns from 0 to 180 degrees on expand and back on collapse;
					// fillAfter keeps it at its final angle.
					RotateAnimation animation = new RotateAnimation(0f,180f, 
							RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(durationMillis);
					animation.setFillAfter(true);
					top_jiantou.startAnimation(animation);
				} else {
					// Collapsing shrinks the view back to 3 lines; for example, from a height of
					// 204 with a line height of 40, the delta is 120 - 204 = -84.
					deltaValue = top_content.getLineHeight() * line - startValue;
					// The shrink is limited so that delta plus getShowHeight never drops below
					// zero; with a show height of 50, -84 becomes -50.
					if(deltaValue+getTraction_ll().getShowHeight()<0){
						deltaValue=-(int) getTraction_ll().getShowHeight();
					}
					RotateAnimation animation = new RotateAnimation(180f,0f, 
							RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(durationMillis);
					animation.setFillAfter(true);
					top_jiantou.startAnimation(animation);
				}
				// The traction layout receives the same delta before the height animation starts.
				getTraction_ll().setShowHeight(deltaValue);
				final int delta = deltaValue;
				Animation animation = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime,Transformation t) {
						// Each frame sets the height to startValue plus delta scaled by the
						// interpolated time, reaching the full delta at the end of the 350 ms.
						top_content.setHeight((int) (startValue+ delta * interpolatedTime));
					}
				};
				animation.setDuration(durationMillis);
				top_content.startAnimation(animation);
			}
		});

		uilImageLoader = new UILImageLoader(this);
		List<CommunityImageItem> communityImageItems = communityTopic.getCommunityImageItems();
		// Only the first image is shown, at middle size, with a default drawable. Nothing is
		// loaded when the topic has no images.
		if(communityImageItems!=null&&!communityImageItems.isEmpty()){
			uilImageLoader.displayImage(communityImageItems.get(0).getMiddleImageUrl(), top_icon,R.drawable.comm_icon_topic_def);
		}
		
	}

	@Override
	public void initTabs(PagerSlidingTopTab tab_tabs) {
		this.tabs = tab_tabs;
		// phoneScreenImp is assigned here and later read by InitTopView.
		phoneScreenImp = CommunityAPI.getInstance(this).getPhoneScreenImp();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				phoneScreenImp.get720WScale(80));
		
		params.leftMargin=phoneScreenImp.get720WScale(2);
		params.rightMargin=phoneScreenImp.get720WScale(2);
		tab_tabs.setLayoutParams(params);
		//设置tab属性
		tab_tabs.setShouldExpand(false);
		tab_tabs.setIndicatorPadding(60);
		tab_tabs.setIndicatorHeight(5);
		tab_tabs.setUnderlineHeight(1);
		tab_tabs.setUnderlineColor(getResources().getColor(R.color.community_line));
		tab_tabs.initTabText(getResources().getColor(R.color.community_text_dark), 
				getResources().getColor(R.color.community_text_hot),30);
		tab_tabs.setIndicatorColor(getResources().getColor(R.color.community_text_hot));
	}

	@Override
	public List<String> setTabsTitle() {
		List<String> title = new ArrayList<String>();
		// Titles follow the same order as setFragments: hot first, then new.
		title.add("最热");
		title.add("最新");
		return title;
	}

	@Override
	public List<Fragment> setFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		hotFeedFragment = new HotFeedFragment();
		newFeedFragment = new NewFeedFragment();
		// One Bundle holding the topic id serves as the arguments for both fragments.
		Bundle bundle = new Bundle();
		bundle.putString("topicId", communityTopic.getId());
		hotFeedFragment.setArguments(bundle);
		newFeedFragment.setArguments(bundle);
		fragments.add(hotFeedFragment);
		fragments.add(newFeedFragment);
		return fragments;
	}

	@Override
	public String setTopTitle() {
		return communityTopic.getName()+"";
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("com.callevel.community.postfeed_suc".equals(intent.getAction())) {
					if (newFeedFragment != null) {
						// After a successful post, the new-feed fragment is forced to reload and
						// the pager switches to it at index 1.
						newFeedFragment.MustLoad();
					}
					setSelectedPage(1);
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	public static void startTopicDetails(
			Activity mContext, CommunityTopic communityTopic) {
        Intent intent = new Intent(mContext, TopicDetailsListActivity.class);
        intent.putExtra("topic", communityTopic);
        mContext.startActivity(intent);
        CommunityAPI.startActivityAnim(mContext);
        // Records an open event with the topic id after the screen has been started.
        CommunityUtils.YouMengLog(mContext, "TYPE_open_tpoic", communityTopic.getId());
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		CommunityAPI.finishActivityAnim(this);
	}
}
