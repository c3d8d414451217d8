package com.callevel.community.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.utils.UniversalImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.comm.core.imageloader.UMImageLoader;

/**
 * Loads the community's images through the app's universal-image-loader set-up.
 */
public class UILImageLoader {

	private UniversalImageLoader loader = UniversalImageLoader.getInstance();

	public UILImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			loader.init(context);
		}
	}

	/** An empty url, as of a user without an icon, shows the avatar placeholder. */
	public void displayImage(String url, ImageView imageView) {
		loader.displayImage(url, imageView, new DisplayImageOptions.Builder().cloneFrom(loader.getDisplayImageOptions(0))
				.showImageForEmptyUri(R.drawable.user_info_unload_logo).build());
	}

	/** defRes is shown while loading, for an empty url and when loading fails. */
	public void displayImage(String url, ImageView imageView, int defRes) {
		loader.displayImage(url, imageView, loader.getDisplayImageOptions(defRes));
	}

	public void displayImage(String url, ImageView imageView, DisplayImageOptions options,
			final UMImageLoader.ImageLoadingListener listener) {
		loader.getImageLoader().displayImage(url, imageView,
				options != null ? options : loader.getDisplayImageOptions(0),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (listener != null) listener.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						if (listener != null) listener.onLoadingFailed(imageUri, view);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (listener != null) listener.onLoadingComplete(imageUri, view, loadedImage);
					}
				});
	}

	/** Drops the decoded images held in memory. */
	public void reset() {
		loader.getImageLoader().clearMemoryCache();
	}

}
