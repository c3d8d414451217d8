// Stand-in for afinal's FinalBitmap (not served here): shows an image from a URL or a local path in
// an ImageView through universal-image-loader.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {
    private final Context context;
    private Bitmap loadingImage;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configLoadingImage(Bitmap bitmap) {
        loadingImage = bitmap;
        return this;
    }

    public void display(ImageView imageView, String uri) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        if (loadingImage != null) {
            options.showImageOnLoading(new BitmapDrawable(context.getResources(), loadingImage));
        }
        if (uri != null && uri.startsWith("/")) {
            uri = "file://" + uri;
        }
        loader.displayImage(uri, imageView, options.build());
    }
}
