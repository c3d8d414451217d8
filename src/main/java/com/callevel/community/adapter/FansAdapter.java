/*
 * Shows a list of users as rows with an avatar and a name. A ViewHolder stored in the row's tag
 * lets rows be recycled. The type passed at construction is fixed for the adapter: types 5 and 6
 * give each row a selector background, and only type 6 shows a follow marker whose image reflects
 * whether the user is already followed.
 */
package com.callevel.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.obj.CommunityUser;
import com.callevel.community.utils.UILImageLoader;
import com.callevel.community.views.FilletImageView;

public class FansAdapter extends ArrayAdapter<CommunityUser> {

	private PhoneScreenImp phoneScreenImp;
	private UILImageLoader uilImageLoader;
	private Context context;
	private CommunityDataImp communityDataImp;
	private int type;
	private String TAG = FansAdapter.class.getSimpleName();

	/**
	 * The context must be an Activity, since getView casts it to get a layout inflater.
	 */
	public FansAdapter(Context context, int type) {
		super(context, R.layout.community_user_fans_item_layout);
		this.type = type;
		this.context = context;
		uilImageLoader = new UILImageLoader(context);
		phoneScreenImp = CommunityAPI.getInstance(context)
				.getPhoneScreenImp();
		communityDataImp = new CommunityDataDao(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final CommunityUser commUser = getItem(position);

		ViewHolder vh;
		if (v == null) {
			v = ((Activity) context).getLayoutInflater().inflate(
					R.layout.community_user_fans_item_layout, null);
			vh = new ViewHolder();
			assert v != null;
			vh.top_rl = (RelativeLayout) v.findViewById(R.id.top_rl);
			vh.user_icon = (FilletImageView)v
					.findViewById(R.id.fans_icon);
			vh.name = (TextView)v
					.findViewById(R.id.fans_name);

			vh.guanzhu = (ImageView)v
					.findViewById(R.id.fans_guanzhu);

			vh.user_icon.setRectAdius(50);
			vh.name.setTextSize(phoneScreenImp.getBigTextSize());
			// Set only at inflation. This is enough because type never changes after construction,
			// so every recycled row already has the right background.
			if (type == 5) {
				vh.top_rl.setBackgroundResource(R.drawable.community_location_item_selector_bg);
			} else if (type == 6) {
				vh.top_rl.setBackgroundResource(R.drawable.community_location_item_selector_bg);
			}
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		uilImageLoader.displayImage(commUser.getIconUrl(), vh.user_icon);
		vh.name.setText(commUser.getName());
		if(CommunityAPI.isDebugModel()) {
			Log.e(TAG, "commUser : " + commUser.getHasFollow());
		}
		// The marker image is chosen on every bind, since a recycled row may have shown a user
		// with the other follow state.
		if (type == 6) {
			if (commUser.getHasFollow()) {
				vh.guanzhu.setBackgroundResource(R.drawable.community_already_guanzhu_bg);
			} else {
				vh.guanzhu.setBackgroundResource(R.drawable.community_guanzhu_bg);
			}
			vh.guanzhu.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so the row layout is the same
			// for every type.
			vh.guanzhu.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	class ViewHolder {
		FilletImageView user_icon;
		TextView name;
		ImageView guanzhu;
		RelativeLayout top_rl;
	}
}
