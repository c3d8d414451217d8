/*
 * Shows a list of topics as image cards. When the fragment's views are set up, it fetches topic
 * JSON over HTTP if any network is available and saves good responses in the process data store;
 * when offline, or when the request fails, it reads the saved copy instead. Whichever valid JSON
 * is found goes into jsondata, and a delayed MSG_SHOW_VIEW message makes the handler start or
 * restart a loader. The loader parses the "topics" field into Topics objects, and onLoadFinished
 * hands them to the adapter and hides the progress bar. Tapping a row while online opens
 * SpecialListActivity for that topic. loaderManager must be set in onCreate before the message
 * arrives, or no load happens.
 */
package com.evvalio.unlock.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvalio.unlock.CustomListAsyncTaskLoader;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.Topics;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.SpecialListActivity;
import com.evvalio.unlock.ui.tab.TabFragment;
import com.evvalio.unlock.ui.widget.views.BaseTopRelativeLayout;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.UniversalImageLoader;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FindFragment extends TabFragment<DailyLockerMainActivity> {

    private static final String TAG = FindFragment.class.getSimpleName();
    /**
     * This id identifies the topics loader within this fragment's LoaderManager, so the handler
     * can tell whether a load has already been started.
     */
    public static final int LOADER_TOPICS_LIST_ID = 8;
    public static final int MSG_SHOW_VIEW = 1001;

    private ProgressBar progressBar;
    private BaseTopRelativeLayout top;
    private ListView listView;
    private LoaderManager loaderManager;
    /**
     * Holds the last valid topic JSON, taken from the network or the saved copy. It is written by
     * the request callbacks and read when the loader runs getTopicsList.
     */
    private String jsondata;
    private FindListAdapter adapter;
    private PhoneUtils mPhoneUtils;


    @Override
    protected int getContentView() {
        return R.layout.fragment_find;
    }

    @Override
    protected void findViews(View root) {
        top = (BaseTopRelativeLayout) findViewWithGeneric(root, R.id.find_top);
        listView = (ListView) findViewWithGeneric(root, R.id.find_listView);
        progressBar = (ProgressBar) findViewWithGeneric(root, R.id.progress_bar);
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        top.setTitle("发现");
        adapter = new FindListAdapter(getHostActivity());
        listView.setAdapter(adapter);
        // The divider height is scaled from a 720-wide design value and reused as the top and
        // bottom padding, so the first and last cards get the same gap as the space between cards.
        int divideHeight = TTApplication.getAppThemeUtil().get720WScale(getHostActivity(), R.integer.app_lock_item_vertical_spacing);
        listView.setDividerHeight(divideHeight);
        listView.setPadding(0, divideHeight, 0, divideHeight);
        mPhoneUtils = TTApplication.getPhoneUtils();
        // Either wifi or another network connection counts as online; with neither, only the saved
        // copy is tried.
        if (mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(getHostActivity())) {//是否有网络
            CtrAsyncHttpResponse.ExecuteHttpRequest(getHostActivity(), "http://www.lockscreen-app.example/ums3-client2/app/f/topic.json", RequestType.GET, new HttpResponseCallback() {
                @Override
                public void onSuccess(String json) {
                    // Invalid or null responses are dropped silently, so the progress bar stays
                    // visible; failures fall back to the stored copy.
                    if (json != null && GsonUtils.isGoodJson(json)) {
                        jsondata = json;
                        // The response is saved under the same key that onFailure and the offline
                        // branch read back.
                        TTApplication.getProcessDataDBOperator().putValue("morespecialtheme_sqlite_topics_value", json);
                        // Loading is started through the handler after 200 ms rather than directly
                        // from this callback.
                        mHandler.sendEmptyMessageDelayed(MSG_SHOW_VIEW, 200);
                    }

                }

                @Override
                public JSONObject onCreate() {
                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    // If the saved value is missing or is not valid JSON, the spinner is hidden
                    // and the network error toast is shown.
                    jsondata = TTApplication.getProcessDataDBOperator().getValueByKey("morespecialtheme_sqlite_topics_value", "");//读取保存数据
                    if (jsondata != null && GsonUtils.isGoodJson(jsondata)) {
                        mHandler.sendEmptyMessageDelayed(MSG_SHOW_VIEW, 200);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        TTApplication.showToast(getString(R.string.Error_net));
                    }
                }
            });
        } else {
            // Offline, only the saved copy is tried; when it is not valid JSON, no load is
            // started.
            jsondata = TTApplication.getProcessDataDBOperator().getValueByKey("morespecialtheme_sqlite_topics_value", "");//读取保存数据
            if (jsondata != null && GsonUtils.isGoodJson(jsondata)) {
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_VIEW, 200);
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each topic opens a screen that is given a remote address, so taps are refused
                // with a toast when there is no network.
                if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(getHostActivity())) {//是否有网络
                    TTApplication.showToast(getString(R.string.Error_net));
                    return;
                }
                adapter.OpenSpecialInfoListView(position);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loaderManager is captured here; the handler starts no load while it is null.
        loaderManager = getLoaderManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getHostActivity().hideDiy();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there and can drive the LoaderManager.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_VIEW:
                    Log.e(TAG, "json : " + jsondata);
                    if (loaderManager != null) {
                        // On the first message no loader exists yet, so initLoader creates one.
                        // Later messages use restartLoader, which discards the old results so the
                        // new jsondata is parsed again; initLoader alone would reuse the existing
                        // loader and its data.
                        Loader<String> loader = loaderManager.getLoader(LOADER_TOPICS_LIST_ID);
                        if (loader == null) {
                            //启动装载
                            loaderManager.initLoader(LOADER_TOPICS_LIST_ID, null, loaderCallbacks);
                        } else {
                            //重新启动装载
                            loaderManager.restartLoader(LOADER_TOPICS_LIST_ID, null, loaderCallbacks);
                        }
                    }
                    break;
            }
        }
    };
    private LoaderManager.LoaderCallbacks<List> loaderCallbacks = new LoaderManager.LoaderCallbacks<List>() {
        @Override
        public Loader<List> onCreateLoader(int id, Bundle args) {
            // The loader receives the application context rather than the host activity, and its
            // only work is getTopicsList.
            return new CustomListAsyncTaskLoader(TTApplication.getTTApplication(), new CustomListAsyncTaskLoader.LoadListener() {
                @Override
                public List loading() {
                    return getTopicsList();
                }
            });
        }

        @Override
        public void onLoadFinished(Loader<List> loader, List data) {
            // data may be null when parsing failed; an empty list is shown instead.
            adapter.setData(data != null ? data : new ArrayList<Topics>());
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset(Loader<List> loader) {
            // When the loader is reset, the rows are cleared so they no longer show its old
            // results.
            adapter.clear();
        }
    };

    /**
     * Returns an empty list when jsondata is null or empty, the parsed "topics" array when parsing
     * succeeds, and null when loadAs throws; onLoadFinished turns that null into an empty list.
     */
    private List getTopicsList() {
        Log.e(TAG, "json : " + jsondata);
        List<Topics> list = new ArrayList<Topics>();
        if (jsondata != null && !jsondata.equals("")) {
            String result = GsonUtils.getResult(jsondata, "topics");
            Log.e(TAG, "result : " + result);
            Type t = new TypeToken<List<Topics>>() {
            }.getType();
            try {
                list = GsonUtils.loadAs(result, t);
            } catch (Exception e) {
                Log.e(TAG, "解析出错 ： " + result);
                return null;
            }
        }
        return list;
    }

    /**
     * Adapter for the topic cards. Each row's look is styled once, when the row is inflated; only
     * the image changes when a row is reused.
     */
    class FindListAdapter extends ArrayAdapter<Topics> {
        private Context context;
        private UniversalImageLoader imageLoader;
        public FindListAdapter(Context context) {

            super(context, R.layout.special_list_item);
            this.context = context;
            imageLoader = TTApplication.getImageLoader();
        }

        /**
         * 设置资源 先清空旧资源 再添加新资源
         *
         * @param data 要添加的资源列表
         */
        public void setData(List<Topics> data) {
            // Clearing first means setData replaces the rows, while addData appends to them.
            clear();
            addData(data);
        }

        @SuppressLint("NewApi")
        public void addData(List<Topics> data) {
            // ArrayAdapter.addAll exists only from HONEYCOMB, so older devices add items one at a
            // time; either way, a single notify follows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                addAll(data);
            } else {
                for (Topics itemData : data) {
                    add(itemData);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * The topic's id is appended to a fixed address, and the name is passed along; a null item
         * opens nothing.
         */
        public void OpenSpecialInfoListView(int position) {
            Topics topicList = getItem(position);
            if (topicList != null) {
                SpecialListActivity.OpenSpecialInfoListView(getHostActivity(), "http://www.lockscreen-app.example/ums3-client2/app/f/topic/tid" + topicList.getId(), topicList.getName());
            }
        }


        class ViewHolder {
            RoundedImageView icon;
            RelativeLayout rl_bg;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ViewHolder vh;
            Topics data = getItem(position);
            // New rows get a white card with a 1-unit grey stroke and rounded corners from the
            // theme's fillet radius; recycled rows reuse the ViewHolder stored in the tag.
            if (view == null) {
                view = View.inflate(context, R.layout.special_list_item, null);
                vh = new ViewHolder();
                assert view != null;
                vh.rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
                vh.icon = (RoundedImageView) view.findViewById(R.id.iv_icon);
                GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
                gradientDrawable.setColor(TTApplication.getAppThemeUtil().getColor(getHostActivity(), R.color.app_bg_white));
                gradientDrawable.setStroke(TTApplication.getScale(1), TTApplication.getAppThemeUtil().getColor(getHostActivity(), R.color.app_txt_shallow_grey));
                int radius = TTApplication.getAppThemeUtil().getFilletRadius(context);
                TTApplication.getAppThemeUtil();
                AppThemeUtil.setCornerRadii(gradientDrawable, radius, radius, radius, radius);
                RelativeLayout.LayoutParams rl_bg_lp = (RelativeLayout.LayoutParams) vh.rl_bg.getLayoutParams();
                // Sizes are in 480-wide design units: the card is 470×160 and the icon is 460×152,
                // both centred, so 5 units of card show on each side and 4 above and below. For
                // example, a radius of 12 gives the icon a corner of 12*2/3 = 8.
                rl_bg_lp.width = TTApplication.get480Scale(470);
                rl_bg_lp.height = TTApplication.get480Scale(160);
                rl_bg_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                // setBackground needs JELLY_BEAN; older devices fall back to the deprecated
                // setBackgroundDrawable, which is why the deprecation warning is suppressed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vh.rl_bg.setBackground(gradientDrawable);
                } else {
                    vh.rl_bg.setBackgroundDrawable(gradientDrawable);
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(TTApplication.get480Scale(460), TTApplication.get480Scale(152));
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                vh.icon.setLayoutParams(lp);
                vh.icon.setCornerRadius(radius * 2 / 3);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            // The icon is loaded for every bind, including recycled rows, with de_431141 given to
            // the display options.
            imageLoader.displayImage(data.getIcon(), vh.icon, imageLoader.getDisplayImageOptions(R.drawable.de_431141));

            return view;
        }
    }
}
