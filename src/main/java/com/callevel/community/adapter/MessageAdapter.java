/*
 * Renders notification messages as list rows with the sender's avatar, a title, the message text
 * and its timestamp. getView follows the holder pattern. A new row is inflated, its views are
 * looked up and sized, its icon corner is set once, and the holder is parked in the view tag.
 * Recycled rows just fetch that holder, and for each position only the avatar and the three texts
 * are rebound.
 */
package com.callevel.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.obj.CommunityMessage;
import com.callevel.community.obj.CommunityUser;
import com.callevel.community.utils.UILImageLoader;
import com.callevel.community.views.FilletImageView;

/**
 * 消息通知适配器
 */
public class MessageAdapter extends ArrayAdapter<CommunityMessage> {

    private Context context;
    private UILImageLoader uilImageLoader;
    private PhoneScreenImp phoneScreenImp;

    /**
     * The context must be an Activity, since getView casts it to inflate rows. The image loader
     * and screen helper are built once and shared by every row.
     */
    public MessageAdapter(Context context) {
        super(context, R.layout.community_message_item_layout);
        this.context = context;
        uilImageLoader = new UILImageLoader(context);
        phoneScreenImp = CommunityAPI.getInstance(context).getPhoneScreenImp();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        CommunityMessage message = getItem(position);

        if (view == null) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.community_message_item_layout, null);

            viewHolder = new ViewHolder();
            assert view != null;
            viewHolder.message_icon = (FilletImageView) view.findViewById(R.id.message_icon);
            viewHolder.message_name = (TextView) view.findViewById(R.id.message_name);
            viewHolder.message_info = (TextView) view.findViewById(R.id.message_info);
            viewHolder.message_time = (TextView) view.findViewById(R.id.message_time);

            // The title uses the big size and the two secondary lines use the small size, applied
            // once per inflated row.
            viewHolder.message_name.setTextSize(phoneScreenImp.getBigTextSize());
            viewHolder.message_info.setTextSize(phoneScreenImp.getSmallTextSize());
            viewHolder.message_time.setTextSize(phoneScreenImp.getSmallTextSize());

            // The corner value 50 is set only when the row is first built; recycled rows keep it.
            viewHolder.message_icon.setRectAdius(50);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The sender is read without a null check, so every message must carry one when it is
        // bound.
        CommunityUser communityUser = message.getFrom();

        // Loading into a recycled icon view replaces the image left over from the row's previous
        // position.
        uilImageLoader.displayImage(communityUser.getIconUrl(), viewHolder.message_icon);

        // The title is the same fixed label for every message, whoever the sender is.
        viewHolder.message_name.setText("系统通知");
        viewHolder.message_info.setText(message.getMsg());
        viewHolder.message_time.setText(message.getTimeStamp());

        return view;
    }

    class ViewHolder {
        FilletImageView message_icon;
        TextView message_name;
        TextView message_info;
        TextView message_time;
    }
}
