package com.callevel.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.callevel.community.base.TopTractionBaseActivity;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.fragment.FansListFragment;
import com.callevel.community.fragment.UserFeedListFragment;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.obj.CommunityUser;
import com.callevel.community.utils.UILImageLoader;
import com.callevel.community.views.FilletImageView;
import com.callevel.community.views.PagerSlidingTopTab;
import com.umeng.comm.core.beans.CommUser;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's page, opened with the extra "userId", or with "title" ("我的") and no id for one's own:
 * the user's header above the tabs of their feeds, fans and follows. Another user's page can be
 * followed; one's own leads to messages, settings and recommended users. Both lead to the album.
 */
public class PersonDataActivity extends TopTractionBaseActivity {

	private static final String UPDATE_USERINFO_SUC = "com.evvalio.unlock.community.update_userinfo_suc";

	private String userId;
	private String title;
	private boolean isMine;
	private CommunityUser user;
	private CommunityDataImp communityDataImp;
	private UILImageLoader uilImageLoader;

	private FilletImageView person_icon;
	private TextView person_name;
	private TextView person_info;
	private ImageView person_follow;
	private TextView person_photo;
	private TextView person_message;
	private TextView person_setting;
	private TextView person_recommend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent() != null) {
			userId = getIntent().getStringExtra("userId");
			title = getIntent().getStringExtra("title");
		}
		String loginUserId = CommunityAPI.getInstance(this).getLoginUserId();
		if (userId == null || userId.equals(loginUserId)) {
			userId = loginUserId;
			isMine = true;
		}
		communityDataImp = new CommunityDataDao(this);
		uilImageLoader = new UILImageLoader(this);
		super.onCreate(savedInstanceState);
		if (isMine) {
			registerReceiver(receiver, new IntentFilter(UPDATE_USERINFO_SUC));
		}
		loadUser();
	}

	private void loadUser() {
		communityDataImp.getUserInfo(userId, new CallBack<CommunityUser>() {
			@Override
			public void onSuccess(String msg, CommunityUser data) {
				boolean first = user == null;
				user = data;
				showUser();
				if (first) {
					getProgress_bar().setVisibility(View.GONE);
					showView();
				}
			}

			@Override
			public void onFailed(String errMsg) {
				getProgress_bar().setVisibility(View.GONE);
				Toast.makeText(PersonDataActivity.this, "网络不给力呀！稍后再试吧~", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showUser() {
		if (title == null) {
			setTopTitle(user.getName());
		}
		uilImageLoader.displayImage(user.getIconUrl(), person_icon);
		person_name.setText(user.getName());
		person_info.setText((user.getLevelTitle() != null ? user.getLevelTitle() + "  " : "")
				+ "粉丝 " + user.getFansCount() + "  关注 " + user.getFollowsCount());
		person_follow.setBackgroundResource(user.getHasFollow()
				? R.drawable.community_already_guanzhu_bg : R.drawable.community_guanzhu_bg);
		person_message.setText(user.getUnReadCount() > 0 ? "消息(" + user.getUnReadCount() + ")" : "消息");
	}

	@Override
	public String setTopTitle() {
		return title != null ? title : "";
	}

	@Override
	public void initTractionView(RelativeLayout top_rl) {
		View topView = getLayoutInflater().inflate(R.layout.community_person_top_view_layout, null);
		person_icon = (FilletImageView) topView.findViewById(R.id.person_icon);
		person_name = (TextView) topView.findViewById(R.id.person_name);
		person_info = (TextView) topView.findViewById(R.id.person_info);
		person_follow = (ImageView) topView.findViewById(R.id.person_follow);
		person_photo = (TextView) topView.findViewById(R.id.person_photo);
		person_message = (TextView) topView.findViewById(R.id.person_message);
		person_setting = (TextView) topView.findViewById(R.id.person_setting);
		person_recommend = (TextView) topView.findViewById(R.id.person_recommend);

		person_icon.setRectAdius(50);
		person_name.setTextSize(getPhoneScreenUtil().getBigTextSize());
		person_info.setTextSize(getPhoneScreenUtil().getSmallTextSize());
		person_follow.setVisibility(isMine ? View.GONE : View.VISIBLE);
		person_message.setVisibility(isMine ? View.VISIBLE : View.GONE);
		person_setting.setVisibility(isMine ? View.VISIBLE : View.GONE);
		person_recommend.setVisibility(isMine ? View.VISIBLE : View.GONE);
		bindListen();
		top_rl.addView(topView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	private void bindListen() {
		person_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null && CommunityAPI.canClick(PersonDataActivity.this)) {
					follow();
				}
			}
		});
		person_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPhotoActivity.startPhotoActivity(PersonDataActivity.this, userId);
				CommunityAPI.startActivityAnim(PersonDataActivity.this);
			}
		});
		person_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(new Intent(PersonDataActivity.this, MyMessageActivity.class));
			}
		});
		person_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null) {
					open(new Intent(PersonDataActivity.this, MySettingActivity.class).putExtra("user", user));
				}
			}
		});
		person_recommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(new Intent(PersonDataActivity.this, RecommendedUsersActivity.class));
			}
		});
	}

	private void open(Intent intent) {
		startActivity(intent);
		CommunityAPI.startActivityAnim(this);
	}

	/** Follows the user, or stops following when already following. */
	private void follow() {
		final boolean following = user.getHasFollow();
		CallBack<String> callBack = new CallBack<String>() {
			@Override
			public void onSuccess(String msg, String data) {
				user.setHasFollow(!following);
				user.setFansCount(user.getFansCount() + (following ? -1 : 1));
				showUser();
				Toast.makeText(PersonDataActivity.this, data, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailed(String errMsg) {
				Toast.makeText(PersonDataActivity.this, errMsg, Toast.LENGTH_SHORT).show();
			}
		};
		if (following) {
			communityDataImp.cancelFollowUser(user, callBack);
		} else {
			communityDataImp.followUser(user, callBack);
		}
	}

	@Override
	public void initTabs(PagerSlidingTopTab tab) {
		tab.setShouldExpand(true);
		tab.setIndicatorPadding(60);
		tab.setIndicatorHeight(5);
		tab.setUnderlineHeight(1);
		tab.setUnderlineColor(getResources().getColor(R.color.community_line));
		tab.initTabText(getResources().getColor(R.color.community_text_dark),
				getResources().getColor(R.color.community_text_hot), 30);
		tab.setIndicatorColor(getResources().getColor(R.color.community_text_hot));
	}

	@Override
	public List<String> setTabsTitle() {
		List<String> titles = new ArrayList<String>();
		titles.add("帖子");
		titles.add("粉丝");
		titles.add("关注");
		return titles;
	}

	@Override
	public List<Fragment> setFragments() {
		boolean isSuperUser = user.getUserType() != null
				&& !CommUser.Permisson.NORMAL.mPerm.equals(user.getUserType());
		List<Fragment> fragments = new ArrayList<Fragment>();
		UserFeedListFragment feeds = new UserFeedListFragment();
		feeds.setArguments(args(-1, isSuperUser));
		fragments.add(feeds);
		for (int type = 0; type < 2; type++) {
			FansListFragment fans = new FansListFragment();
			fans.setArguments(args(type, isSuperUser));
			fragments.add(fans);
		}
		return fragments;
	}

	private Bundle args(int type, boolean isSuperUser) {
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		bundle.putBoolean("isMine", isMine);
		bundle.putBoolean("isSuperUser", isSuperUser);
		bundle.putInt("type", type);
		return bundle;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadUser();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isMine) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		CommunityAPI.finishActivityAnim(this);
	}
}
