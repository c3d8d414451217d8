/*
 * Binds community feed items to rows of a list, in three display modes picked by the adapter's
 * type: a full post, a "commented on you" notice, or a "liked you" notice. getView reuses each
 * row's ViewHolder and hands it to one of three show methods, and each of them ends in bindListen
 * to wire the row's click handlers. Topics, mentioned users and likers become clickable spans that
 * open topic or profile screens. The delete, forward and like callbacks edit lisFeedItems and then
 * rebuild the adapter from it. The addAll override keeps lisFeedItems pointing at the last
 * collection added, so items must be loaded through addAll before those callbacks run.
 */
package com.callevel.community.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.obvelia.common.utils.GsonUtils;
import com.callevel.community.activity.PersonDataActivity;
import com.callevel.community.activity.TopicDetailsListActivity;
import com.callevel.community.activity.TopicFeedListActivity;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.dialog.PhotoPickerDialog;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.imp.FeedShareImp;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.obj.CommunityComment;
import com.callevel.community.obj.CommunityFeed;
import com.callevel.community.obj.CommunityImageItem;
import com.callevel.community.obj.CommunityObjUtils;
import com.callevel.community.obj.CommunityTopic;
import com.callevel.community.obj.CommunityUser;
import com.callevel.community.utils.TextStyleUtils;
import com.callevel.community.utils.UILImageLoader;
import com.callevel.community.views.FilletImageView;
import com.callevel.community.views.TextViewFixTouchConsume;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the feed list shown in a row layout; the Context given to the constructor must be an
 * Activity, because it is cast to Activity for inflating, click gating and screen transitions.
 */
public class FeedAdapter extends ArrayAdapter<CommunityFeed> {
	private Context context;
	private TextStyleUtils textStyleUtils;
	private PinlunClick clickListener;
	/**
	 * The code checks four values: 1 shows a delete button instead of share, 3 renders comment
	 * notices, 4 renders like notices, and 5 stops a forwarded feed from being re-added to the
	 * list.
	 */
	private int type; // 1 个人贴吧
	
	private static final String TAG = FeedAdapter.class.getSimpleName();
	/**
	 * Loads avatars and feed images into their views by URL.
	 */
	private UILImageLoader uilImageLoader;
	/**
	 * Backend access used by the delete, forward and like actions.
	 */
	private CommunityDataImp communityDataImp;
	/**
	 * Supplies text sizes and values scaled to a 720-pixel-wide reference screen.
	 */
	private PhoneScreenImp phoneScreenImp;
	/**
	 * Set only by addAll; delete, forward and like rebuild the adapter's contents from this list.
	 */
	private List<CommunityFeed> lisFeedItems;
	public FeedAdapter(Context context, int type, PinlunClick listener) {
		super(context, R.layout.community_item_feed_list_layout);
		this.context = context;
		this.type = type;
		this.clickListener = listener;
		uilImageLoader = new UILImageLoader(context);
		textStyleUtils = new TextStyleUtils();
		communityDataImp = new CommunityDataDao(context);
		phoneScreenImp = CommunityAPI.getInstance(context).getPhoneScreenImp();
		// Padding applied on all four sides of the content box, taken as 10 reference-screen units
		// scaled to the real screen width.
		paddingSize = phoneScreenImp.get720WScale(10);
	}

	/**
	 * Inflates a row only when no recycled view is given; text sizes, the avatar radius and the
	 * hidden time and forward icons are set once at inflation and kept in the ViewHolder stored as
	 * the view's tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder = null;
		final CommunityFeed feedItem = getItem(position);
		if (v == null) {
			v = ((Activity) context).getLayoutInflater().inflate(
					R.layout.community_item_feed_list_layout, null);
			holder = new ViewHolder();
			assert v != null;
			holder.item_top_icon = (FilletImageView) v
					.findViewById(R.id.item_top_icon);
			holder.item_top_icon
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.name = (TextView) v.findViewById(R.id.item_top_mid_name);
			holder.time = (TextView) v.findViewById(R.id.item_top_mid_time);
			holder.guanzhu = (ImageView) v.findViewById(R.id.item_top_right_icon);
			holder.item_content = (TextViewFixTouchConsume) v
					.findViewById(R.id.item_content);
			holder.item_image = (ImageView) v.findViewById(R.id.item_image);
			holder.item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.location = (TextView) v.findViewById(R.id.item_location);
			holder.image_zhuanfa = (ImageView) v.findViewById(R.id.image_zhuanfa);
			holder.item_time = (TextView) v.findViewById(R.id.item_time);
			holder.image_zan = (ImageView) v.findViewById(R.id.image_zan);
			holder.image_pinlun = (ImageView) v.findViewById(R.id.image_pinlun);
			holder.item_zan = (TextViewFixTouchConsume) v.findViewById(R.id.item_zan);
			holder.item_pinlun = (LinearLayout) v.findViewById(R.id.item_pinlun);
			holder.item_top_icon.setRectAdius(50);
			holder.image_rl = (RelativeLayout) v
					.findViewById(R.id.image_rl);
			holder.item_content_rl = (RelativeLayout) v
					.findViewById(R.id.item_content_rl);
			holder.item_pinlun_content = (TextView) v
					.findViewById(R.id.item_pinlun_content);
			//帖子评论赞的数量
			holder.zan_count = (TextView) v.findViewById(R.id.zan_count);
			holder.pinlun_count = (TextView) v.findViewById(R.id.pinlun_count);
			holder.item_more = (TextView) v.findViewById(R.id.item_more);
			//设置字体大小
			holder.name.setTextSize(phoneScreenImp.getBigTextSize());
			holder.time.setTextSize(phoneScreenImp.getSmallTextSize());
			holder.item_content.setTextSize(phoneScreenImp.getNormalTextSize());
			holder.item_content.setLineSpacing(phoneScreenImp.get720WScale(6), 1.0f);
			holder.item_pinlun_content.setTextSize(phoneScreenImp.getNormalTextSize());
			holder.item_pinlun_content.setLineSpacing(phoneScreenImp.get720WScale(6), 1.0f);
			holder.location.setTextSize(phoneScreenImp.getSmallTextSize());
			holder.item_zan.setTextSize(phoneScreenImp.getNormalTextSize());
			holder.item_time.setTextSize(phoneScreenImp.getSmallTextSize());
			holder.zan_count.setTextSize(phoneScreenImp.getSmallTextSize());
			holder.pinlun_count.setTextSize(phoneScreenImp.getSmallTextSize());
			holder.item_more.setTextSize(phoneScreenImp.getNormalTextSize());
			
			// Both start hidden; only the two notice modes turn the time view back on.
			holder.time.setVisibility(View.GONE);
			holder.image_zhuanfa.setVisibility(View.GONE);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Picks the renderer by type: 4 for like notices, 3 for comment notices, anything else for
		// a normal post.
		if (type == 4) {
			showZanItem(holder, feedItem, position);
		} else if (type == 3) {
			showPinLunItem(holder, feedItem, position);
		} else {
			showFeedItem(holder, feedItem, position);
		}
		return v;
	}

	/**
	 * Renders a notice that someone commented: the commenter's avatar and name with a grey suffix,
	 * the comment text, then the source feed's text, topics, mentions, first image and location;
	 * likes and the comment list are hidden.
	 */
	private void showPinLunItem(final ViewHolder holder, CommunityFeed feedItem, final int position) {
		final CommunityUser user = feedItem.getCreator();
		final CommunityFeed sourceFeed = feedItem.getSourceFeed();
		uilImageLoader.displayImage(user.getIconUrl(), holder.item_top_icon);
		
		holder.name
		.setText(Html
				.fromHtml(user.getName()
						+ "<font color='#4e4d4d'>&nbsp;&nbsp;&nbsp;&nbsp;评论了你</font>"));
		holder.time.setText(CommunityAPI.formatCreateDate(feedItem
				.getPublishTime()));
		holder.time.setVisibility(View.VISIBLE);
		holder.item_pinlun_content.setText(feedItem.getText());
		holder.item_pinlun_content.setVisibility(View.VISIBLE);
		//显示源话题
		final List<CommunityTopic> topics = sourceFeed.getTopics();
		// Topic names keep the order of topics, so the index the click callback receives is also
		// an index into topics.
		if (topics != null && topics.size() > 0) {
			List<String> showTopicList = new ArrayList<String>();
			for (CommunityTopic topic : topics) {
				showTopicList.add(topic.getName() + " ");
			}
			textStyleUtils.setClickableString(context, holder.item_content,
					showTopicList, sourceFeed.getText(), new TextStyleUtils.TextContentClickListen() {
				
						@Override
						public void updateDrawState(TextPaint arg0) {
							
						}
						
						@Override
						public void onTextContentClickListen(int position, View widget) {
							if (canClick()) {
								openTopicList(context, topics.get(position));
							}
						}

			});
		} else {
			holder.item_content.setText(sourceFeed.getText());
		}
		
		//显示@的好友
		final List<CommunityUser> communityUsers = sourceFeed.getAtFriends();
		// Mention spans go onto the same text view after the topic spans; the click index maps
		// straight into communityUsers.
		if (communityUsers != null && !communityUsers.isEmpty()) {
			List<String> atUsers = new ArrayList<String>();
			for (CommunityUser communityUser : communityUsers) {
				atUsers.add(communityUser.getName() + " ");
			}
			textStyleUtils.setATClickableString(context, holder.item_content,
					atUsers, new TextStyleUtils.TextContentClickListen() {
				
						@Override
						public void updateDrawState(TextPaint arg0) {
						}
						
						@Override
						public void onTextContentClickListen(int position,
								View widget) {
							if (canClick()) {
								openOtherUserInfo(context, communityUsers.get(position));
							}
						}
					});
		}
		
		//隐藏删除按钮
		holder.guanzhu.setBackgroundResource(0);
		// Notice rows have no delete or share button; its background is removed as well.
		holder.guanzhu.setVisibility(View.GONE);
		//设置图文内容边距
		holder.item_content_rl.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
		//设置源话题的图片
		final List<CommunityImageItem> imageUrls = sourceFeed.getImageUrls();
		// Only the first image is shown, at its middle size; without images the view is hidden
		// with GONE.
		if (imageUrls != null && imageUrls.size() > 0) {
			uilImageLoader.displayImage(imageUrls.get(0).getMiddleImageUrl(), holder.item_image);
			holder.item_image.setVisibility(View.VISIBLE);
		} else {
			holder.item_image.setBackgroundColor(0);
			holder.item_image.setVisibility(View.GONE);
		}
		// A null or empty address hides the location view; a longer one is shortened by
		// initLocationString.
		if (sourceFeed.getLocationAddr() != null
				&& !sourceFeed.getLocationAddr().equals("")) {
			holder.location.setText(initLocationString(sourceFeed.getLocationAddr()));
			holder.location.setVisibility(View.VISIBLE);
		} else {
			holder.location.setText("");
			holder.location.setVisibility(View.GONE);
		}

		//不显示赞相关内容
		holder.image_rl.setVisibility(View.GONE);
		// The like icon area, the comment list and the liker line are all hidden in notice rows.
		holder.item_pinlun.setVisibility(View.GONE);
		holder.item_zan.setVisibility(View.GONE);
		
		// Click handlers are attached even in notice rows, so tapping the avatar or name opens the
		// notice creator's profile.
		bindListen(holder, feedItem, position);

	}
	
	/**
	 * Renders a notice that someone liked a post, the same way as the comment notice but with a
	 * different name suffix and without showing a comment text.
	 */
	private void showZanItem(final ViewHolder holder, CommunityFeed feedItem, final int position) {
		final CommunityUser user = feedItem.getCreator();
		final CommunityFeed sourceFeed = feedItem.getSourceFeed();
		uilImageLoader.displayImage(user.getIconUrl(), holder.item_top_icon);
		
		holder.name
		.setText(Html
				.fromHtml(user.getName()
						+ "<font color='#4e4d4d'>&nbsp;&nbsp;&nbsp;&nbsp;赞了你</font>"));
		holder.time.setText(CommunityAPI.formatCreateDate(feedItem
				.getPublishTime()));
		holder.time.setVisibility(View.VISIBLE);
		//显示源话题
		final List<CommunityTopic> topics = sourceFeed.getTopics();
		if (topics != null && topics.size() > 0) {
			List<String> showTopicList = new ArrayList<String>();
			for (CommunityTopic topic : topics) {
				showTopicList.add(topic.getName() + " ");
			}
			textStyleUtils.setClickableString(context, holder.item_content,
					showTopicList, sourceFeed.getText(), new TextStyleUtils.TextContentClickListen() {
						
						@Override
						public void updateDrawState(TextPaint arg0) {
							
						}
						
						@Override
						public void onTextContentClickListen(int position, View widget) {
							if (canClick()) {
								openTopicList(context, topics.get(position));
							}
						}

			});
		} else {
			holder.item_content.setText(sourceFeed.getText());
		}
		
		//显示@的好友
		final List<CommunityUser> communityUsers = sourceFeed.getAtFriends();
		if (communityUsers != null && !communityUsers.isEmpty()) {
			List<String> atUsers = new ArrayList<String>();
			for (CommunityUser communityUser : communityUsers) {
				atUsers.add(communityUser.getName() + " ");
			}
			textStyleUtils.setATClickableString(context, holder.item_content,
					atUsers, new TextStyleUtils.TextContentClickListen() {
						
						@Override
						public void updateDrawState(TextPaint arg0) {
						}
						
						@Override
						public void onTextContentClickListen(int position,
								View widget) {
							if (canClick()) {
								openOtherUserInfo(context, communityUsers.get(position));
							}
						}
					});
		}
		
		//隐藏删除按钮
		holder.guanzhu.setBackgroundResource(0);
		holder.guanzhu.setVisibility(View.GONE);
		//设置图文内容边距
		holder.item_content_rl.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
		//设置源话题的图片
		final List<CommunityImageItem> imageUrls = sourceFeed.getImageUrls();
		if (imageUrls != null && imageUrls.size() > 0) {
			uilImageLoader.displayImage(imageUrls.get(0).getMiddleImageUrl(), holder.item_image);
			holder.item_image.setVisibility(View.VISIBLE);
		} else {
			// Logged only in debug mode.
			if (CommunityAPI.isDebugModel()) Log.e(TAG, "imageUrls 为空");
			holder.item_image.setBackgroundColor(0);
			holder.item_image.setVisibility(View.GONE);
		}
		if (sourceFeed.getLocationAddr() != null
				&& !sourceFeed.getLocationAddr().equals("")) {
			holder.location.setText(initLocationString(sourceFeed.getLocationAddr()));
			holder.location.setVisibility(View.VISIBLE);
		} else {
			holder.location.setText("");
			holder.location.setVisibility(View.GONE);
		}

		//不显示赞相关内容
		holder.image_rl.setVisibility(View.GONE);
		holder.item_pinlun.setVisibility(View.GONE);
		holder.item_zan.setVisibility(View.GONE);
		
		bindListen(holder, feedItem, position);
	}
	
	/**
	 * Renders a full post: author, time, like and comment counts, topics with the current topic
	 * left out, mentions, a delete or share button, the first image, the liker line, location and
	 * up to three comments.
	 */
	private void showFeedItem(final ViewHolder holder, CommunityFeed feedItem, final int position) {
		final CommunityUser user = feedItem.getCreator();
		// Logs the raw publish time only in debug mode.
		if (CommunityAPI.isDebugModel()) Log.e("time", "feedItem.getPublishTime() : " + feedItem.getPublishTime());
		uilImageLoader.displayImage(user.getIconUrl(), holder.item_top_icon);
		
		holder.name.setText(user.getName());
		holder.item_time.setText(CommunityAPI.formatCreateDate(feedItem
				.getPublishTime()));

		//赞数目
		if (feedItem.getLikeCount() > 0) {
			// A zero count is hidden with INVISIBLE rather than GONE, so the view still takes its
			// space in the layout.
			holder.zan_count.setText(""+feedItem.getLikeCount());
			holder.zan_count.setVisibility(View.VISIBLE);
		} else {
			holder.zan_count.setText("");
			holder.zan_count.setVisibility(View.INVISIBLE);
		}
		//评论数目
		if (feedItem.getCommentCount() > 0) {
			holder.pinlun_count.setText(""+feedItem.getCommentCount());
			holder.pinlun_count.setVisibility(View.VISIBLE);
		} else {
			holder.pinlun_count.setText("");
			holder.pinlun_count.setVisibility(View.INVISIBLE);
		}

		//当前话题在列表中的位置
		int hintPosition = -1;
		//话题
		final List<CommunityTopic> topics = feedItem.getTopics();
		//显示话题
		if (topics != null && topics.size() > 0) {
			// hintPosition records the index of the topic matching topicId, or stays -1; when
			// several topics match, the last index wins.
			List<String> showTopicList = new ArrayList<String>();
			for (int i = 0; i < topics.size(); i++) {
				//不显示当前所在的话题
				if (topicId != null && topics.get(i).getId().equals(topicId)) {
					// The topic being viewed is left out of the clickable list, so its index is
					// saved to map clicks back into topics.
					hintPosition = i;
				} else {
					if (CommunityAPI.isDebugModel()) Log.e("showFeedItem", "topic : " + topics.get(i).getName() + "position :" + i);
					showTopicList.add(topics.get(i).getName() + " ");
				}
			}
			// Copied into a final local so the anonymous click listener below can capture it.
			final int findposition = hintPosition;
			if (!showTopicList.isEmpty()) {
				textStyleUtils.setClickableString(context, holder.item_content,
						showTopicList, feedItem.getText(), new TextStyleUtils.TextContentClickListen() {
							
							@Override
							public void updateDrawState(TextPaint arg0) {
								
							}
							
							@Override
							public void onTextContentClickListen(int position, View widget) {
								if (canClick()) {
									if (CommunityAPI.isDebugModel()) Log.e("onTextContentClickListen", "hintPosition : " + findposition + " ; position : " + position);
									//被隐藏的话题之后的位置需要后移一位
									if (findposition != -1 && position >= findposition) {
										// Example: topics A, B, C while viewing B gives
										// hintPosition 1 and a shown list A, C; tapping C passes
										// position 1, which is at least 1, so topics.get(2) opens
										// C, while tapping A passes 0 and opens topics.get(0).
										if (CommunityAPI.isDebugModel()) Log.e("onTextContentClickListen", "显示下一个position");
										openTopicList(context, topics.get(position + 1));
									} else {
										if (CommunityAPI.isDebugModel()) Log.e("onTextContentClickListen", "显示当前position");
										openTopicList(context, topics.get(position));	
									}
								}
							}

				});
			} else {
				// Every topic was the hidden one, so the text is set with no topic spans.
				holder.item_content.setText(feedItem.getText());
			}
		} else {
			// A type 4 post with no topics shows its source feed's text, and leaves the old text
			// in place when there is no source feed.
			if (type == 4) {
				if (feedItem.getSourceFeed() != null)
					holder.item_content.setText(feedItem.getSourceFeed().getText());
			} else {
				holder.item_content.setText(feedItem.getText());
			}
		}
		
		//显示@的好友
		final List<CommunityUser> communityUsers = feedItem.getAtFriends();
		if (communityUsers != null && !communityUsers.isEmpty()) {
			List<String> atUsers = new ArrayList<String>();
			for (CommunityUser communityUser : communityUsers) {
				atUsers.add(communityUser.getName() + " ");
			}
			textStyleUtils.setATClickableString(context, holder.item_content,
					atUsers, new TextStyleUtils.TextContentClickListen() {
						
						@Override
						public void updateDrawState(TextPaint arg0) {
						}
						
						@Override
						public void onTextContentClickListen(int position,
								View widget) {
							if (canClick()) {
								openOtherUserInfo(context, communityUsers.get(position));
							}
						}
					});
		}

		//设置删除或分享按钮
		if (type == 1) {
			// Type 1 shows a delete icon; every other type shows a share icon in the same view,
			// and the click handler checks type the same way.
			holder.guanzhu.setBackgroundResource(R.drawable.community_selector_delete_feed);
			holder.guanzhu.setVisibility(View.VISIBLE);
		} else {
			// 分享按钮
			holder.guanzhu.setBackgroundResource(R.drawable.community_selector_user_share);
			holder.guanzhu.setVisibility(View.VISIBLE);
		}

		//设置话题的图片
		List<CommunityImageItem> imageUrls = feedItem.getImageUrls();
		// A non-empty source feed id marks a forwarded post: its images come from the source feed
		// and the content box gets the forward background, but the padding is the same either way.
		if (feedItem.getSourceFeedId() != null
				&& !feedItem.getSourceFeedId().equals("")) {
			imageUrls = feedItem.getSourceFeed().getImageUrls();
			//设置转发的话题背景
			holder.item_content_rl.setBackgroundResource(R.drawable.comm_icon_comm_forward_bg);
			holder.item_content_rl.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
		} else {
			holder.item_content_rl.setBackgroundResource(R.color.community_white);
			holder.item_content_rl.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
		}
		// Only the first image is shown, at middle size.
		if (imageUrls != null && imageUrls.size() > 0) {
			uilImageLoader.displayImage(imageUrls.get(0).getMiddleImageUrl(), holder.item_image);
			holder.item_image.setVisibility(View.VISIBLE);
		} else {
			holder.item_image.setBackgroundColor(0);
			holder.item_image.setVisibility(View.GONE);
		}

		//设置赞列表数据
		final List<CommunityUser> likes = feedItem.getLikes();
		if (likes != null && likes.size() > 0) {
			List<String> showLikeList = new ArrayList<String>();
			for (int i = 0; i < likes.size(); i++) {
				// Liker names are joined by a comma and spaces, with no separator after the last
				// one.
				if (i == likes.size() - 1)
					showLikeList.add(likes.get(i).getName());
				else {
					showLikeList.add(likes.get(i).getName() + ",  ");
				}
			}
			String zanString = null;
			// The count is added only above ten likes; for example 12 likes gives "等12人觉得赞", while
			// 3 likes gives just "觉得赞".
			if (feedItem.getLikeCount() > 10) {
				zanString = "等" + feedItem.getLikeCount() + "人觉得赞";
			} else
				zanString = "觉得赞";
			textStyleUtils.setClickableString(context, holder.item_zan,
					showLikeList, zanString, new TextStyleUtils.TextContentClickListen() {
						
						@Override
						public void updateDrawState(TextPaint arg0) {
						}
						
						@Override
						public void onTextContentClickListen(int position,
								View widget) {
							if (canClick()) {
								// The click index maps into likes, because showLikeList was built
								// in the same order.
								openOtherUserInfo(context, likes.get(position));
							}
						}

			});
			holder.item_zan.setVisibility(View.VISIBLE);
		} else {
			holder.item_zan.setText("");
			holder.item_zan.setVisibility(View.GONE);
		}
		//设置赞的图片	
		if (feedItem.isLiked()) {
			// Picks the filled or plain like icon from the feed's liked flag.
			holder.image_zan.setBackgroundResource(R.drawable.comm_icon_zan_success);
		} else {
			holder.image_zan.setBackgroundResource(R.drawable.community_zan_bg);
		}
		if (feedItem.getLocationAddr() != null
				&& !feedItem.getLocationAddr().equals("")) {
			holder.location.setText(initLocationString(feedItem.getLocationAddr()));
			holder.location.setVisibility(View.VISIBLE);
		} else {
			holder.location.setText("");
			holder.location.setVisibility(View.GONE);
		}
		//设置评论
		final List<CommunityComment> comments = feedItem.getComments();
		// Comment views are added by hand, so a recycled row must be emptied first or it would
		// keep the previous item's comments.
		holder.item_pinlun.removeAllViews();
		if (comments != null && comments.size() > 0) {
			for (int i = 0; i < comments.size(); i++) {
				// Stops after index 2, so at most three comments are shown, each as a new
				// TextViewFixTouchConsume.
				if (i > 2) {
					break;
				}
				final CommunityComment comment = comments.get(i);
				final TextViewFixTouchConsume textView = new TextViewFixTouchConsume(
						context);
				textView.setTextSize(phoneScreenImp.getNormalTextSize());
				textView.setTextColor(context.getResources().getColor(R.color.community_text_black));
				// A reply gets both names as spans: position 1 is the replied-to user and any
				// other position opens the comment's creator.
				if (comment.getReplyUser() != null
						&& !comment.getReplyUser().getName().equals("")) {
					textStyleUtils.setpinglunString(context, textView, comment.getCreator()
							.getName(), comment.getReplyUser().getName(),
							comment.getText(), new TextStyleUtils.TextContentClickListen() {
								
								@Override
								public void updateDrawState(TextPaint arg0) {
								}
								
								@Override
								public void onTextContentClickListen(
										int position, View widget) {
									if (canClick()) {
										if (position == 1) {
											openOtherUserInfo(context, comment.getReplyUser());
										} else {
											openOtherUserInfo(context, comment.getCreator());
										}
									}
								}

					});
				} else {
					textStyleUtils.setpinglunString(context, textView, comment.getCreator()
							.getName(), null, comment.getText(), new TextStyleUtils.TextContentClickListen() {
								
								@Override
								public void updateDrawState(TextPaint arg0) {
								}
								
								@Override
								public void onTextContentClickListen(
										int position, View widget) {
									if (canClick()) {
										openOtherUserInfo(context, comment.getCreator());
									}
								}

					});
				}
				holder.item_pinlun.addView(textView);
			}
		}
		// The "more" link shows only when there are more than the three comments listed above.
		if (comments != null && comments.size() > 3) {
			holder.item_more.setVisibility(View.VISIBLE);
		} else {
			holder.item_more.setVisibility(View.GONE);
		}

		// Handlers are set again on each bind, so they capture this row's current feedItem and
		// position.
		bindListen(holder, feedItem, position);
	}

	/**
	 * Attaches every click handler for a row; most go through canClick first, and the results of
	 * delete, forward and like rebuild the adapter from lisFeedItems.
	 */
	private void bindListen(final ViewHolder holder, final CommunityFeed feedItem, final int position) {
		// 删除或分享
		holder.guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					// Delete runs only in type 1 and does not go through canClick; failure is
					// ignored.
					communityDataImp.deleteFeed(feedItem.getId(), new CallBack<String>() {
								
								@Override
								public void onSuccess(String nextPage, String t) {
									// Removes the feed from the saved list, then clears the
									// adapter and adds the list back; addAll also sets
									// lisFeedItems to that same list again.
									lisFeedItems.remove(feedItem);
									clear();
									addAll(lisFeedItems);
									notifyDataSetChanged();
								}

								@Override
								public void onFailed(String errType) {
								}

					});

				} else {// 分享
					if (canClick()) {					
						// Only the first image's middle URL is shared, and null is passed when the
						// feed has no images.
						String imageUrl = null;//只分享一张图
						List<CommunityImageItem> imageUrls = feedItem.getImageUrls();
						if (imageUrls != null && imageUrls.size() > 0) {
							imageUrl = imageUrls.get(0).getMiddleImageUrl();
						}
						FeedShareImp feedShareImp = CommunityAPI.getInstance(context).getFeedShareImp();
						feedShareImp.shareAll(context, feedItem.getText(), imageUrl);
					}
				}
			}
		});
		// 打开个人信息
		holder.item_top_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canClick()) {
					openOtherUserInfo(context, feedItem.getCreator());
				}
			}
		});
		//打开个人信息
		holder.name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canClick()) {
					openOtherUserInfo(context, feedItem.getCreator());
				}
				
			}
		});
		// 点击图片放大
		holder.item_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Prefers the source feed's first original-size image over the feed's own; when
				// neither exists the URL stays empty and no dialog opens.
				String imageURL = "";
				if (feedItem.getSourceFeed() != null
						&& feedItem.getSourceFeed().getImageUrls() != null
						&& !feedItem.getSourceFeed().getImageUrls().isEmpty()) {
					imageURL = feedItem.getSourceFeed().getImageUrls().get(0).getOriginImageUrl();
				} else if (feedItem.getImageUrls() != null
						&& !feedItem.getImageUrls().isEmpty()) {
					imageURL = feedItem.getImageUrls().get(0).getOriginImageUrl();
				}
				if (imageURL != null && !imageURL.equals("")) {
					PhotoPickerDialog dialog = new PhotoPickerDialog(context, imageURL);
					dialog.show();
				}
			}
		});
		//转发
		holder.image_zhuanfa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (canClick()) {
					// prepareFeed builds the forward request; the feed returned on success is put
					// at the front of the list.
					communityDataImp.forwardFeed(prepareFeed(feedItem), new CallBack<CommunityFeed>() {
								
								@Override
								public void onSuccess(String nextPage, CommunityFeed t) {
									Toast.makeText(context, "转发成功", Toast.LENGTH_SHORT)
									.show();
									clear();
									// The adapter is cleared in every case, but the list is added
									// back only when type is not 5.
									if (type != 5) {
										lisFeedItems.add(0, t);
										addAll(lisFeedItems);
										notifyDataSetChanged();
									}
								}

								@Override
								public void onFailed(String errType) {
								}
							});
				}
			}
		});
		//点赞
		holder.image_zan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Liking also requires that CommunityAPI.IsGag is false for this context.
				if (canClick() && !CommunityAPI.IsGag(context)) {
					communityDataImp.postLike(feedItem.getId(), new CallBack<String>() {
								
								@Override
								public void onSuccess(String nextPage, String t) {
									// Updates the local feed rather than reloading it: the
									// logged-in user is appended to the likers, the count goes up
									// by one and the liked flag is set.
									List<CommunityUser> likeList = feedItem.getLikes();
									if (likeList == null) {
										likeList = new ArrayList<CommunityUser>();
									}
									likeList.add(new CommunityObjUtils().getUserFromComm(CommonUtils.getLoginUser(context)));
									feedItem.setLikes(likeList);
									feedItem.setLikeCount(feedItem.getLikeCount() + 1);
									feedItem.setLiked(true);
									// Writes the feed back at the row's position when a list
									// exists, then refills the adapter so the new state is drawn.
									if (lisFeedItems != null) 
										lisFeedItems.set(position, feedItem);
									clear();
									addAll(lisFeedItems);
									notifyDataSetChanged();
									Toast.makeText(context,
											"点赞成功", Toast.LENGTH_SHORT)
											.show();
								}

								@Override
								public void onFailed(String errType) {
									// One error code string gets the muted-by-administrator
									// message, the already-liked text is shown as received, and
									// anything else gets a generic failure toast.
									if (errType.equals("10011")){
										Toast.makeText(context,
												"很抱歉，管理员已将您禁言，如有疑问可联系管理员!", Toast.LENGTH_SHORT)
												.show();
									} else if (errType.equals("已经赞过了~")) {
										Toast.makeText(context,
												"已经赞过了~", Toast.LENGTH_SHORT)
												.show();
									} else {
										Toast.makeText(context,
												"点赞失败", Toast.LENGTH_SHORT)
												.show();
									}
								}
							});
				}
			}
		});
		//评论
		holder.image_pinlun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canClick() && !CommunityAPI.IsGag(context)) {
					// Writing a comment is left to the listener given to the constructor; with no
					// listener the tap does nothing.
					if (clickListener != null)
						clickListener.OnClick(feedItem);
				}
			}
		});
	}

	/**
	 * Opens the profile screen with the user's id under the "userId" extra, then runs the shared
	 * transition animation, which needs an Activity context.
	 */
	public static void openOtherUserInfo(Context context,
			CommunityUser commUser) {
		Intent intent = new Intent(context, PersonDataActivity.class);
		intent.putExtra("userId", commUser.getId());
		context.startActivity(intent);
		CommunityAPI.startActivityAnim((Activity) context);
	}

	/**
	 * A topic with non-null content opens its details screen; otherwise the topic feed list opens
	 * with "title" and "topicId" extras.
	 */
	public static void openTopicList(Context context,
			CommunityTopic communityTopic) {
		// The topic is logged as JSON only in debug mode.
		if (CommunityAPI.isDebugModel()) Log.e("openTopicList", "topic : " + GsonUtils.toJson(communityTopic));
		//话题详情内容不为空，设置topic详情内容
		if (communityTopic.getContent() != null) {
			TopicDetailsListActivity.startTopicDetails((Activity) context, communityTopic);
		} else {
			Intent intent = new Intent(context, TopicFeedListActivity.class);
			intent.putExtra("title", communityTopic.getName());
			intent.putExtra("topicId", communityTopic.getId());
			context.startActivity(intent);
			CommunityAPI.startActivityAnim((Activity) context);
		}
	}

	/**
	 * Builds a forward request out of two feeds: newFeed holds the forwarder's side, with the
	 * source id, the original text and the logged-in user as creator, and forwardFeed as its
	 * source holds a copy of the original.
	 */
	public static CommunityFeed prepareFeed(CommunityFeed mFeed) {
		CommunityFeed forwardFeed = new CommunityFeed();
		forwardFeed.setId(mFeed.getId());
		String originText = mFeed.getText();
		// Example: creator "Ann" and text "hi" give the source text "@Ann: hi".
		forwardFeed.setText("@" + mFeed.getCreator().getName() + ": "
				+ originText);
		CommunityUser friend = mFeed.getCreator();
		List<CommunityUser> Friends = forwardFeed.getAtFriends();
		if (Friends == null) {
			Friends = new ArrayList<CommunityUser>();
		}
		// Adds the original creator as a mention on the source copy, alongside its image list.
		Friends.add(friend);
		forwardFeed.setAtFriends(Friends);
		forwardFeed.setImageUrls(mFeed.getImageUrls());
		CommunityFeed newFeed = new CommunityFeed();
		newFeed.setSourceFeedId(mFeed.getId());
		newFeed.setText(originText);
		List<CommunityUser> atFriends = mFeed.getAtFriends();
		if (atFriends == null) {
			atFriends = new ArrayList<CommunityUser>();
		}
		// The original creator is also added to the list returned by mFeed.getAtFriends(), which
		// becomes the new feed's mentions.
		atFriends.add(friend);
		newFeed.setAtFriends(atFriends);
		// The creator comes from the logged-in user in the global configuration, while the like
		// callback reads the login user through CommonUtils.
		newFeed.setCreator(new CommunityObjUtils().getUserFromComm(CommConfig
				.getConfig().loginedUser));
		newFeed.setType(0);
		newFeed.setSourceFeed(forwardFeed);
		return newFeed;
	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		FilletImageView item_top_icon;
		TextView name;
		TextView time;
		ImageView guanzhu; // 可能为 删除  or  分享
		TextViewFixTouchConsume item_content;
		ImageView item_image;
		TextView location;
		ImageView image_zhuanfa;
		TextView item_time;
		LinearLayout item_pinlun;
		ImageView image_zan;
		ImageView image_pinlun;
		TextViewFixTouchConsume item_zan; // 赞内容
		TextView zan_count;
		TextView pinlun_count;
		RelativeLayout image_rl;
		RelativeLayout item_content_rl;
		TextView item_pinlun_content;
		TextView item_more;
	}

	/**
	 * Callback for the comment icon, passed the feed whose row was tapped.
	 */
	public interface PinlunClick {
		public void OnClick(CommunityFeed feedItem);
	}

	/**
	 * Every handler except delete and image enlarge goes through this check, which is left to
	 * CommunityAPI with the host Activity.
	 */
	private boolean canClick() {
		return CommunityAPI.canClick((Activity)context);
	}


	/**
	 * Set once in the constructor and used for the content box padding in all three modes.
	 */
	private int paddingSize;
	/**
	 * Sets the topic id that showFeedItem leaves out of topic spans; it does not refresh the list,
	 * so it applies only to rows bound after the call.
	 */
	public void hintTopic(String tId) {
		topicId = tId;
	}

	private String topicId = null;

	private String initLocationString(String locationAddr) {
		if (locationAddr != null) {
			// Addresses longer than 8 characters keep their first 8 and get "..." added; for
			// example, a 12-character address becomes 8 characters plus "...", and null becomes an
			// empty string.
			if (locationAddr.length() > 8) {
				locationAddr = locationAddr.substring(0, 8) + "...";
			}
		} else {
			locationAddr = "";
		}
		return locationAddr;
	}
	
	/**
	 * Adds the items through ArrayAdapter, then keeps the passed collection itself as
	 * lisFeedItems; the cast means callers must pass a List.
	 */
	@SuppressLint("NewApi")
	@Override
	public void addAll(Collection<? extends CommunityFeed> data) {
		super.addAll(data);
		// Later clear() calls empty the adapter's own storage and leave this list as it is, which
		// is why the callbacks can add it back.
		lisFeedItems = (List<CommunityFeed>) data;
	}
}
