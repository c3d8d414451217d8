/*
 * Binds location entries to list rows, showing each location's description above its detail text.
 * getView reuses a recycled row when the list offers one, reading the cached views from its tag,
 * and only inflates and styles a new row otherwise. Text sizes come from the screen helper
 * obtained once in the constructor.
 */
package com.callevel.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.obj.CommunityLocation;

/**
 * 位置列表适配器
 */
public class LocationListAdapter extends ArrayAdapter<CommunityLocation> {

    private Context context;
    private PhoneScreenImp phoneScreenImp;

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     */
    public LocationListAdapter(Context context) {
        super(context, R.layout.community_location_list_item_layout);
        this.context = context;
        phoneScreenImp = CommunityAPI.getInstance(context).getPhoneScreenImp();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder viewHolder;
        CommunityLocation item = getItem(position);

        // Text sizes are set only on first inflation. A recycled row keeps the sizes set then, so
        // only its text is reset for each position.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.community_location_list_item_layout, null);

            assert view != null;
            viewHolder.name = (TextView) view
                    .findViewById(R.id.tv_name);
            viewHolder.details = (TextView) view
                    .findViewById(R.id.tv_details);

            viewHolder.name.setTextSize(phoneScreenImp.getNormalTextSize());
            viewHolder.details.setTextSize(phoneScreenImp.getSmallTextSize());

            // Storing the holder in the tag lets the else branch recover the views without calling
            // findViewById again.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.name.setText(item.getDescription());
        viewHolder.details.setText(item.getDetail());

        return view;
    }

    class ViewHolder {
        TextView name, details;
    }
}
