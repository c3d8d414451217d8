/*
 * Holds the views of one task card, filled in getNewCard and read in setCardView.
 */
package com.evvalio.unlock.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {

	LinearLayout linearLayout;
	ImageView tm_icon;
	TextView tm_name;
	TextView tm_size;
	TextView tm_price;
	
}
