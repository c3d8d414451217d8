/*
 * Paged list of the most popular lock screens, tagged "cache_hot.txt". Each new instance advances
 * a stored counter and puts it in every URL it builds, so successive instances ask for a different
 * offset.
 */
package com.evvalio.unlock.mvp.model;

import android.app.Activity;

import com.evvalio.unlock.TTApplication;

/**
 * 热门锁屏
 * 人气最高的几个
 */

public class HotLockItemModel extends LockItemModel {

    private int currHotPage = 1;

    public HotLockItemModel(Activity activity) {
        super(activity, "cache_hot.txt");
        currHotPage = getCurrHotPage();
    }

    @Override
    public String getUrl(int pageIndex) {
        StringBuilder url = new StringBuilder();
        // For example, page 3 with counter 4 gives "/app/m/hottest/p3/o4".
        url.append("/app/m/hottest/p").append(pageIndex).append("/o").append(currHotPage);

        return url.toString();
    }


    /**
     * 加载不同的数据
     */
    private int getCurrHotPage() {
        String page = TTApplication.getProcessDataSPOperator().getValueByKey("hot_page_nums", "0");
        int pagenums = Integer.parseInt(page);
        // The counter runs 0→1→…→9 and then back to 0; with the default "0" the first result is 1.
        // A non-numeric stored value makes `parseInt` throw `NumberFormatException`.
        if (pagenums >= 9){
            pagenums = 0;
        }else{
            pagenums++;
        }
        TTApplication.getProcessDataSPOperator().putValue("hot_page_nums", String.valueOf(pagenums));
        return pagenums;
    }
}
