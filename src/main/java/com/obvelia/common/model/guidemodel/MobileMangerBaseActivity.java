package com.obvelia.common.model.guidemodel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the phone manager apps installed here (of those initMangerLinkUrls knows) under the
 * subclass's top view; tapping one opens its guide page.
 */
public abstract class MobileMangerBaseActivity extends Activity implements AdapterView.OnItemClickListener {

    private final List<String> links = new ArrayList<String>();

    protected abstract View getTopView();

    protected abstract void initData();

    protected abstract String getAppName();

    public abstract Map<String, String> initMangerLinkUrls();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getTopView());
        List<String> names = new ArrayList<String>();
        PackageManager pm = getPackageManager();
        for (Map.Entry<String, String> e : initMangerLinkUrls().entrySet()) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(e.getKey(), 0);
                names.add(String.valueOf(pm.getApplicationLabel(info)));
                links.add(e.getValue());
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // only installed managers are listed
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setTitle(getAppName());
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
    }
}
