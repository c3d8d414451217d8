/*
 * A vertical layout that shows up to eight topics as rows of two or three tappable cells and
 * tracks the topics the user picks, at most three. setTopics trims the list and calls
 * showTopicsView, which groups the topics into rows by name length, builds each row through
 * initTopicView and replaces the children. A cell click goes to updateAddView, which toggles the
 * topic through addSelected and restyles the cell from the result. The topic at index 0 uses the
 * hot drawables when CommunityConfig.underwayTopic returns true for its start and end times; all
 * other topics use plain colours.
 */
package com.callevel.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityConfig;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.obj.CommunityTopic;

import java.util.ArrayList;
import java.util.List;

public class TopicsLinearLayout extends LinearLayout {
	private View topicView;
	private List<CommunityTopic> communityTopics;
	private List<View> topicLayouts;
	/**
	 * Topics the user picked, in tap order; each showTopicsView call recreates this list empty,
	 * and addSelected caps it at three.
	 */
	private List<CommunityTopic> selectTopics;
	private Context context;
	private PhoneScreenImp phoneScreenImp;

	public TopicsLinearLayout(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		phoneScreenImp = CommunityAPI.getInstance(context)
				.getPhoneScreenImp();
	}

	public TopicsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		phoneScreenImp = CommunityAPI.getInstance(context)
				.getPhoneScreenImp();
	}

	/**
	 * Null or empty input returns at once, leaving the current rows and selection in place.
	 */
	public void setTopics(List<CommunityTopic> communityTopics) {
		if (communityTopics == null || communityTopics.isEmpty()) {
			return;
		}
		this.communityTopics = new ArrayList<CommunityTopic>();
		// Longer lists are copied down to their first eight entries; for example, 11 topics keep
		// indices 0 to 7.
		if (communityTopics.size() > 8) {
			this.communityTopics.addAll(communityTopics.subList(0, 8));
		} else {
			// Lists of eight or fewer are kept by reference, not copied.
			this.communityTopics = communityTopics;
		}
		if (CommunityAPI.isDebugModel()) {
			Log.e("setTopics", "communityTopics.size()"
					+ this.communityTopics.size());
		}
		showTopicsView();
	}

	/**
	 * 展示话题列表
	 */
	public void showTopicsView() {
		if (null != communityTopics && !communityTopics.isEmpty()) {
			topicLayouts = new ArrayList<View>();
			// A row takes three topics only when the current name and the next two each have at
			// most 7 characters. Otherwise the current and next topics share a row, and a final
			// leftover topic gets a row alone. Example with name lengths 5, 6, 4, 10, 3: at i=0
			// the row is (0,1,2); at i=3 the row is (3,4), because 10 exceeds 7.
			for (int i = 0; i < communityTopics.size(); i++) {
				String topicone = communityTopics.get(i).getName();
				if ((i + 1) < communityTopics.size()) {// 第二个
					if (topicone.length() <= 7) {
						if (communityTopics.get(i + 1).getName().length() <= 7) {
							if ((i + 2) < communityTopics.size()) {// 第三个
								if (communityTopics.get(i + 2).getName()
										.length() <= 7) {
									topicView = initThereTopicView(
											communityTopics.get(i),
											communityTopics.get(i + 1),
											communityTopics.get(i + 2));
									topicLayouts.add(topicView);
									// Together with the loop's i++, this moves i past all three
									// topics; the +1 branches skip two.
									i = i + 2;
								} else {
									topicView = initTwoTopicView(
											communityTopics.get(i),
											communityTopics.get(i + 1));
									topicLayouts.add(topicView);
									i = i + 1;
								}
							} else {
								topicView = initTwoTopicView(
										communityTopics.get(i),
										communityTopics.get(i + 1));
								topicLayouts.add(topicView);
								i = i + 1;
							}
						} else {
							topicView = initTwoTopicView(communityTopics.get(i),
									communityTopics.get(i + 1));
							topicLayouts.add(topicView);
							i = i + 1;
						}
					} else {
						topicView = initTwoTopicView(communityTopics.get(i),
								communityTopics.get(i + 1));
						topicLayouts.add(topicView);
						i = i + 1;
					}
				} else {
					topicView = initTwoTopicView(communityTopics.get(i), null);
					topicLayouts.add(topicView);
					// This is the last topic, so the step only ends the loop.
					i = i + 1;
				}
			}
		}
		// Each call resets the selection and replaces the rows shown before.
		selectTopics = new ArrayList<CommunityTopic>();
		removeAllViews();
		// If communityTopics is null or empty, topicLayouts still holds the rows of an earlier
		// call, and those rows are added again.
		if (topicLayouts != null && !topicLayouts.isEmpty()) {
			for (View iTopic : topicLayouts) {
				addView(iTopic);
			}
		} else {
			if (CommunityAPI.isDebugModel()) {
				Log.e("showTopicsView", "topicLayouts 为空 ");
			}
		}
	}

	/**
	 * Returns 0 before showTopicsView has first run.
	 */
	public int getSelectedSize() {
		if (null != selectTopics) {
			return selectTopics.size();
		}
		return 0;
	}

	/**
	 * Returns the live list, which is null until showTopicsView has run.
	 */
	public List<CommunityTopic> getSelectedTopics() {
		return selectTopics;
	}

	/**
	 * 判断话题是否在选择列表中
	 * 
	 * @param communityTopic
	 */
	public boolean isTopicSelected(CommunityTopic communityTopic) {
		// Membership uses contains, so it follows CommunityTopic.equals.
		if (selectTopics != null && !selectTopics.isEmpty()
				&& selectTopics.contains(communityTopic)) {
			return true;
		}
		return false;
	}

	/**
	 * Toggles a topic and returns true only when it ends up selected. A selected topic is removed
	 * (false), a fourth pick shows a toast and is refused (false), and any other pick is added
	 * (true). Example: with three topics picked, tapping a new cell leaves it unselected, and its
	 * style stays plain.
	 */
	public boolean addSelected(CommunityTopic communityTopic) {
		if (isTopicSelected(communityTopic)) {
			selectTopics.remove(communityTopic);
		} else {
			if (getSelectedSize() > 2) {
				Toast.makeText(context, "最多添加三个话题 ", Toast.LENGTH_SHORT).show();
			} else {
				selectTopics.add(communityTopic);
				return true;
			}
		}
		return false;
	}

	/**
	 * 初始化二个话题
	 * 
	 * @param oneTopic
	 * @param twoTopic
	 */
	private View initTwoTopicView(final CommunityTopic oneTopic,
			final CommunityTopic twoTopic) {
		return initTopicView(oneTopic, twoTopic, null);
	}

	/**
	 * 初始化话题布局
	 * 
	 * @param oneTopic
	 * @param twoTopic
	 * @param thereTopic
	 */
	private View initTopicView(final CommunityTopic oneTopic,
			final CommunityTopic twoTopic, final CommunityTopic thereTopic) {
		View view = inflate(context, R.layout.community_topic_item_layout, null);
		// All three cells share one LayoutParams object. Width 0 with weight 1 splits the row
		// evenly among the visible cells, and get720WScale scales the height from 70 and the
		// margins from 6.
		LayoutParams prams = new LayoutParams(0, phoneScreenImp.get720WScale(70), 1);
		prams.gravity = Gravity.CENTER;
		prams.setMargins(phoneScreenImp.get720WScale(6),
				phoneScreenImp.get720WScale(6),
				phoneScreenImp.get720WScale(6),
				phoneScreenImp.get720WScale(6));
		final TextView topic_text1 = (TextView) view
				.findViewById(R.id.topic_text1);
		final TextView topic_text2 = (TextView) view
				.findViewById(R.id.topic_text2);
		final TextView topic_text3 = (TextView) view
				.findViewById(R.id.topic_text3);

		topic_text1.setTextSize(phoneScreenImp.getNormalTextSize());
		topic_text2.setTextSize(phoneScreenImp.getNormalTextSize());
		topic_text3.setTextSize(phoneScreenImp.getNormalTextSize());

		topic_text1.setLayoutParams(prams);
		topic_text2.setLayoutParams(prams);
		topic_text3.setLayoutParams(prams);

		if (null != twoTopic) {
			if (null != thereTopic) {
				topic_text3.setText(thereTopic.getName());
				updateAddView(true, topic_text3, thereTopic);
				topic_text3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						updateAddView(topic_text3, thereTopic);
					}
				});
			} else {
				// GONE frees the third cell's space, so two topics split the row in halves.
				topic_text3.setVisibility(View.GONE);
			}
			topic_text2.setText(twoTopic.getName());
			updateAddView(true, topic_text2, twoTopic);
			topic_text2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateAddView(topic_text2, twoTopic);
				}
			});
		} else {
			// INVISIBLE keeps the second cell's space, so a lone topic takes half the row rather
			// than all of it.
			topic_text2.setVisibility(View.INVISIBLE);
			topic_text3.setVisibility(View.GONE);
		}
		topic_text1.setText(oneTopic.getName());
		// The init call only paints the unselected style; selection changes happen on click.
		updateAddView(true, topic_text1, oneTopic);
		topic_text1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateAddView(topic_text1, oneTopic);
			}
		});
		return view;
	}

	public void updateAddView(boolean isInit, TextView textView,
			CommunityTopic communityTopic) {
		// The position comes from indexOf in communityTopics, so only a topic equal to the first
		// list entry can get the hot style.
		int positon = communityTopics.indexOf(communityTopic);
		if (positon == 0
				&& CommunityConfig.underwayTopic(communityTopic.getStartTime(),
						communityTopic.getEndTime())) {
			if (isInit) {
				textView.setBackgroundResource(R.drawable.community_topic_hot_normal);
				textView.setTextColor(getResources().getColor(
						R.color.community_text_dark));
			} else {
				// addSelected both changes the selection and reports the new state, and that state
				// picks the style.
				if (addSelected(communityTopic)) {
					textView.setBackgroundResource(R.drawable.community_topic_hot_selected);
					textView.setTextColor(getResources().getColor(
							R.color.community_white));
				} else {
					textView.setBackgroundResource(R.drawable.community_topic_hot_normal);
					textView.setTextColor(getResources().getColor(
							R.color.community_text_dark));
				}
			}
		} else {
			if (isInit) {
				textView.setBackgroundResource(R.color.community_topic_bg);
				textView.setTextColor(getResources().getColor(
						R.color.community_text_dark));
			} else {
				if (addSelected(communityTopic)) {
					textView.setBackgroundResource(R.color.community_top_bg_blue);
					textView.setTextColor(getResources().getColor(
							R.color.community_white));
				} else {
					textView.setBackgroundResource(R.color.community_topic_bg);
					textView.setTextColor(getResources().getColor(
							R.color.community_text_dark));
				}
			}
		}
	}

	public void updateAddView(TextView textView,
			CommunityTopic communityTopic) {
		updateAddView(false, textView, communityTopic);
	}

	/**
	 * 初始化三个话题
	 * 
	 * @param oneTopic
	 * @param twoTopic
	 * @param thereTopic
	 */
	private View initThereTopicView(final CommunityTopic oneTopic,
			final CommunityTopic twoTopic, final CommunityTopic thereTopic) {
		return initTopicView(oneTopic, twoTopic, thereTopic);
	}
}
