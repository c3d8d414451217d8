/*
 * Binds a list of comments to rows showing the author's avatar, name, formatted creation time and
 * text. Rows are recycled through a ViewHolder kept in the view's tag. Sizing and shape are set
 * once when a row is inflated, while data and click listeners are rebound on every call. A tap on
 * the avatar or name opens the author's profile through FeedAdapter.openOtherUserInfo, and a reply
 * comment gets styled text in which either name can be tapped. The reply icon hands the comment to
 * the UserCommentClick given to the constructor.
 */
package com.callevel.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.obj.CommunityComment;
import com.callevel.community.obj.CommunityUser;
import com.callevel.community.utils.TextStyleUtils;
import com.callevel.community.utils.UILImageLoader;
import com.callevel.community.views.FilletImageView;
import com.callevel.community.views.TextViewFixTouchConsume;

public class CommentAdapter extends ArrayAdapter<CommunityComment> {

    private Context context;
    private PhoneScreenImp phoneScreenImp;
    private UILImageLoader uilImageLoader;
    private UserCommentClick clickListener;
    private TextStyleUtils textStyleUtils;

    /**
     * The context must be an Activity, because getView casts it to inflate rows.
     */
    public CommentAdapter(Context context, UserCommentClick clickListener) {
        super(context, R.layout.community_comment_item_layout);
        this.context = context;
        this.clickListener = clickListener;
        uilImageLoader = new UILImageLoader(context);
        textStyleUtils = new TextStyleUtils();
        phoneScreenImp = CommunityAPI.getInstance(context).getPhoneScreenImp();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        final CommunityComment comment = getItem(position);
        final ViewHolder viewHolder;
        // Only a fresh row is inflated and configured; a recycled one already carries its holder
        // and settings, so this branch runs once per row view.
        if (view == null) {
            view = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.community_comment_item_layout, null);
            viewHolder = new ViewHolder();

            assert view != null;
            viewHolder.item_top_icon = (FilletImageView) view
                    .findViewById(R.id.comment_icon);
            viewHolder.item_top_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.name = (TextView) view
                    .findViewById(R.id.comment_mid_name);
            viewHolder.time = (TextView) view
                    .findViewById(R.id.comment_mid_time);
            viewHolder.pinlun = (ImageView) view
                    .findViewById(R.id.comment_right_icon);
            viewHolder.comment_ll = (LinearLayout) view
                    .findViewById(R.id.comment_ll);
            viewHolder.item_top_icon.setRectAdius(50);
            viewHolder.textView = (TextViewFixTouchConsume) view
                    .findViewById(R.id.comment_text);
            viewHolder.name.setTextSize(phoneScreenImp.getNormalTextSize());
            viewHolder.time.setTextSize(phoneScreenImp.getSmallTextSize());
            viewHolder.textView.setTextSize(phoneScreenImp.getNormalTextSize());
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Every comment must have a creator. Its avatar, name and time are set on each bind so
        // that a recycled row shows no data from an earlier item.
        final CommunityUser user = comment.getCreator();
        uilImageLoader.displayImage(user.getIconUrl(), viewHolder.item_top_icon);
        viewHolder.name.setText(user.getName());
        viewHolder.time
                .setText(CommunityAPI.formatCreateDate(comment.getCreateTime()));

        // Listeners are replaced on each bind so that a recycled row opens the current comment's
        // user, not the one it showed before.
        viewHolder.item_top_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FeedAdapter.openOtherUserInfo(context, user);
            }
        });

        viewHolder.name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FeedAdapter.openOtherUserInfo(context, user);
            }
        });


        // A comment counts as a reply only when its reply user exists and has a non-empty name;
        // otherwise the raw text is shown. The reply user's getName must not return null here.
        if (comment.getReplyUser() == null || comment.getReplyUser().getName().equals("")) {
            viewHolder.textView.setText(comment.getText());
        } else {
        	textStyleUtils.setpinglunString(context, viewHolder.textView,
					comment.getCreator().getName(), comment.getReplyUser().getName(),
					comment.getText(),new TextStyleUtils.TextContentClickListen() {
						
						@Override
						public void updateDrawState(TextPaint ds) {
						}
						
						@Override
						public void onTextContentClickListen(int type,View v) {
							// A type of 1 opens the replied-to user; any other type opens the
							// comment's creator.
							if(type==1){
								FeedAdapter.openOtherUserInfo(context, comment.getReplyUser());
							}else{
								FeedAdapter.openOtherUserInfo(context, comment.getCreator());
							}
						}
					});
        }

		viewHolder.pinlun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener may be null, and then a tap on the reply icon does nothing.
				if (clickListener != null) {
					clickListener.OnCommentClick(comment);
				}
			}
		});

        return view;

    }

    class ViewHolder {
        FilletImageView item_top_icon;
        TextView name;
        TextView time;
        ImageView pinlun;
        TextViewFixTouchConsume textView;
        LinearLayout comment_ll;
    }

    /**
     * Implemented by the host to act on a tapped reply icon; it receives the comment of that row.
     */
    public interface UserCommentClick {
        public void OnCommentClick(CommunityComment comment);
    }
}
