/*
 * Holds a row's FilletImageView so an adapter can keep it with the row.
 */
package com.callevel.community.adapter;

import com.callevel.community.views.FilletImageView;

class ViewHolder {
    FilletImageView filletImageView;
}
