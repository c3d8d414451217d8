/*
 * Shows photo items in a ListGridAdapter grid, loading each card's middle-size image into a
 * rounded image view. New cards are inflated with a square image sized by the screen helper's
 * 720-width scale, and rows get a transparent background. Taps on the image are registered as
 * child-view events under one id and forwarded to the listener set through setGirdAdapterClick.
 * Whole-card clicks are left empty.
 */
package com.callevel.community.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlalio.gridlistviewadapters.Card;
import com.torlalio.gridlistviewadapters.ListGridAdapter;
import com.torlalio.gridlistviewadapters.dataholders.CardDataHolder;
import com.torlalio.gridlistviewadapters.utils.ChildViewsClickHandler;
import com.evvalio.unlock.R;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.obj.CommunityImageItem;
import com.callevel.community.utils.UILImageLoader;
import com.callevel.community.views.FilletImageView;

/**
 * 图片列表Adapter
 */
public class PhotoListGirdAdapter extends
        ListGridAdapter<CommunityImageItem, PhotoListGirdAdapter.ViewHolder> {

    /**
     * Listener that receives the tapped photo item; only the image child view triggers it.
     */
    public interface GirdAdapterClick {
        public void onGirdClick(CommunityImageItem imageItem);
    }

    /**
     * Stays null until setGirdAdapterClick is called, and taps before then reach no one.
     */
    private GirdAdapterClick girdAdapterClick = null;

    private Activity activity;
    private UILImageLoader uilImageLoader;
    /**
     * Id under which the image view is registered; onChildViewClicked switches on it.
     */
    private final int TEXT_VIEW_CLICK_ID = 0;

    public PhotoListGirdAdapter(Activity activity) {
        // Passes 3 to the base grid adapter along with the activity. The same activity is kept for
        // the screen helper lookups in getNewCard.
        super(activity, 3);
        this.activity = activity;
        uilImageLoader = new UILImageLoader(activity);
    }

    @Override
    protected void setRowView(View arg0, int arg1) {
        arg0.setBackgroundColor(getContext().getResources().getColor(
                android.R.color.transparent));
    }

    @Override
    protected Card<ViewHolder> getNewCard(int baseHeight) {
        View cardView = getLayoutInflater().inflate(
                R.layout.community_photo_base_layout, null);
        // The minimum card height is half the base height supplied by the grid, e.g. 300 gives
        // 150.
        cardView.setMinimumHeight(baseHeight / 2);

        ViewHolder holder = new ViewHolder();
        holder.filletImageView = (FilletImageView) cardView
                .findViewById(R.id.filletImageView);

        holder.filletImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Width and height both come from get720WScale(240), so the image is a square sized as 240
        // would be on a 720-wide layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                CommunityAPI.getInstance(activity).getPhoneScreenImp().get720WScale(240),
                CommunityAPI.getInstance(activity).getPhoneScreenImp().get720WScale(240)
        );

        // The image is centered in its card, so any extra card height is split evenly above and
        // below it.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        holder.filletImageView.setLayoutParams(layoutParams);// 设置高宽

        return new Card<ViewHolder>(cardView, holder);
    }

    @Override
    protected void setCardView(CardDataHolder<CommunityImageItem> cardDataHolder,
                               ViewHolder holder) {
        // Cards without data return early and keep whatever image was last loaded into their view.
        if (cardDataHolder == null || cardDataHolder.getData() == null)
            return;

        CommunityImageItem item = cardDataHolder.getData();

        uilImageLoader.displayImage(
                item.getMiddleImageUrl(),
                holder.filletImageView);

    }

    @Override
    protected void onCardClicked(CommunityImageItem arg0) {

    }

    @Override
    protected void registerChildrenViewClickEvents(ViewHolder holder,
                                                   ChildViewsClickHandler handler) {
        // 暂时只注册第一个就够了
        handler.registerChildViewForClickEvent(holder.filletImageView,
                TEXT_VIEW_CLICK_ID);
    }

    @Override
    protected void onChildViewClicked(View clicked, CommunityImageItem value,
                                      int id) {
        // Only the image id reaches the listener, and any other id falls to the default branch and
        // is ignored.
        switch (id) {
            case TEXT_VIEW_CLICK_ID:
                if (girdAdapterClick != null) {
                    girdAdapterClick.onGirdClick(value);
                }
                break;

            default:
                break;
        }
    }

    protected static class ViewHolder {
        public FilletImageView filletImageView;
    }

    public void setGirdAdapterClick(GirdAdapterClick girdAdapterClick) {
        this.girdAdapterClick = girdAdapterClick;
    }

}
