package com.evvalio.unlock.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 按平台自定义分享内容的回调。
 */

public interface ShareContentCustomizeCallback {

	/**
	 * 这里修改platform中的相关字段，使之与其它分享面板的自定义字段分开
	 * @param platform 平台
	 * @param paramsToShare 分享数据
	 */
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
	
}
