/*
 * Wraps a single Universal Image Loader instance. init configures the shared ImageLoader with a 5
 * MB LRU memory cache, a disk cache of 50 MB and 100 files with MD5 file names, LIFO task order,
 * and 5 s connect and 30 s read timeouts. getDisplayImageOptions hands out option sets per
 * placeholder that are built once and reused. init must run before displayImage, since the
 * library's ImageLoader refuses to display until it is configured.
 */
package com.evvalio.unlock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.HashMap;
import java.util.Map;

public class UniversalImageLoader {
    /**
     * Eagerly created singleton, so getInstance never returns null.
     */
    private static UniversalImageLoader ourInstance = new UniversalImageLoader();
    static ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Keyed by placeholder resource id; two calls with the same id return the same options object.
     */
    private Map<Integer, DisplayImageOptions> displayImageOptionsMap = new HashMap<>();

    public static UniversalImageLoader getInstance() {
        return ourInstance;
    }


    private UniversalImageLoader() {
    }

    public UniversalImageLoader init(Context context) {
        // LIFO order loads the most recently requested images first. A second init call leaves the
        // first configuration in place, because ImageLoader ignores re-initialisation.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(5 * 1024*1024))
                .memoryCacheSize(5 * 1024*1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .writeDebugLogs()
                .build();
        mImageLoader.init(config);
        return this;
    }

    public DisplayImageOptions getDisplayImageOptions(int defRes) {
        DisplayImageOptions displayImageOptions;
        if (displayImageOptionsMap.containsKey(defRes)) {
            displayImageOptions = displayImageOptionsMap.get(defRes);
        } else {
            // One drawable serves as the loading, empty-URI and failure image. RGB_565 uses 2
            // bytes per pixel instead of 4, and loading starts after a 10 ms delay.
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(defRes)
                    .showImageForEmptyUri(defRes)
                    .showImageOnFail(defRes)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(10).build();
            displayImageOptionsMap.put(defRes, displayImageOptions);
        }
        return displayImageOptions;
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        mImageLoader.displayImage(uri, imageView, options);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
