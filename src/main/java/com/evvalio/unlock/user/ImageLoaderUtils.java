/*
 * Wraps the Universal Image Loader singleton. Creating the first instance configures the global
 * loader once. The InitOption variants set the display options that callers fetch with
 * getDisplayImageOptions and use alongside getImageLoader. The options live in one shared field,
 * so whichever InitOption ran last applies to every caller.
 */
package com.evvalio.unlock.user;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderUtils {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions options;

    /**
     * Created once; the Context from the first getInstance call configures the loader.
     */
    private static ImageLoaderUtils mImageLoaderUtils;

    public ImageLoaderUtils(Context context) {
        initImageLoader(context);
    }

    public static ImageLoaderUtils getInstance(Context context) {
        if (mImageLoaderUtils == null) {
            mImageLoaderUtils = new ImageLoaderUtils(context);
        }

        return mImageLoaderUtils;
    }

    /**
     * Runs from the constructor before any InitOption call, so options is still null here. Options
     * set later are not part of this config and must be passed to display calls explicitly. Memory
     * cache is 2 * 1024 * 1024 = 2,097,152 bytes; the disk cache holds 50 MiB or 100 files with
     * MD5-derived names.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheSize(50 * 1024 * 1024).discCacheFileCount(100).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * One drawable serves as the placeholder while loading, for an empty URI and on failure.
     * RGB_565 stores two bytes per pixel.
     */
    public void InitOption(int defaultId) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultId).showImageForEmptyUri(defaultId)
                .showImageOnFail(defaultId)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Same caching and pixel format, but with no placeholder images.
     */
    public void InitOption() {
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return options;
    }
}
