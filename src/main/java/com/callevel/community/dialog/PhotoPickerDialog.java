/*
 * Shows a full-screen dialog whose content view is built by an ImagePickerUtils for the given
 * context and image path. When the picker reports a dismissal, the dialog runs the picker's bitmap
 * cleanup and then closes itself.
 */
package com.callevel.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import com.evvalio.unlock.R;
import com.callevel.community.utils.ImagePickerUtils;

public class PhotoPickerDialog extends Dialog {
    private ImagePickerUtils imagePickerUtils;
    public PhotoPickerDialog(Context context, String imagePath) {
        super(context,R.style.community_photopicker_dialog);
        imagePickerUtils=new ImagePickerUtils(context,imagePath);

        imagePickerUtils.setListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // The bitmap cleanup runs before dismiss(), while the picker is still reachable
                // from this listener.
                imagePickerUtils.recycledBitmap();
                dismiss();
            }
        });

        setContentView(imagePickerUtils.InitImagePicker());
        // The window attributes are edited after setContentView, and setAttributes is called so
        // the stretched size and centring take effect.
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width= WindowManager.LayoutParams.MATCH_PARENT;
        p.height=WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity= Gravity.CENTER;
        getWindow().setAttributes(p);
    }
}
