/*
 * Shows a grid of DIY unlock templates, merging those already on storage with pages fetched from a
 * server, and downloads, unpacks and opens the one the user picks. onActivityCreated builds the
 * storage prefix, lists local entries, then requests the first page; HTTP callbacks parse the JSON
 * into allListInfos or tempInfos and post codes to mHandler, which binds or refreshes
 * ImageAdapter. Pulling the footer requests the next page, p<n>.json, and appends it after a
 * delay. Tapping an item opens it if its folder exists; otherwise a GalDownLoadTask starts, and
 * its callbacks draw progress in the cell and, on finish, move and check the file before opening
 * the editor activity. DownPos, CurrDownloadName and a stored isDownloadFlag track the download in
 * progress.
 */
package com.obvelia.lock.plugs.unlocker.ux.diy.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.diy.DiyUtils;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.LocalDiyMoudleData;
import com.evvalio.unlock.ui.widget.view.PullToRefreshView;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.ClientUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.FileHelper;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.utils.HandleImageDrawUtils;
import com.evvalio.unlock.utils.Utils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.galhttprequest.GalDownLoadTask;
import com.galhttprequest.GalDownloadParams;
import com.obvelia.common.utils.CacheUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.lock.plugs.unlocker.ux.decode.UXDecompress;
import com.obvelia.lock.plugs.unlocker.ux.diy.DiyMadingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own grid click listener, footer pull listener and download listener, so all three
 * paths share the fields below; most methods use getActivity() as their context.
 */
public class DIY_Fragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener,GalDownLoadTask.GalDownLoadTaskListener{
    private static final String TAG = DIY_Fragment.class.getSimpleName();
    private PhoneUtils mPhoneUtils;
    private PullToRefreshView mPullToRefreshView;
    private ProgressBar progressbar;//加載中loading圖標
    private GridView mMyGridView;//顯示View
    private ImageAdapter mImageAdapter; // GridView中的adapter
    private FileSpUtils fileSpUtils;//SharedPreferences工具類
    private FileHelper filehelper;  //文件加載工具類
    /**
     * Templates found on storage; any network item whose title matches one of these is dropped
     * while parsing.
     */
    private List<LocalDiyMoudleData> locationListInfos = null;//用來存放數據的List
    /**
     * Backing list of the grid: local entries first, then network entries in page order. Click
     * positions, DownPos and updateItem all index into it.
     */
    private List<LocalDiyMoudleData> allListInfos = null;
    /**
     * Holds the items of the page being loaded by a pull-up; getDataFromJson fills it, and
     * AddItemData appends it and then sets it to null.
     */
    private List<LocalDiyMoudleData> tempInfos = null;//臨時List
    private View client_no_net;
    /**
     * Built in InitFiles. Every template path is this prefix with the title appended directly,
     * e.g. prefix + "Rose" for the folder and prefix + "Rose.ux" for the raw download.
     */
    private String downloadPathPrefix = ""; // path路徑，比如FILE_LOCK_THEME
    /**
     * Grid position of the latest download; -1 until one starts, so getView draws no progress
     * overlay before then.
     */
    private int DownPos = -1; // 下載ID號
    private boolean isDownloadFlag = false; // 是否存在下載狀態
    private ClientUtils clientutils;  //客戶端工具
    private String loadUrl = ""; //主頁面加載URL
    private String downloadPath = ""; //下載目錄的子路徑
    private boolean isLoadMoreFlag = false; // 是否上拉加載更新
    /**
     * Cache key; onCreateView appends the cacheName argument and ".txt", and only page 1 responses
     * are stored under it.
     */
    private String SqliteValue = "cache_diy_moudle_page_"; //SqliteCacheValue
    private boolean isFirstInit = true; // 是否第一次啟動并且加載
    private View FirPageView; // FirPageView
    private View rl_nonet_bg; //網絡布局
    private TextView text_nonet_tip;
    private TextView text_nonet_retry; // 在無網絡的情況下加載
    /**
     * Set by a successful first-page response and consumed by message 1000 to enable pull-up
     * loading once.
     */
    private boolean isloadNetSuc = false; // 判断是否从服务器加載成功
    /**
     * Size of allListInfos taken when a page arrives, before it is appended; onFooterRefresh
     * compares it with the current size to see whether the last page added anything. Starts at 0.
     */
    private int count = 0;//設置全局計算用 判断有用數據和當前加載狀態碼
    private Utils mUtils; //工具類
    private String isLoadOver = ""; // 判断是否已经到达最后一一页
    /**
     * Number of the last requested page; raised before a load-more request and lowered again if it
     * fails, so the next pull asks for the same page.
     */
    private int CurrPageNums = 1; //默认当前页码为1
    private GalDownLoadTask mGalDownLoadTask;//下载类
    /**
     * Title of the item whose download is reporting progress, empty when none; taps on that title
     * only show a toast.
     */
    private String CurrDownloadName = ""; // 用於處理下載過程中文件名
    /**
     * Runs on the thread that created the fragment, so network callbacks post codes here instead
     * of touching views: 1000 shows the current list, 1001 finishes a download, 1002 appends a
     * loaded page, 10000 binds local data.
     */
    public Handler mHandler = new Handler(){
        // Posted 250 ms after a download is unpacked: hides the cell overlay with the 1000
        // sentinel, clears both the field and the stored download flag, then opens the editor for
        // DownPos.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mImageAdapter.updateItem(DownPos,1000);
                fileSpUtils.commitSp("isDownloadFlag", false);
                isDownloadFlag = false;
                openDiyMadingPage(DownPos);
            }
        };
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: //加載顯示數據
                    // Creates the adapter only when local data did not already do so through
                    // message 10000; that message is queued before the request starts, so it is
                    // handled first.
                    if (isFirstInit) {
                        mImageAdapter = new ImageAdapter();
                        mMyGridView.setAdapter(mImageAdapter);
                        isFirstInit = false;
                    }
                    progressbar.setVisibility(View.INVISIBLE);
                    // An empty list after a response or a failure shows the no-network view with
                    // its retry link.
                    if (allListInfos.isEmpty()) {
                        client_no_net.setVisibility(View.VISIBLE);
                    } else {
                        client_no_net.setVisibility(View.INVISIBLE);
                        mImageAdapter.notifyDataSetChanged();
                        // Pull-up loading is enabled only after the first network page succeeds,
                        // so a failed first load never offers a footer.
                        if (isloadNetSuc) {
                            isloadNetSuc = false;
                            initScroll();
                        }
                    }
                    break;
                case 1001: // 显示下载完成，并且进入DIY主界面
                    postDelayed(run, 250);
                    break;
                case 1002: // 加载更多数据
                    // count records the size before AddItemData appends after its delay, so
                    // onFooterRefresh can tell whether this page added items.
                    if (isLoadMoreFlag) {
                        count = allListInfos.size();
                        AddItemData();
                        isLoadMoreFlag = false;
                    }
                    break;
                case 10000:
                    // Binds a new adapter over the local entries only; LoadLocationData has
                    // already cleared isFirstInit.
                    mImageAdapter = new ImageAdapter();
                    mMyGridView.setAdapter(mImageAdapter);
                    progressbar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
    /**
     * Reads the tab arguments and finds the views; everything else is set up in onActivityCreated.
     * Without arguments, loadUrl and downloadPath stay empty.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        //在这里获取传递过来的数据
        if (bundle != null){
            loadUrl = bundle.getString("url");
            downloadPath = bundle.getString("downloadPath");
            // Appends to the field's initial value, giving cache_diy_moudle_page_<cacheName>.txt.
            SqliteValue += bundle.getString("cacheName") + ".txt";
        }
        FirPageView = inflater.inflate(R.layout.tab_page_view, null);
        mPullToRefreshView = (PullToRefreshView) FirPageView.findViewById(R.id.diym_mygridview_refresh_view);
        mMyGridView = (GridView) FirPageView.findViewById(R.id.mygridview);
        progressbar = (ProgressBar)FirPageView.findViewById(R.id.tab_progressbar);
        client_no_net = FirPageView.findViewById(R.id.client_no_net);
        text_nonet_retry = (TextView) client_no_net.findViewById(R.id.nonet_retry);
        text_nonet_tip = (TextView) FirPageView.findViewById(R.id.nonet_title);
        rl_nonet_bg = FirPageView.findViewById(R.id.client_no_net);
        return FirPageView;
    }


    /**
     * The call order matters: InitFiles builds the downloadPathPrefix that LoadLocationData reads,
     * and LoadLocationData creates allListInfos before LoadData's callbacks add to it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPhoneUtils = TTApplication.getPhoneUtils();
        clientutils = new ClientUtils(getActivity());
        filehelper = new FileHelper(getActivity());
		fileSpUtils = new FileSpUtils(getActivity());
        mUtils = new Utils(getActivity());
        isFirstInit = true;  // 通过标记isFirstInit来区分首次加载还是更新加载
        InitFiles();
        InitData();
        LoadLocationData(); //加載本地數據
        LoadData(loadUrl);  //首次加载或者点击刷新获取数据	  
        mPullToRefreshView.setOnFooterRefreshListener( this );
        // Pull-to-refresh and pull-up loading start disabled; initScroll turns loading on after
        // the first successful page.
        mPullToRefreshView.setEnablePullTorefresh(false); // 默认首次加载时，为上拉
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        mMyGridView.setOnItemClickListener(this);
    }

    /**
     * Replaces both lists with new ones, discarding any earlier content. When storage holds
     * templates, they become the first grid entries and message 10000 binds the adapter at once.
     */
    private void LoadLocationData() {
        locationListInfos = new ArrayList<LocalDiyMoudleData>();
        allListInfos = new ArrayList<LocalDiyMoudleData>();
        ArrayList<String> array = mPhoneUtils.getDIYUnlockListFromTcard(downloadPathPrefix);
        if (array != null && array.size() > 0){
            locationListInfos = mUtils.getAllLocationImagePath(array, filehelper);
            allListInfos.addAll(locationListInfos);
            mHandler.sendEmptyMessage(10000);
            isFirstInit = false;
        }
    }

    public void InitFiles(){
        // Joined without a separator; downloadPath comes from the fragment arguments.
        downloadPathPrefix = Constant.FILE_UXLOCK_PATH + downloadPath;
        File file = new File(downloadPathPrefix);
        if (!file.exists()){
            // Creates missing parent folders too; the result is not checked.
            file.mkdirs();
        }
    }
	/**
	 * LoadData     load data
     */
    public void LoadData(String url) {
        // Does nothing when detached or before onActivityCreated has set mPhoneUtils. One callback
        // serves first loads, retries and later pages; isLoadMoreFlag decides where parsed items
        // go and which message is sent.
        if (null != getActivity()) {

            if (mPhoneUtils == null) {
                return;
            }
            CtrAsyncHttpResponse.ExecuteHttpRequest( getActivity(), url, RequestType.GET, new HttpResponseCallback() {
                @Override
                public void onSuccess(String jsondata) {
                    if (!isLoadMoreFlag) { // 如果是第一次加载，成功并消息并且把jsondata转换成list
                        isloadNetSuc = true;
                        // Only the response for page 1 is written to the cache under SqliteValue.
                        if (CurrPageNums == 1){
                            CacheUtils.saveDataToCache(getActivity(), SqliteValue, jsondata); // Cache
                        }
                        // Appends parsed items to allListInfos before message 1000 refreshes the
                        // grid.
                        getDataFromJson(jsondata);
                        mHandler.sendEmptyMessage(1000);
                    } else {  // 加载更多，成功并消息并且把jsondata转换成list
                        getDataFromJson(jsondata);
                        // Parsed items wait in tempInfos until message 1002 appends them.
                        mHandler.sendEmptyMessage(1002);
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Undoes the page increment from LoadMoreData, e.g. a failed p3.json leaves
                    // CurrPageNums at 2, so the next pull asks for p3 again.
                    if (isLoadMoreFlag){
                        isLoadMoreFlag = false;
                        CurrPageNums--;
                    }
                    // Sent on every failure; with an empty list it shows the no-network view,
                    // otherwise it only refreshes the grid.
                    mHandler.sendEmptyMessage(1000);
                }

                @Override
                public JSONObject onCreate() {
                    return null;
                }
            } );
        }
    }

    /**
     * Styles the no-network view and wires its retry link; text sizes and grid margins are
     * multiplied by getWScale(480).
     */
    public void InitData(){
        isFirstInit = true; // 首次进入時
        text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text_nonet_retry.getPaint().setAntiAlias(true);
        text_nonet_retry.setTextColor(Color.rgb(0x37, 0xc1, 0xe6));
        text_nonet_retry.setTextSize(mPhoneUtils.px2sp(16.0f*mPhoneUtils.getWScale(480)));
        text_nonet_tip.setTextColor(Color.rgb(0x82, 0x82, 0x82));
        text_nonet_tip.setTextSize(mPhoneUtils.px2sp(16.0f*mPhoneUtils.getWScale(480)));
        LinearLayout.LayoutParams mygridview_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mygridview_param.leftMargin = (int)(6.0f*mPhoneUtils.getWScale(480));
        mygridview_param.rightMargin = (int)(6.0f*mPhoneUtils.getWScale(480));
        mygridview_param.topMargin = (int)(8.0f*mPhoneUtils.getWScale(480));
        mMyGridView.setLayoutParams(mygridview_param);
        // An empty listener makes the no-network layer consume taps so they do not reach the grid
        // underneath.
        rl_nonet_bg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {}
        });
        text_nonet_retry.setOnClickListener(new View.OnClickListener(){
            @Override  // 点击重试,判断一下网络的情况；
            public void onClick(View v) {
                // Retries the first-page URL only when Wi-Fi or another network is reported open;
                // otherwise a toast is shown.
                if (mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())) {
                    LoadData(loadUrl);
                } else {
                    TTApplication.showToast(getString(R.string.connect_net_tip));
                }
            }
        });
    }


	/*
	 * 解析网络传回来的JSON数据
	 */
	private void getDataFromJson(String jsondata) {

        // In load-more mode tempInfos is emptied or created before parsing, so it holds only this
        // page's items.
        if (isLoadMoreFlag){
            if (null != tempInfos){
                tempInfos.clear();
            } else {
                tempInfos = new ArrayList<LocalDiyMoudleData>();
            }
        }

        // Null or empty input adds nothing; callers still send their message.
        if (null != jsondata && !jsondata.equals("")) {

            try {
                // Expects an object whose data value, read as text, parses as an array of items
                // with id, title, uxSize, uxPath and iconPath. A missing key or bad text throws
                // JSONException, which stops the loop but keeps the items already added.
                JSONObject jsonobject = new JSONObject(jsondata);
                String json = jsonobject.getString("data");
                JSONArray jsonArray = new JSONArray( json );
                for( int i = 0; i < jsonArray.length(); i++ ) {
                    boolean b = false;
                    LocalDiyMoudleData data = new LocalDiyMoudleData();
                    // Compares with every local title; a match means the template is already on
                    // storage, so the network copy is skipped.
                    for (LocalDiyMoudleData locadate : locationListInfos){
                        if (jsonArray.getJSONObject( i ).getString( "title" ).equals(locadate.getTitle())){
                            b = true;
                        }
                    }
                    // Titles are later joined to downloadPathPrefix as folder and file names, so
                    // only single file names are kept; e.g. "Rose" passes, while "a/Rose" and ".."
                    // are dropped.
                    if (!b && isSingleFileName(jsonArray.getJSONObject( i ).getString( "title" ))){
                        data.setId(jsonArray.getJSONObject( i ).getString( "id" ));
                        data.setTitle(jsonArray.getJSONObject( i ).getString( "title" ));
                        data.setUxSize(jsonArray.getJSONObject( i ).getString( "uxSize" ));
                        data.setUxPath(jsonArray.getJSONObject(i).getString("uxPath"));
                        data.setIconPath(jsonArray.getJSONObject(i).getString("iconPath"));
                        // Type 2 makes getView load the icon from its URL through FinalBitmap;
                        // local entries use type 1.
                        data.setType(2); // 网络加载
                        if (isLoadMoreFlag){
                            tempInfos.add(data);
                        } else {
                            allListInfos.add(data);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

    public void initScroll(){
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true); //	首次加载完毕后，开启上拉加载更多
    }

    /**
     * 判断标题是否为下载目录下的单一文件名
     */
    private static boolean isSingleFileName(String name) {
        // Rejects null, empty and the two dot names, then any forward or back slash; the last
        // check requires File to see the whole string as its final name segment.
        if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")) {
            return false;
        }
        if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0) {
            return false;
        }
        return new File(name).getName().equals(name);
    }

	/**
	 *  更新文件List
	 */
	public void AddItemData(){
		// Appends after a one-second delay on the pull view. An empty page only closes the footer;
		// otherwise the items go to the end of allListInfos, the grid refreshes and tempInfos is
		// dropped so the next page starts a new list.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(tempInfos != null && (tempInfos.isEmpty() || tempInfos.size() == 0 )){
					//隐藏刷新更多
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					mImageAdapter.addItemLast(tempInfos);
					mImageAdapter.notifyDataSetChanged();
					tempInfos.clear();
					tempInfos = null;
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		}, 1000);
	}


	/**
	 *  上拉加载更多
	 */
	public void LoadMoreData(){
        // The flag is set before the network check and cleared again on the offline branch.
        isLoadMoreFlag=true; // 上拉加载更多
        // The page URL is loadUrl + separator + p<n>.json, e.g. after page 1 it requests
        // loadUrl/p2.json.
        if (mPhoneUtils.isPhoneCurrNetworkOpen(getActivity()) || mPhoneUtils.isPhoneCurrWifiOpen()){
            CurrPageNums ++; // 当前页数加一
            LoadData(loadUrl + File.separator + "p" + CurrPageNums + ".json");
        } else {
            mPhoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
            // Clearing the flag and closing the footer lets the user pull again once online.
            isLoadMoreFlag = false;
            mPullToRefreshView.onFooterRefreshComplete();
        }
	}
    /**
     * 実現 AdapterView.OnItemClickListener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A title whose download is still reporting progress is not started again.
        if ( CurrDownloadName.equals(allListInfos.get(position).getTitle())){
            mPhoneUtils.DisplayToast(getString(R.string.downloading));
            return;
        }
        // The stored flag outlives this fragment; while it is set, a tap is accepted only if that
        // title's .ux file already sits in its folder, so no second download can start.
        isDownloadFlag = fileSpUtils.getSpForBool("isDownloadFlag", false);
        if(isDownloadFlag){
            String pathString = downloadPathPrefix + allListInfos.get(position).getTitle() + "/" +
                    allListInfos.get(position).getTitle() + ".ux" ;
            File file = new File(pathString);
            if ( !file.exists()){
                TTApplication.showToast(getString(R.string.download_outsize));
                return ;
            }
        }
        // A folder named after the title marks a finished download, e.g. prefix + "Rose";
        // handleAutoDecodeEventUx creates it.
        File downFile = new File(downloadPathPrefix + allListInfos.get(position).getTitle());
        if (downFile.exists()){ // 打开DIY主界面
            openDiyMadingPage(position);
        } else if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())) {
            mPhoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
        }
        else {
            // Marks the cell that updateItem and getView draw progress for.
            DownPos = position;
            if (mGalDownLoadTask == null) {
                mGalDownLoadTask = new GalDownLoadTask(getActivity(), this);
             }
            mImageAdapter.updateItem(DownPos,0); //初始化進度
            GalDownloadParams parms = new GalDownloadParams(allListInfos.get(position).getUxPath(),
                    allListInfos.get(position).getTitle(),
                    downloadPathPrefix + allListInfos.get(position).getTitle() + ".ux",getActivity(),0);
            mGalDownLoadTask.execute(parms);
            // The reference is cleared after execute, so the next download creates a new task.
            mGalDownLoadTask = null;
            isDownloadFlag = true;
            // Stored so the check above blocks other downloads; cancel, failure and the finishing
            // runnable clear it.
            fileSpUtils.commitSp("isDownloadFlag", isDownloadFlag);
        }
    }
    @Override
    public void onLoadCancel(Context context, GalDownloadParams params) {
        // Cancel and failure reset the download state the same way; the cell overlay is not
        // changed here.
        CurrDownloadName = "";
        isDownloadFlag = false;
        fileSpUtils.commitSp("isDownloadFlag", false);
    }
    @Override
    public void onLoadFailed(Context context, GalDownloadParams params,
                             int errorCode) {
        CurrDownloadName = "";
        isDownloadFlag = false;
        fileSpUtils.commitSp("isDownloadFlag", false);
    }
    @Override
    public boolean onLoadFileExisting(Context context,
                                      GalDownloadParams params) {
        return false;
    }
    @Override
    public void onLoadFinish(Context context, GalDownloadParams params) {
        CurrDownloadName = "";
        // 100 switches the cell to the success background and hides the percentage.
        mImageAdapter.updateItem(DownPos,100);
        mPhoneUtils.DisplayToast("下载完成");
        // Passes the downloaded file path, used as the source of the move, and the title.
        handleAutoDecodeEventUx(params.getFileName(), params.getTitleName());
    }
    @Override
    public void onLoadProgress(Context context, GalDownloadParams params,
                               int progress, long downloaded, int total) {
        // Set on every progress callback, so taps on this title are refused until finish, cancel
        // or failure clears it.
        CurrDownloadName = params.getTitleName();
        mImageAdapter.updateItem(DownPos,progress);
    }


    /*
    * 下载完成后执行处理命令开始解码文件
    */
    public void handleAutoDecodeEventUx(String uxPath,String conIdName) {
        // Trace for prefix P and title Rose: creates folder PRose, moves the download to
        // PRose/Rose.ux, checks it with UXDecompress, calls createNewFileByConIdName with P and
        // Rose, logs the event, then sends 1001.
        String NewUxFile = new StringBuffer(downloadPathPrefix).
                append(conIdName).toString();
        String NewUxFileContent = new StringBuffer(downloadPathPrefix).
                append(conIdName).append(File.separator).
                append(conIdName).append(".ux").toString();
        File NewUx = new File(NewUxFile);
        // mkdir makes only the last segment; InitFiles already created the prefix folder.
        if (!NewUx.exists()) {
            NewUx.mkdir();
        }
        clientutils.renameFile(uxPath, NewUxFileContent);
        UXDecompress.getUXDecompressInstance().checkUXFile(NewUxFileContent);
        clientutils.createNewFileByConIdName(downloadPathPrefix, conIdName);
        YouMengLogUtils.DecodeDownloadLock(getActivity());
        // The editor opens from mHandler 250 ms later, not from this callback.
        mHandler.sendEmptyMessage(1001);
    }
    /**
     * 打开DIY主界面
     */
    private void openDiyMadingPage(int position){
        // Opening needs the product name DiyUtils derives from the title and the list read from
        // Constant.FILE_UXLOCK_UX; any exception is logged and no page opens.
        try {
            String proName = DiyUtils.getInstance(getActivity()).getDiyProductNameByCurrAllNameWhenDownloadOrReadTcard(
                    allListInfos.get(position).getTitle(),
                    mPhoneUtils.getUnlockListFromTcard(Constant.FILE_UXLOCK_UX));
            String name = DiyUtils.getInstance(getActivity()).getDiyResAfterMakeName(proName);
            Intent intent = new Intent(getActivity(), DiyMadingActivity.class);
            // The editor gets the template title, the derived name and the prefix under which the
            // template folder lives.
            intent.putExtra("diy_template_name", allListInfos.get(position).getTitle());
            intent.putExtra("after_production_name", name);
            intent.putExtra("diy_template_adr_prefix",downloadPathPrefix);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
        }catch (Exception e){
            Log.e(TAG,"DIY open failed after download over~");
        }
    }

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// When the last load-more added nothing to the list, the footer shows the "reached the
		// end" text instead of asking for another page.
		if(count == allListInfos.size() ){
			 mPullToRefreshView.setFooterRefreshString("已经到底了哦~", "已经到底了哦~", "已经到底了哦~");
			 mPullToRefreshView.onFooterRefreshComplete();
		}else{
			// A request still in flight is not repeated; the footer just closes.
			if(isLoadMoreFlag){
				mPullToRefreshView.onFooterRefreshComplete();
			}else{
                LoadMoreData();
			}
		}
		
	}

    /**
     * 圖標更新設置存儲類
     */
    class ViewHolder {
        /**
         * Child views of one grid cell, stored with setTag so recycled cells skip findViewById and
         * updateItem can reach the overlay of a visible cell.
         */
        TextView  show_dl_pro;// 彈出下載百分比
        TextView  row_text;//ListView或GridView的描述
        ImageView imageView; //ListView或GridView的圖標
        ImageView img_download_normal_bg; // 圖標下面的熒光背景
        ImageView img_download_bg; // 下載過程中狀態條的背景
    }

	/**
	 * GridView 以及 ListView Adapter
	 */
	public class ImageAdapter extends BaseAdapter {
		private FinalBitmap finalBitmap; //图标加载工具类
		public ImageAdapter() {
			finalBitmap = FinalBitmap.create(getActivity());
		}
		/**
		 * Counts allListInfos directly instead of a copy, so anything added to that list shows
		 * after notifyDataSetChanged; the list is created on demand if a layout pass runs before
		 * it exists.
		 */
		@Override
		public int getCount() {
            if ( allListInfos == null ){
                allListInfos = new ArrayList<LocalDiyMoudleData>();
            }
			return allListInfos.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		// 添加數據至listinfo后，通知判定是否在當前區域，然後才能更新ListView
		public void addItemLast(List<LocalDiyMoudleData> listInfos) {
			// Adds to the shared list only; callers must call notifyDataSetChanged afterwards, as
			// AddItemData does.
			allListInfos.addAll(listInfos);
		}

        /** 更新完成數據后，通知更新ListView */
		public void updateItem(int donwTmpPos,int pro){
            // Updates only a visible cell: position minus the first visible position gives the
            // child index, e.g. DownPos 14 with first visible 12 is child 2. Off-screen cells are
            // left alone, and getView rebuilds them from DownPos and the folder check.
            int now_play = mMyGridView.getFirstVisiblePosition();
            int item = donwTmpPos - now_play;
            if (item >= 0){
                View view = mMyGridView.getChildAt(item);
                if (null != view) {
                    ViewHolder holder = (ViewHolder)view.getTag();
                    holder.img_download_normal_bg.setVisibility(View.GONE);
                    holder.img_download_bg.setVisibility(View.VISIBLE);
                    holder.show_dl_pro.setVisibility(View.VISIBLE);
                    // pro is shown as plain text: 0 to 100 during the download; 100 also swaps in
                    // the success background, and 1000 hides the overlay after unpacking.
                    holder.show_dl_pro.setText(pro+"");
                    holder.show_dl_pro.postInvalidate();
                    holder.show_dl_pro.refreshDrawableState();
                    if (pro == 100){
                        holder.img_download_bg.setBackgroundResource(R.drawable.dl_success);
                        holder.show_dl_pro.setVisibility(View.INVISIBLE);
                    }
                    if (pro == 1000){
                        holder.show_dl_pro.setVisibility(View.INVISIBLE);
                        holder.img_download_bg.setVisibility(View.INVISIBLE);
                        holder.show_dl_pro.setVisibility(View.INVISIBLE);
                    }
                }
            }
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call first hides the overlay so a recycled cell does not keep another item's
			// progress, then sets it again from DownPos and the folder on storage.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.pull_diy_item_grid_image, parent, false);
				holder = new ViewHolder();
				assert convertView != null;
				holder.imageView = (ImageView) convertView	.findViewById(R.id.image);
				holder.row_text = (TextView) convertView .findViewById(R.id.row_text);
				holder.row_text.setTextSize(AppThemeUtil.getInstance().getFontLarge(getActivity()));
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams ( (int)(36.0f*mPhoneUtils.getWScale ( 480 )),(int)(36.0f*mPhoneUtils.getWScale ( 480 )) );
                holder.show_dl_pro = (TextView) convertView.findViewById(R.id.show_dl_pro);
                holder.show_dl_pro.setTextSize(mPhoneUtils.px2sp( 16.0f*mPhoneUtils.getWScale ( 480 )));

                holder.img_download_normal_bg = (ImageView) convertView.findViewById(R.id.show_normal_pro_bg);
                holder.img_download_bg = (ImageView) convertView.findViewById(R.id.show_dl_pro_bg);
                holder.img_download_normal_bg.setLayoutParams(mLayoutParams);
                holder.img_download_bg.setLayoutParams(mLayoutParams);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
            holder.show_dl_pro.setVisibility(View.INVISIBLE);
            holder.img_download_bg.setVisibility(View.INVISIBLE);
			if (allListInfos.size() != 0) {
                if (position == DownPos){ //設置默認覆蓋點
                    holder.img_download_normal_bg.setVisibility(View.INVISIBLE);
                    holder.img_download_bg.setVisibility(View.VISIBLE);
                    holder.show_dl_pro.setVisibility(View.VISIBLE);
                }
                String lFilePath = downloadPathPrefix + allListInfos.get(position ).getTitle();
                File file = new File ( lFilePath );
                // A downloaded template shows no overlay at all, even at DownPos.
                if ( file.exists() ){
                    holder.img_download_bg.setVisibility(View.INVISIBLE);
                    holder.show_dl_pro.setVisibility(View.INVISIBLE);
                    holder.img_download_normal_bg.setVisibility(View.INVISIBLE);
                } else {
                    holder.img_download_normal_bg.setVisibility(View.VISIBLE);
                    holder.img_download_normal_bg.setBackgroundResource(R.drawable.dl_bg_normal);
                }

                // The icon box is 144 by 240 multiplied by getWScale(480), centered in the cell.
                RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams((int)(144.0f*mPhoneUtils.getWScale(480)),
                        (int)(240.0f*mPhoneUtils.getWScale(480)));
                mparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.imageView.setLayoutParams(mparams);
                holder.row_text.setText(allListInfos.get(position).getTitle());
                // Local icons are read at once from the file, and an iconPath equal to the text
                // "null" gets the default preview.
                if ( allListInfos.get(position).getType() == 1 ){ // 本地加载
                    if ( allListInfos.get(position).getIconPath().equals("null") ) {
                        holder.imageView.setImageBitmap(HandleImageDrawUtils.getInstance(getActivity()).
                                getBitmapFromDrawable(R.drawable.details_bottom_like_default_preview));
                    } else {
                        holder.imageView.setImageBitmap(HandleImageDrawUtils.getInstance(getActivity()).
                                getBitmapFromFile(allListInfos.get(position).getIconPath()));
                    }
                } else {
                    // Network icons are loaded by FinalBitmap from the iconPath URL.
                    finalBitmap.display(holder.imageView, allListInfos.get(position).getIconPath());
                }
			}
			return convertView;
		}
		
	}
}
