/*
 * Sharing contract for Sina, Wechat and QQ: per platform an Init method reporting through
 * UpdateUserCallBack, a Context-taking Selected check returning a boolean, and an unSelected call,
 * plus two content-sending methods.
 */
package com.callevel.community.imp;

import android.content.Context;

public interface FeedShareImp {
    public void InitSinaShare(UpdateUserCallBack callBack);

    public void InitWechatShare(UpdateUserCallBack callBack);

    public void InitQQShare(UpdateUserCallBack callBack);

    public void shareAll(Context context, String content, String imgPath);

    public void ShareTo(Context context, String content, String imgUrl, String targetUrl);

    public void unSelectedSina();

    public void unSelectedWechat();

    public void unSelectedQQ();

    public boolean SelectedSina(Context context);

    public boolean SelectedWechat(Context context);

    public boolean SelectedQQ(Context context);
}
