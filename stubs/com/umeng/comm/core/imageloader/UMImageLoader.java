// Stand-in for the Umeng community SDK (com.umeng.comm.core.imageloader.UMImageLoader): its image-loading callback.
package com.umeng.comm.core.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface UMImageLoader {
    interface ImageLoadingListener {
        void onLoadingStarted(String imageUri, View view);

        void onLoadingFailed(String imageUri, View view);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }
}
