/*
 * Shows a fixed ten-row count ranking in a ListView, with the same two-tab header as the caifu
 * ranking and the same ranking_caifu_fragment layout. onCreateView first resolves the host
 * activity, then inflates, binds views in findviews, sizes the header in initviews, builds the
 * items from three in-class arrays and installs listAdapter. The adapter shows an image and a line
 * for the top three positions and prints each value as a whole number followed by the person
 * string. A tab tap recolours the header and installs a new adapter over the unchanged list.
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

import java.util.ArrayList;
import java.util.List;

public class Ranking_yaoqing_Fragment extends Fragment implements
		View.OnClickListener {
	private View view;

	private LinearLayout ranking_caifu_top;
	private TextView ranking_left_select, ranking_right_select;
	private ListView ranking_list;

	/**
	 * Rebuilt on each onCreateView and passed to every adapter, including those created in
	 * onClick.
	 */
	private List<Ranking_Item> ranking_Items;
	/**
	 * Read by index together with name and data; the fill loop runs postionString.length times, so
	 * the other two arrays need at least that many entries.
	 */
	String postionString[] = { "第一名", "第二名", "第三名", "第四名", "第五名", "第六名",
			"第七名", "第八名", "第九名", "第十名" };
	String name[] = { "大神", "蛋蛋", "小鸟", "妖精芳香", "芳香", "妖精", "机会难得", "聚划算的房间",
			"说简单快乐尽快就接口", "速度加快就开始萨克计算" };
	/**
	 * Shown without any scaling, e.g. 7854 becomes 7854 followed by the person string; no division
	 * or decimal format is applied here.
	 */
	int data[] = { 7854, 7000, 5400, 3400, 3400, 1200, 560, 230, 122, 88 };
	/**
	 * Provides the scale helpers used by initviews and getView, so it must not be null once the
	 * view is built.
	 */
	Ranking_List_Activity activity;

	/**
	 * Takes the host activity up front, so onCreateView skips the getActivity() lookup.
	 */
	public Ranking_yaoqing_Fragment(Ranking_List_Activity ac) {

		activity = ac;

	}

	/**
	 * Leaves activity null; onCreateView fills it by casting getActivity(), which throws
	 * ClassCastException if the host is not a Ranking_List_Activity.
	 */
	public Ranking_yaoqing_Fragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Resolved before inflation so the activity is available when initviews calls getScale.
		if (activity == null) {
			activity = (Ranking_List_Activity) getActivity();
		}
		// Reuses the ranking_caifu_fragment layout, so the view ids below match those of the caifu
		// fragment. With a null parent, the root's layout_* attributes are not applied.
		view = inflater.inflate(R.layout.ranking_caifu_fragment, null);

		// Binding must come before initviews, which dereferences the bound views.
		findviews(view);
		initviews();
		// A new list per view creation, so recreating the view does not duplicate rows.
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
	 * Caches the header, tab and list views and routes clicks on both tabs to onClick.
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
	 * Sets a scaled 245 by 58 header, centred with a scaled 20 top margin, in the left-selected
	 * style; onClick swaps the drawable and the two text colours between this state and the
	 * right-selected state.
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
	 * Adapts the given item list to ranking_list_item rows and holds that list by reference.
	 */
	class listAdapter extends BaseAdapter {
		private List<Ranking_Item> seelist;

		public listAdapter(List<Ranking_Item> list) {
			seelist = list;
		}

		@Override
		public int getCount() {

			// Equivalent to size(), which returns 0 when the list is empty.
			return seelist.isEmpty() ? 0 : seelist.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; rows are read from seelist by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;

			// Visibility, rank image and colour are set for every row, including recycled rows
			// that reuse the holder from the tag.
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
				// Scaled image size and text sizes are set once per inflated row and stay with it
				// when the row is recycled.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						(int) (activity.getScale(89)),
						(int) (activity.getScale(108)));
				layoutParams
						.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.ranking_postion_image.setLayoutParams(layoutParams);
				holder.ranking_postion.setTextSize(activity.getScaleSize720(32));
				holder.ranking_name.setTextSize(activity.getScaleSize720(32));
				holder.ranking_data.setTextSize(activity.getScaleSize720(32));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				// Positions 0, 1 and 2 each get their own rank drawable and value colour, with the
				// rank text kept INVISIBLE; every later position shows the rank text and removes
				// the image and line with GONE.
				if (position == 0) {
					holder.ranking_postion.setVisibility(View.INVISIBLE);
					holder.ranking_postion_image.setVisibility(View.VISIBLE);
					holder.ranking_line.setVisibility(View.VISIBLE);
					holder.ranking_postion_image.setImageDrawable(getResources()
							.getDrawable(R.drawable.ranking_yaoqing_first));
					holder.ranking_data.setTextColor(getResources().getColor(
							R.color.ranking_item_frist));

				} else if (position == 1) {
					holder.ranking_postion.setVisibility(View.INVISIBLE);
					holder.ranking_postion_image.setVisibility(View.VISIBLE);
					holder.ranking_line.setVisibility(View.VISIBLE);
					holder.ranking_postion_image.setImageDrawable(getResources()
							.getDrawable(R.drawable.ranking_yaoqing_second));
					holder.ranking_data.setTextColor(getResources().getColor(
							R.color.ranking_item_second));
				} else if (position == 2) {
					holder.ranking_postion.setVisibility(View.INVISIBLE);
					holder.ranking_postion_image.setVisibility(View.VISIBLE);
					holder.ranking_line.setVisibility(View.VISIBLE);
					holder.ranking_postion_image.setImageDrawable(getResources()
							.getDrawable(R.drawable.ranking_yaoqing_third));
					holder.ranking_data.setTextColor(getResources().getColor(
							R.color.ranking_item_third));
				} else {
					holder.ranking_postion.setVisibility(View.VISIBLE);
					holder.ranking_postion_image.setVisibility(View.GONE);
					holder.ranking_line.setVisibility(View.GONE);
					holder.ranking_data.setTextColor(getResources().getColor(
							R.color.ranking_item_else));
				}
			
			// The empty check never fails here, because getCount returns 0 for an empty list and
			// getView is then not asked for rows.
			if (seelist.size() != 0) {
				String pricesString = seelist.get(position).getData()
						+ getString(R.string.person);
				holder.ranking_data.setText(pricesString);
				holder.ranking_name.setText(seelist.get(position).getName());
				holder.ranking_postion.setText(seelist.get(position)
						.getPostionString());

			}

			return convertView;
		}

	}

	/**
	 * Holds a row's child views so that binding a recycled row needs no findViewById lookups.
	 */
	class ViewHolder {
		TextView ranking_postion, ranking_name, ranking_data;
		ImageView ranking_postion_image;
		View ranking_line;
	}

	/**
	 * Either tab restyles only the header and sets a new adapter over the same ranking_Items, so
	 * the listed rows do not change with the selection.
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
