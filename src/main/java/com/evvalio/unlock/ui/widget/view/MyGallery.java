package com.evvalio.unlock.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The detail screens' preview strip.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
