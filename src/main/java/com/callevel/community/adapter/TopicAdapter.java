/*
 * Shows topics as rows with a cover image, a title, a participant-count badge and a custom text
 * field. getView inflates and styles a row only when no recycled view is given. Text sizes, line
 * spacing and the image size all come from the screen helper's scaling, and the badge gets a dark
 * background with a single rounded corner. Binding then fills the title and content, shows the
 * count only when it is positive, and loads the first image item when one exists.
 */
package com.callevel.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.PhoneScreenUtil;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.obj.CommunityImageItem;
import com.callevel.community.obj.CommunityTopic;
import com.callevel.community.utils.UILImageLoader;
import com.callevel.community.views.FilletImageView;

import java.util.List;

/**
 * 话题列表适配器
 */
public class TopicAdapter extends ArrayAdapter<CommunityTopic> {

    private Context context;
    private UILImageLoader uilImageLoader;
    private PhoneScreenImp phoneScreenImp;

    /**
     * The context must be an Activity for the inflation cast in getView. The loader and screen
     * helper are shared by every row.
     */
    public TopicAdapter(Context context) {
        super(context, R.layout.comm_topic_item_layout);
        this.context = context;

        uilImageLoader = new UILImageLoader(context);
        phoneScreenImp = CommunityAPI.getInstance(context).getPhoneScreenImp();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        CommunityTopic topic = getItem(position);

        if (view == null) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.comm_topic_item_layout, null);

            viewHolder = new ViewHolder();
            assert view != null;
            viewHolder.topic_image = (FilletImageView) view.findViewById(R.id.topic_image);
            viewHolder.topic_title = (TextView) view.findViewById(R.id.topic_title);
            viewHolder.topic_count = (TextView) view.findViewById(R.id.topic_count);
            viewHolder.topic_content = (TextView) view.findViewById(R.id.topic_content);

            viewHolder.topic_title.setTextSize(phoneScreenImp.getNormalTextSize());
            viewHolder.topic_count.setTextSize(phoneScreenImp.getSmallTextSize());
            viewHolder.topic_content.setTextSize(phoneScreenImp.getSmallTextSize());

            // Extra spacing is the 720-width scale of 6 with multiplier 1, so only the fixed
            // spacing grows with screen width.
            viewHolder.topic_content.setLineSpacing(phoneScreenImp.get720WScale(6), 1);

            // The image is sized as 659 by 297 in 720-wide units and then scaled to the actual
            // screen.
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                    phoneScreenImp.get720WScale(659),
                    phoneScreenImp.get720WScale(297)
            );
            viewHolder.topic_image.setLayoutParams(mLayoutParams);
            viewHolder.topic_image.setAdius(phoneScreenImp.get720WScale(6));

            // A new drawable is made for each inflated row, so no badge shares its background
            // instance with another.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(context.getResources().getColor(R.color.community_black_50));
            // Three corner arguments are zero and the last is the scaled 6, giving the badge
            // exactly one rounded corner.
            PhoneScreenUtil.setCornerRadii(gradientDrawable, 0, 0, 0, phoneScreenImp.get720WScale(6));

            // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.topic_count.setBackground(gradientDrawable);
            } else {
                viewHolder.topic_count.setBackgroundDrawable(gradientDrawable);
            }

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Counts of zero or less hide the badge, while e.g. 5 shows "5人参与". Because the text is
        // set each time, a recycled row never shows an old count.
        if (topic.getFeedCount() > 0) {

            viewHolder.topic_count.setText(topic.getFeedCount() + "人参与");

            viewHolder.topic_count.setVisibility(View.VISIBLE);

        } else {
            viewHolder.topic_count.setVisibility(View.GONE);
        }

        // Appending "" turns a null title or field into the text "null" instead of throwing.
        viewHolder.topic_title.setText(topic.getTitle() + "");
        viewHolder.topic_content.setText(topic.getCustomField() + "");

        List<CommunityImageItem> imageItemList = topic.getCommunityImageItems();

        // With no image items nothing is loaded, so a recycled row keeps the previous row's image.
        // Otherwise the first item's middle image is loaded with the default drawable passed
        // along.
        if (imageItemList != null && !imageItemList.isEmpty()) {

            uilImageLoader.displayImage(imageItemList.get(0).getMiddleImageUrl(),
                    viewHolder.topic_image, R.drawable.comm_icon_topic_def);

        }

        return view;
    }

    class ViewHolder {
        FilletImageView topic_image;
        TextView topic_title;
        TextView topic_count;
        TextView topic_content;
    }
}
