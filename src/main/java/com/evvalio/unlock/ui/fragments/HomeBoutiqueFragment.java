/*
 * Shows the home boutique tab: a list of categories with a banner header whose content comes from
 * one JSON page. initViews picks a page from a stored open count. loadData then fetches that page,
 * saving valid responses to a cache file and reading the cache when the response is invalid, the
 * request fails or there is no network. The chosen string goes into jsondata, and a delayed
 * handler message starts or restarts a loader whose background work parses it into one
 * BoutiqueObj. onLoadFinished fills the adapter and, once per instance, the banner, whose clicks
 * dispatch by banner type.
 */
package com.evvalio.unlock.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evvalio.unlock.CustomListAsyncTaskLoader;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.BoutiqueObj;
import com.evvalio.unlock.obj.FrontCategoryInfo;
import com.evvalio.unlock.obj.Tbars;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.OnlineDetailsActivity;
import com.evvalio.unlock.ui.activity.SpecialListActivity;
import com.evvalio.unlock.ui.adapter.BoutiqueListAdapter;
import com.evvalio.unlock.ui.tab.TabFragment;
import com.evvalio.unlock.ui.widget.views.imageindicator.ImageIndicatorView;
import com.evvalio.unlock.ui.widget.views.imageindicator.NetworkImageIndicatorView;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.CacheUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeBoutiqueFragment extends TabFragment<DailyLockerMainActivity> {
    /**
     * Cache file holding the last valid home JSON, read back whenever a fresh request yields
     * nothing usable.
     */
    private static final String CACHE_NAME = "cache_app_home_boutique.txt";
    private static final String TAG = HomeBoutiqueFragment.class.getSimpleName();
    /**
     * Id of the loader that parses jsondata; the handler checks for it to choose between init and
     * restart.
     */
    public static final int LOADER_TOPICS_LIST_ID = 8;
    public static final int MSG_SHOW_VIEW = 1001;

    /**
     * Page number placed in the request URL; initViews sets it to a value from 1 to 10 for
     * non-negative open counts.
     */
    private int page = 1;

    private ListView listView;
    private BoutiqueListAdapter adapter;

    private NetworkImageIndicatorView networkImageIndicatorView;

    private ProgressBar progressBar;

    /**
     * Raw home JSON, written by the loadData paths and read by getShowList inside the loader, so
     * it must be set before MSG_SHOW_VIEW is handled.
     */
    private String jsondata;

    private PhoneUtils mPhoneUtils;
    private LoaderManager loaderManager;
    /**
     * Set once the banner header is filled, so later loader results do not rebuild it.
     */
    private boolean hasIint = false;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_VIEW:
                    Log.e(TAG, "json : " + jsondata);
                    if(loaderManager!=null){
                        if(loaderManager.getLoader(LOADER_TOPICS_LIST_ID)==null){
                            Log.e(TAG, "MSG_SHOW_VIEW >> initLoader ");
                            loaderManager.initLoader(LOADER_TOPICS_LIST_ID, null, loaderCallbacks);
                        }else {
                            Log.e(TAG, "MSG_SHOW_VIEW >> restartLoader ");
                            loaderManager.restartLoader(LOADER_TOPICS_LIST_ID, null, loaderCallbacks);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.fragment_home_boutique;
    }

    @Override
    protected void findViews(View view) {
        listView = findViewWithGeneric(view, R.id.boutique_listView);
        progressBar = findViewWithGeneric(view, R.id.progress_bar);
    }

    /**
     * Stored count of client opens, used only to choose the page.
     */
    private int OPenClientNums = 0;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        adapter = new BoutiqueListAdapter(getHostActivity());
        // parseInt throws if the stored value is not an integer; a missing key reads as "0".
        OPenClientNums = Integer.parseInt(TTApplication.getProcessDataSPOperator().getValueByKey("record_open_client_nums", "0"));
        // Rotates through ten pages by open count, e.g. count 23 gives 23 % 10 = 3, so page 4;
        // count 0 gives page 1.
        page = OPenClientNums % 10 + 1;
        // The header is added before setAdapter, an order that older ListView versions require.
        initTopView();
        listView.setAdapter(adapter);
        loadData();
    }

    private void initTopView() {
        networkImageIndicatorView = new NetworkImageIndicatorView(getHostActivity());
        // The banner fills the list width, and its height is 235 scaled through get720WScale.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                TTApplication.getPhoneUtils().get720WScale(235));
        networkImageIndicatorView.setLayoutParams(params);
        listView.addHeaderView(networkImageIndicatorView);

    }

    private void initBannerData(final List<Tbars> tbarses) {
        // A null or empty banner list leaves hasIint false, so a later loader result can still
        // fill the header. Click positions index tbarses directly, so they follow the same order
        // as the url list.
        if (hasIint) return;
        if (tbarses != null && !tbarses.isEmpty()) {
            hasIint = true;
            List<String> urls = new ArrayList<String>();
            for (Tbars tbars : tbarses) {
                urls.add(tbars.getPic());
                Log.e(TAG, "urls : " + tbars.getPic());
            }
            networkImageIndicatorView.setupLayoutByImageUrl(urls);
            networkImageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, int position) {
                    HandelBannerClick(tbarses.get(position));
                }
            });
            networkImageIndicatorView.show();
            networkImageIndicatorView.start();
        }
    }

    /**
     * Chooses the action by banner type, and unknown types do nothing. "topic" opens the special
     * list with the href and the URL-decoded name. "lock" opens the details screen only for hrefs
     * under the fixed site prefix and otherwise shows a toast. "ad" opens the href in the default
     * browser, "cmenu" switches to tab 2, and "cactivity" switches tab and queues the topic.
     */
    private void HandelBannerClick(Tbars tbars) {
        switch (tbars.getType()) {
            case "topic"://启动专题
                SpecialListActivity.OpenSpecialInfoListView(getHostActivity(), tbars.getHref(), URLDecoder.decode(tbars.getName()));
                break;
            case "lock"://启动详情页
                if (!tbars.getHref().startsWith("http://www.lockthemes.example")) {
                    TTApplication.showToast(getString(R.string.not_Normal_lock_screen_link));
                } else {
                    Intent intent = new Intent(getActivity(), OnlineDetailsActivity.class);
                    intent.putExtra("url", tbars.getHref());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case "ad"://启动外部浏览器
                // mPhoneUtils is assigned in loadData, which runs from initViews before any banner
                // can be clicked.
                mPhoneUtils.StartDefaultBrower(getHostActivity(), tbars.getHref());
                break;

            case "cmenu"://功能菜单类型
                getHostActivity().getFragmentTabHost().setCurrentTab(2); //切换到秀场
                break;
            case "cactivity"://秀场活动的链接，href 中两个 __ 之间为话题编号
                getHostActivity().getFragmentTabHost().setCurrentTab(2); //切换到秀场
                openCacticityRunable(tbars);
                break;
        }
    }

    /**
     * Lets the resume listener post the topic only on the first resume after each click; it is
     * reset per click.
     */
    private boolean openCommityTopic;

    /**
     * Hands the topic to the show tab's fragment for when it next resumes, instead of sending it
     * now.
     */
    private void openCacticityRunable(final Tbars tbars) {
        final FragmentManager fm = getHostActivity().getSupportFragmentManager();
        fm.executePendingTransactions(); // the tab switch above adds the show tab's fragment
        // The topic id is the text between the first and last "__", e.g. "a__123__b" gives "123".
        // An href without "__" makes substring throw.
        final String topicId = tbars.getHref().substring(tbars.getHref().indexOf("__") + 2, tbars.getHref().lastIndexOf("__"));
        // The show fragment is found by using the show tab's name string as its tag; the pending
        // transactions executed above make the tab switch's fragment findable here.
        final ShowFragment fragment = (ShowFragment) fm.findFragmentByTag(getString(R.string.main_tab_name_show));
        if (fragment != null) {
            openCommityTopic = false;
            fragment.setListen(new ShowFragment.ResumeListen() {
                @Override
                public void onResumeListen() {
                    if (!openCommityTopic) {
                        openCommityTopic = true;
                        Message msg = new Message();
                        msg.obj = topicId;
                        // Message code 100 carries the topic id in obj to the show fragment's
                        // handler.
                        msg.what = 100;
                        fragment.getHandler().sendMessage(msg);
                    }
                }
            });
        } else {
            Log.e(TAG, "fragment 为空");
        }
    }

    /**
     * Picks the data source. With Wi-Fi or mobile network it requests home_<page>.json; otherwise
     * it reads the cache. Each path ends by scheduling MSG_SHOW_VIEW, or by doing nothing if there
     * is nothing usable.
     */
    private void loadData() {
        Log.e(TAG, "loadData : page >>>> " + page);
        mPhoneUtils = TTApplication.getPhoneUtils();
        if (mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(getHostActivity())) {
            CtrAsyncHttpResponse.ExecuteHttpRequest(getHostActivity(), "http://www.lockthemes.example/ums3-client2/app/home_" + page + ".json", RequestType.GET, new HttpResponseCallback() {
                @Override
                public JSONObject onCreate() {
                    return null;
                }

                @Override
                public void onSuccess(String jsonData) {
                    Log.e(TAG, "jsonData : " + jsonData);
                    Log.e(TAG, "tbars : " + GsonUtils.getResult(jsonData, "tbars"));
                    // A valid response replaces the cache. An invalid one falls back to the cache,
                    // and the message is sent in both cases.
                    if (GsonUtils.isGoodJson(jsonData)) { //如果请求的数据有效
                        CacheUtils.saveDataToCache(getHostActivity(), CACHE_NAME, jsonData);
                        jsondata = jsonData;
                    } else {//如果请求的数据无效 则获取缓存数据
                        jsondata = CacheUtils.getDataFromCache(getHostActivity(), CACHE_NAME);
                    }
                    // Parsing happens on the handler 200 ms later, through the loader.
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_VIEW, 200);
                }

                @Override
                public void onFailure(String error) {
                    Log.e(TAG, "error : " + error);
                    //请求失败 则从缓存中拿数据
                    jsondata = CacheUtils.getDataFromCache(getHostActivity(), CACHE_NAME);
                    Log.e(TAG, "error : json :  " + jsondata);
                    // On failure, or when offline, the loader is scheduled only if the cached JSON
                    // is valid; otherwise the progress bar stays up.
                    if (jsondata != null && GsonUtils.isGoodJson(jsondata)) {
                        mHandler.sendEmptyMessageDelayed(MSG_SHOW_VIEW, 200);
                    }
                }
            });
        } else {
            jsondata = CacheUtils.getDataFromCache(getHostActivity(), CACHE_NAME);
            if (jsondata != null && GsonUtils.isGoodJson(jsondata)) {
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_VIEW, 200);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler relies on this field, so it stays null until onCreate has run.
        loaderManager = getLoaderManager();
    }

    private LoaderManager.LoaderCallbacks<List> loaderCallbacks = new LoaderManager.LoaderCallbacks<List>() {
        @Override
        public Loader<List> onCreateLoader(int i, Bundle bundle) {
            Log.e(TAG, "onCreateLoader");
            // The loader is built on the application context, and its loading() call runs
            // getShowList over whatever jsondata holds at that time.
            Loader loader = new CustomListAsyncTaskLoader(TTApplication.getTTApplication(), new CustomListAsyncTaskLoader.LoadListener() {
                @Override
                public List loading() {
                    return getShowList();
                }
            });
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List> listLoader, List list) {
            Log.e(TAG, "onLoadFinished");
            // A null or empty list, as returned on parse failure, leaves the adapter and the
            // progress bar untouched.
            if (list != null && !list.isEmpty()) {

                // getShowList puts at most one BoutiqueObj in the list.
                BoutiqueObj obj = (BoutiqueObj) list.get(0);
                if (obj != null) {
                    adapter.setData(obj.getFrontCategoryInfos());
                    initBannerData(obj.getTbarses());
                }
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderReset(Loader<List> listLoader) {
            Log.e(TAG, "onLoaderReset");
            // When the loader is reset, the category list is cleared so it shows no data from a
            // discarded result.
            adapter.clear();
        }
    };

    /**
     * Returns a one-element list with categories from "data" and banners from "tbars". It returns
     * null when jsondata is not valid JSON or when parsing throws.
     */
    private List getShowList() {
        Log.e(TAG, "getShowList");
        List<BoutiqueObj> objs = new ArrayList<>();
        if (GsonUtils.isGoodJson(jsondata)) {
            String data = GsonUtils.getResult(jsondata, "data");
            String boutitque = GsonUtils.getResult(jsondata, "tbars");
            try {
                List<FrontCategoryInfo> frontCategoryInfos = GsonUtils.loadAs(data, new TypeToken<List<FrontCategoryInfo>>() {
                }.getType());
                for (FrontCategoryInfo info : frontCategoryInfos) {
                    Log.e(TAG, "name :" + info.getName());
                    Log.e(TAG, "type :" + info.getType());
                    Log.e(TAG, "list :" + GsonUtils.toJson(info.getFrontThemeFileVoList()));
                }
                List<Tbars> tbarses = GsonUtils.loadAs(boutitque, new TypeToken<List<Tbars>>() {
                }.getType());

                BoutiqueObj obj = new BoutiqueObj();
                obj.setFrontCategoryInfos(frontCategoryInfos);
                obj.setTbarses(tbarses);

                objs.add(obj);
            } catch (Exception e) {
                Log.e(TAG, "解析出错 ： " + data);
                return null;
            }

        } else {
            return null;
        }
        return objs;
    }
}
