/*
 * Pages a user's uploaded photos into a grid and opens the picker activity when a photo is tapped.
 * setCallBack stores the caller's callback and registers this object as the data layer's listener.
 * It uses the user id for page one and the saved next-page token after that. onSuccess converts
 * the photos to image items, records whether more pages exist and passes the items on, while
 * onFailed only relays the failure. The empty-state title depends on whether the photos belong to
 * the logged-in user.
 */
package com.callevel.community.adapter;

import android.app.Activity;

import com.torlalio.gridlistviewadapters.ListGridAdapter;
import com.callevel.community.activity.PhotoPickerActivity;
import com.callevel.community.base.BasePagingLoadCallBack;
import com.callevel.community.base.PagingGirdBase;
import com.callevel.community.base.PagingNoDataObj;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.imp.CallBack;
import com.callevel.community.obj.CommunityImageItem;
import com.callevel.community.obj.CommunityObjUtils;
import com.callevel.community.obj.CommunityPhoto;

import java.util.List;

public class PhotoNetPaging extends PagingGirdBase<CommunityImageItem> implements CallBack<List<CommunityPhoto>> {

    private Activity activity;
    private CommunityDataDao communityDataDao;
    private CommunityObjUtils communityObjUtils;
    private PhotoListGirdAdapter adapter;
    /**
     * Replaced on every setCallBack. onSuccess and onFailed call it without a null check, so
     * setCallBack must run before the data layer answers.
     */
    private BasePagingLoadCallBack<CommunityImageItem> callBack;
    private String uidString;

    public PhotoNetPaging(Activity activity, String uidString) {
        super(activity);
        this.activity = activity;
        this.uidString = uidString;
        // The adapter is built once here; setAdapter only attaches the click listener and returns
        // it.
        adapter = new PhotoListGirdAdapter(activity);
        communityObjUtils = new CommunityObjUtils();
        communityDataDao = new CommunityDataDao(activity);
    }

    @Override
    protected PagingNoDataObj setEmptyObj() {
        PagingNoDataObj pagingNoDataObj = new PagingNoDataObj();
        // equals is called on uidString, so it must be non-null. A match with the login id selects
        // the message for the user's own photos.
        if (uidString.equals(CommunityAPI.getInstance(activity).getLoginUserId())) {
            pagingNoDataObj.setTitle("这里展示您上传的所有图片~");
        } else {
            pagingNoDataObj.setTitle("TA没上传过图片~");
        }
        return pagingNoDataObj;
    }

    @Override
    protected ListGridAdapter setAdapter() {
        adapter.setGirdAdapterClick(new PhotoListGirdAdapter.GirdAdapterClick() {
            @Override
            public void onGirdClick(CommunityImageItem imageItem) {
                // The position comes from indexOf on the current data list, so among equal items
                // the first match wins. The whole list is passed so the picker can move through
                // all the loaded photos.
                PhotoPickerActivity.startPickerActivity(activity, getDataList().indexOf(imageItem), getDataList());
            }
        });
        return adapter;
    }

    @Override
    public List<CommunityImageItem> getListData(List<CommunityImageItem> objs) {
        // Items pass through unchanged; conversion already happened in onSuccess.
        return objs;
    }

    @Override
    public void setCallBack(BasePagingLoadCallBack<CommunityImageItem> callBack) {

        this.callBack = callBack;

        if (getCurrentPage() == 1) {
            communityDataDao.getUserPhotos(uidString, this);
        } else {
            communityDataDao.getUserNextPagePhotos(getNextPage(), this);
        }
    }

    private List<CommunityImageItem> initData(List<CommunityPhoto> photosCII) {
        return communityObjUtils.getImageItemsFromCII(photosCII);
    }

    @Override
    public void onSuccess(String nextPage, List<CommunityPhoto> communityPhotos) {
        List<CommunityImageItem> datas = initData(communityPhotos);
        // Only null ends paging here. An empty-string token is stored and the status is set to
        // true, so "" keeps paging on.
        if (nextPage != null) {
            setNextPage(nextPage);
            setpStatus(true);
        } else {
            setNextPage(null);
            setpStatus(false);
        }
        callBack.onSuccess(datas);
    }

    @Override
    public void onFailed(String error) {
        callBack.onFailed();
    }
}
