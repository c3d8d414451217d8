/*
 * Builds a view that shows one image from a URL in a zoomable image view, with a save button that
 * writes the loaded bitmap into the configured save directory. The constructor captures the URL
 * and the save path. InitImagePicker inflates the layout, starts the asynchronous load and wires
 * the button, so setListener must be called before it for the dismiss listener to be attached. The
 * bitmap field is filled only when loading completes, and it is shared by the click handler,
 * recycledBitmap and the background save thread, which lock on the bitmap itself. The save thread
 * reports its outcome through a Handler that shows a toast.
 */
package com.callevel.community.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityConfig;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.views.ScaleImageView;
import com.umeng.comm.core.imageloader.UMImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用于点击显示图片
 */
public class ImagePickerUtils {
    private Context context;
    private String imageUrl;
    private View view;
    private ScaleImageView scaleImageView;
    private PhoneScreenImp phoneScreenImp;
    /**
     * Created per instance in the constructor and used only to start the single image load in
     * initView.
     */
    private UILImageLoader uilImageLoader;
    /**
     * Null until the loader reports completion, and null again after recycledBitmap; a save click
     * while it is null only shows a toast.
     */
    private Bitmap bitmap;
    private Button button;

    public ImagePickerUtils(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
        uilImageLoader = new UILImageLoader(context);
        phoneScreenImp = CommunityAPI.getInstance(context)
                .getPhoneScreenImp();
        CommunityAPI.getInstance(context)
                .getCommunityConfig();
        // The save directory is fixed when the instance is built. It is read from a static on
        // CommunityConfig after the config has been fetched from CommunityAPI.
        saveImagePath = CommunityConfig.getImageSavePathString();
    }

    /**
     * Read only once, inside initView, so it takes effect only if it is set before
     * InitImagePicker.
     */
    private DialogInterface.OnDismissListener listener;

    /**
     * Each call inflates a new layout and starts a new load, replacing the held view; the caller
     * places the returned view itself.
     */
    public View InitImagePicker() {
        view = View.inflate(context, R.layout.community_photopicker_dialog_layout, null);
        initView();
        return view;
    }

    private void initView() {
        scaleImageView = (ScaleImageView) view.findViewById(R.id.scaleImageView);
        button = (Button) view.findViewById(R.id.image_save);
        scaleImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The load is asynchronous. Failures are ignored, so bitmap stays null and a save click
        // keeps showing the missing-image toast.
        uilImageLoader.displayImage(imageUrl, scaleImageView, null, new UMImageLoader.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmap = loadedImage;
                // Asks the scale view to update its scale now that it holds the loaded image.
                scaleImageView.updateScale();
            }
        });
        if (listener != null) {
            scaleImageView.setOndismissListener(listener);
        }
        initSaveBtn();
    }

    private void initSaveBtn() {
        // Width 80, height 50, left margin 80 and bottom margin 100 are each passed through
        // get720WScale before use, and the rules pin the button to the parent's bottom-left
        // corner.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(phoneScreenImp.get720WScale(80), phoneScreenImp.get720WScale(50));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.leftMargin = phoneScreenImp.get720WScale(80);
        layoutParams.bottomMargin = phoneScreenImp.get720WScale(100);
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(phoneScreenImp.getNormalTextSize());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    saveMyBitmap(imageUrl, bitmap);
                } else {
                    Toast.makeText(context, "保存的图片不存在！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Copies the field to a local so the null check and the lock use the same object even if the
     * field changes. Locking on the bitmap matches the save thread's lock, so a recycle waits for
     * any compress in progress, and a later save sees isRecycled and reports failure.
     */
    public void recycledBitmap() {
        final Bitmap b = bitmap;
        if (b == null) {
            return;
        }
        synchronized (b) {
            if (!b.isRecycled()) {
                b.recycle();
                // Clearing the field makes later save clicks show the missing-image toast instead
                // of passing a recycled bitmap on.
                bitmap = null;
                if (CommunityAPI.isDebugModel()) Log.e("recycledBitmap", "回收bitmap");
            }
        }
    }

    public void setListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
    }


    private String saveImagePath;

    // 0: 保存成功, 1: 保存失败
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, "保存图片成功", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Returns at once for a null name or bitmap. Otherwise it does all file work on a new thread
     * and reports back only through handler.
     */
    public void saveMyBitmap(final String bitName, final Bitmap mBitmap) {
        if (CommunityAPI.isDebugModel()) Log.e("saveMyBitmap", "bitName :" + bitName);
        if (bitName == null || mBitmap == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fOut = null;
                try {
                    File savePath = new File(saveImagePath);
                    if (!savePath.exists()) {
                        // The mkdirs result is not checked; if the directory cannot be made,
                        // opening the stream throws FileNotFoundException and the failure toast is
                        // shown.
                        savePath.mkdirs();
                    }
                    File f;
                    if (bitName.lastIndexOf("/") > 0) {
                        f = new File(savePath, bitName.substring(bitName.lastIndexOf("/")) + ".jpg");
                    } else {
                        f = new File(savePath, bitName + ".jpg");
                    }
                    // An existing file of the same name is deleted and recreated, so saving the
                    // same URL again overwrites the earlier file.
                    if (f.exists()) {
                        f.delete();
                    }
                    f.createNewFile();
                    fOut = new FileOutputStream(f);
                    // Holding the bitmap's lock across the check and the compress keeps
                    // recycledBitmap from freeing it midway. A recycled bitmap becomes an
                    // IOException and so a failure toast.
                    synchronized (mBitmap) {
                        if (mBitmap.isRecycled()) {
                            throw new IOException("bitmap recycled");
                        }
                        mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                    }
                    fOut.flush();
                    if (CommunityAPI.isDebugModel()) Log.e("ImagePickerUtils", "保存图片成功");
                    handler.sendEmptyMessage(0);
                } catch (FileNotFoundException e) {
                    if (CommunityAPI.isDebugModel())
                        Log.e("ImagePickerUtils", "保存图片失败 : " + e.getMessage());
                    handler.sendEmptyMessage(1);
                    e.printStackTrace();
                } catch (IOException e) {
                    if (CommunityAPI.isDebugModel()) Log.e("ImagePickerUtils", "保存图片失败" + e.getMessage());
                    handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
                // The stream is closed after either outcome; a close error is swallowed because
                // the result has already been reported.
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                    }
                }
                if (mBitmap != null && mBitmap.isRecycled()) {
                    mBitmap.recycle();
                }
            }
        }).start();

    }


}
