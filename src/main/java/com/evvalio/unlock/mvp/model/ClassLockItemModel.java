/*
 * Paged lock-screen list for one category and one sort order (hottest or newest). It builds each
 * page's request path from the category id, the type and the page index. The parent constructor
 * gets `id + "_" + type` as its tag.
 */
package com.evvalio.unlock.mvp.model;

import android.app.Activity;

/**
 * 具体的某一种类别的锁屏列表
 */

public class ClassLockItemModel extends LockItemModel {


    /**
     * 热门
     */
    public static final String TYPE_HOTTEST = "hottest";

    /**
     * 最新
     */
    public static final String TYPE_NEWEST = "newest";

    private String id;

    private String type;


    public ClassLockItemModel(Activity activity, String id, String type) {
        super(activity, id + "_" + type);
        this.id = id;
        this.type = type;
    }

    /**
     * For example, id "177", type "newest" and page 2 give "/app/m/category/cid177/newest/p2".
     */
    @Override
    public String getUrl(int pageIndex) {

        StringBuilder url = new StringBuilder();
        url.append("/app/m/category/cid")
                .append(id)
                .append("/")
                .append(type)
                .append("/p")
                .append(pageIndex);

        return url.toString();
    }

    /**
     * Only later URLs change; the tag passed to the parent at construction keeps the old id.
     */
    public void setId(String id) {
        this.id = id;
    }
}
