/*
 * Builds a fixed ten-row ranking list from three in-class arrays, shows it in a ListView, and
 * marks the selected side of a two-tab header by swapping the header background and the two tab
 * text colours. onCreateView inflates the layout, resolves the host activity, binds views in
 * findviews, sizes and styles the header in initviews, then fills the item list and installs
 * listAdapter. listAdapter shows an image and a line instead of the rank text for the first three
 * positions, and prints each value divided by 1000 with two decimals. Both tab clicks install a
 * new adapter over the same item list.
 */
package com.evvalio.unlock.ui.frament.ranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.Ranking_Item;
import com.evvalio.unlock.ui.activity.ranking.Ranking_List_Activity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Ranking_caifu_Fragment extends Fragment implements
		View.OnClickListener {
	private View view;

	private LinearLayout ranking_caifu_top;
	private TextView ranking_left_select, ranking_right_select;
	private ListView ranking_list;

	/**
	 * Built once per onCreateView from the three arrays and shared by every adapter this fragment
	 * creates, including those set from onClick.
	 */
	private List<Ranking_Item> ranking_Items;
	/**
	 * The three arrays are read by the same index. The fill loop runs postionString.length times,
	 * so name and data must each have at least that many entries or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String postionString[] = { "第一名", "第二名", "第三名", "第四名", "第五名", "第六名",
			"第七名", "第八名", "第九名", "第十名" };
	String name[] = { "大神", "蛋蛋", "小鸟", "妖精芳香", "芳香", "妖精", "机会难得", "聚划算的房间",
			"说简单快乐尽快就接口", "速度加快就开始萨克计算" };
	/**
	 * Raw values that the adapter divides by 1000 for display, e.g. 7854000 is shown as 7854.00.
	 */
	int data[] = { 7854000, 7000000, 5400000, 3400000, 3400000, 1200000,
			560000, 230000, 122000, 88000 };
	/**
	 * Supplies the getScale and getScaleSize720 sizing helpers, so it must be set before initviews
	 * or getView runs.
	 */
	Ranking_List_Activity activity;

	/**
	 * Lets the creator pass the host activity directly; onCreateView looks it up only while this
	 * is still null.
	 */
	public Ranking_caifu_Fragment(Ranking_List_Activity ac) {

		activity = ac;

	}

	/**
	 * Used when no activity is passed in. onCreateView then casts getActivity(), which throws
	 * ClassCastException if the host is not a Ranking_List_Activity.
	 */
	public Ranking_caifu_Fragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null parent, the layout_* attributes on the layout's root are not applied.
		view = inflater.inflate(R.layout.ranking_caifu_fragment, null);
		if (activity == null) {
			activity = (Ranking_List_Activity) getActivity();
		}

		// findviews must run first because initviews reads the fields it fills.
		findviews(view);
		initviews();
		// A new list replaces the old one each time the view is created, so a recreated view does
		// not gain duplicate rows.
		ranking_Items = new ArrayList<Ranking_Item>();
		for (int i = 0; i < postionString.length; i++) {
			Ranking_Item item = new Ranking_Item();
			item.setPostionString(postionString[i]);
			item.setName(name[i]);
			item.setData(data[i]);
			ranking_Items.add(item);

		}
		ranking_list.setAdapter(new listAdapter(ranking_Items));

		return view;

	}

	/**
	 * Looks up the header and list views in the inflated layout and registers this fragment as the
	 * click listener for both tabs, which routes taps to onClick.
	 */
	private void findviews(View view) {
		ranking_caifu_top = (LinearLayout) view
				.findViewById(R.id.ranking_caifu_top);
		ranking_left_select = (TextView) view
				.findViewById(R.id.ranking_left_select);
		ranking_right_select = (TextView) view
				.findViewById(R.id.ranking_right_select);
		ranking_list = (ListView) view.findViewById(R.id.ranking_list);
		ranking_left_select.setOnClickListener(this);
		ranking_right_select.setOnClickListener(this);

	}

	/**
	 * Gives the header a scaled 245 by 58 size, centred horizontally with a scaled 20 top margin.
	 * It starts in the left-selected state: left background drawable, white left text and
	 * shop_top_bg right text. onClick reapplies the same pattern for whichever side is tapped.
	 */
	private void initviews() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) (activity.getScale(245)),
				(int) (activity.getScale(58)));
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.topMargin = (int) (activity.getScale(20));
		ranking_caifu_top.setLayoutParams(layoutParams);
		ranking_caifu_top.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ranking_left_selected));
		ranking_left_select.setTextColor(getResources()
				.getColor(R.color.white));
		ranking_right_select.setTextColor(getResources().getColor(
				R.color.shop_top_bg));

		ranking_left_select.setTextSize(activity.getScaleSize720(28));
		ranking_right_select.setTextSize(activity.getScaleSize720(28));

	}

	/**
	 * Binds rows of the given list to ranking_list_item views and keeps a reference to that list
	 * rather than a copy of its own.
	 */
	class listAdapter extends BaseAdapter {
		private List<Ranking_Item> seelist;

		public listAdapter(List<Ranking_Item> list) {
			seelist = list;
		}

		@Override
		public int getCount() {

			// Gives the same result as size(), which is 0 for an empty list.
			return seelist.isEmpty() ? 0 : seelist.size();
		}

		@Override
		public Object getItem(int position) {
			// No item or id is exposed, so callers cannot rely on getItem or getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rank styling is applied every time a row is bound, so rows taken from
			// convertView are restyled for their new position.
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.ranking_list_item, parent, false);

				holder = new ViewHolder();
				assert convertView != null;
				holder.ranking_postion = (TextView) convertView
						.findViewById(R.id.ranking_postion);
				holder.ranking_postion_image = (ImageView) convertView
						.findViewById(R.id.ranking_postion_image);
				holder.ranking_name = (TextView) convertView
						.findViewById(R.id.ranking_name);
				holder.ranking_data = (TextView) convertView
						.findViewById(R.id.ranking_data);
				holder.ranking_line = convertView
						.findViewById(R.id.ranking_line);
				// Runs only when a row is inflated. The holder keeps these views, so recycled rows
				// keep the scaled image size and text sizes.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						(int) (activity.getScale(89)),
						(int) (activity.getScale(108)));
				layoutParams
						.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.ranking_postion_image.setLayoutParams(layoutParams);
				holder.ranking_postion.setTextSize(activity.getScaleSize720(32));
				holder.ranking_name.setTextSize(activity.getScaleSize720(32));
				holder.ranking_data.setTextSize(activity.getScaleSize720(32));
				convertView
						.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				// Positions 0 to 2 hide the rank text with INVISIBLE, which keeps its space, and
				// show the rank image and line. Later positions hide the image and line with GONE.
				if (position == 0) {
					holder.ranking_postion.setVisibility(View.INVISIBLE);
					holder.ranking_postion_image.setVisibility(View.VISIBLE);
					holder.ranking_line.setVisibility(View.VISIBLE);
					holder.ranking_postion_image.setImageDrawable(getResources()
							.getDrawable(R.drawable.ranking_caifu_first));
					holder.ranking_data.setTextColor(getResources().getColor(
							R.color.ranking_item_frist));

				} else if (position == 1) {
					holder.ranking_postion.setVisibility(View.INVISIBLE);
					holder.ranking_postion_image.setVisibility(View.VISIBLE);
					holder.ranking_line.setVisibility(View.VISIBLE);
					holder.ranking_postion_image.setImageDrawable(getResources()
							.getDrawable(R.drawable.ranking_caifu_second));
					holder.ranking_data.setTextColor(getResources().getColor(
							R.color.ranking_item_second));
				} else if (position == 2) {
					holder.ranking_postion.setVisibility(View.INVISIBLE);
					holder.ranking_postion_image.setVisibility(View.VISIBLE);
					holder.ranking_line.setVisibility(View.VISIBLE);
					holder.ranking_postion_image.setImageDrawable(getResources()
							.getDrawable(R.drawable.ranking_caifu_third));
					holder.ranking_data.setTextColor(getResources().getColor(
							R.color.ranking_item_third));
				} else {
					holder.ranking_postion.setVisibility(View.VISIBLE);
					holder.ranking_postion_image.setVisibility(View.GONE);
					holder.ranking_line.setVisibility(View.GONE);
					holder.ranking_data.setTextColor(getResources().getColor(
							R.color.ranking_item_else));
				}
			// Skips binding when the list is empty, although getCount already returns 0 in that
			// case.
			if (seelist.size() != 0) {
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String dd = fnum
						.format((float) (seelist.get(position).getData() / 1000));
				String pricesString = dd + getString(R.string.yuan);
				holder.ranking_data.setText(pricesString);
				holder.ranking_name.setText(seelist.get(position).getName());
				holder.ranking_postion.setText(seelist.get(position)
						.getPostionString());

			}

			return convertView;
		}

	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView ranking_postion, ranking_name, ranking_data;
		ImageView ranking_postion_image;
		View ranking_line;
	}

	/**
	 * Each branch restyles the header for the tapped side and sets a new adapter over the same
	 * ranking_Items, so the same rows appear whichever tab is chosen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ranking_left_select:

			ranking_caifu_top.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ranking_left_selected));
			ranking_left_select
					.setTextColor(getResources().getColor(R.color.white));
			ranking_right_select.setTextColor(getResources().getColor(
					R.color.shop_top_bg));
			ranking_list.setAdapter(new listAdapter(ranking_Items));

			break;

		case R.id.ranking_right_select:
			ranking_caifu_top.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ranking_right_selected));

			ranking_right_select
					.setTextColor(getResources().getColor(R.color.white));
			ranking_left_select.setTextColor(getResources().getColor(
					R.color.shop_top_bg));

			ranking_list.setAdapter(new listAdapter(ranking_Items));
			break;
		}

	}

}
