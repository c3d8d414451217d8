/*
 * Groups one item row's text view and three image views.
 */
package com.evvalio.unlock.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView image;
    TextView row_text;
    ImageView image_zhezhao;
    ImageView img_use;
}
