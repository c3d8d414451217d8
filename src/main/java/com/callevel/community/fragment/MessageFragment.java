/*
 * Shows global system messages in a list backed by an anonymous PagingBase rather than a network
 * paging class. initData creates the data DAO and then calls loadData. The paging's setCallBack
 * fetches all messages through CommunityDataDao.getMessages and passes the result or a failure to
 * the paging callback.
 */
package com.callevel.community.fragment;

import android.widget.ArrayAdapter;

import com.callevel.community.adapter.MessageAdapter;
import com.callevel.community.base.BasePagingLoadCallBack;
import com.callevel.community.base.PagingBase;
import com.callevel.community.base.PagingNoDataObj;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.imp.CallBack;
import com.callevel.community.obj.CommunityMessage;

import java.util.List;

/**
 * 描     述：全局消息Fragment
 **/
public class MessageFragment extends BasePagingFragment<CommunityMessage> {

    @Override
    protected void initData() {
        // The DAO is created before loadData, because setCallBack calls getMessages on this field
        // during the load.
        communityDataImp = new CommunityDataDao(getActivity());
        setChildViewMargins(10, 0, 10, 0);
        getPagingBase().getListview().setDividerHeight(10);
        getPagingBase().getListview().setBackgroundResource(0);
        getPagingBase().loadData();
    }


    private CommunityDataDao communityDataImp;

    @Override
    public PagingBase<CommunityMessage> setPagingBase() {

        return new PagingBase<CommunityMessage>(getActivity()) {

            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj obj = new PagingNoDataObj();
                obj.setTitle("这里会收到系统通知！");
                return obj;
            }


            @Override
            public void setCallBack(final BasePagingLoadCallBack<CommunityMessage> callBack) {

                // The page token passed to onSuccess is ignored, and each load forwards the full
                // returned list.
                communityDataImp.getMessages(new CallBack<List<CommunityMessage>>() {

                    @Override
                    public void onSuccess(String noPage, List<CommunityMessage> message) {
                        // A null paging callback makes both success and failure results be dropped
                        // silently.
                        if (callBack != null)
                            callBack.onSuccess(message);

                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        if (callBack != null)
                            callBack.onFailed();
                    }

                });

            }

            @Override
            protected ArrayAdapter<CommunityMessage> setAdapter() {
                MessageAdapter adapter = new MessageAdapter(getActivity());
                return adapter;
            }

            @Override
            public List<CommunityMessage> getListData(List<CommunityMessage> t) {
                return t;
            }
        };
    }

}
