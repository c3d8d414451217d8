package com.evvalio.unlock.ui.widget.views.imageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evvalio.unlock.utils.UniversalImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Banner whose pages are images loaded from URLs.
 */
public class NetworkImageIndicatorView extends ImageIndicatorView {

    public NetworkImageIndicatorView(Context context) {
        super(context);
    }

    public NetworkImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One page per URL, in order; call show() afterwards. */
    public void setupLayoutByImageUrl(List<String> urls) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            UniversalImageLoader.getInstance().displayImage(url, imageView, options);
            addViewItem(imageView);
        }
    }
}
