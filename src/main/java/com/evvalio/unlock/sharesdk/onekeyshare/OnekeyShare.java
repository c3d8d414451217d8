package com.evvalio.unlock.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 一键分享：选择平台，非静默时先编辑分享文字，再把设置的内容分享到该平台。
 */
public class OnekeyShare {
	private static final String[] PLATFORMS = {QZone.NAME, SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME, QQ.NAME};
	private static final String[] LABELS = {"QQ空间", "新浪微博", "微信好友", "微信朋友圈", "QQ"};

	private String title, titleUrl, text, imagePath, imageUrl, url, comment;
	private String notification;
	private boolean silent;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	/** 分享开始时提示的文字 */
	public void setNotification(int icon, String title) {
		this.notification = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/** 静默分享：选择平台后直接分享，不经编辑 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** 授权不走客户端SSO；这里的授权本就不经客户端 */
	public void disableSSOWhenAuthorize() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
		this.customizeCallback = customizeCallback;
	}

	public void show(final Context context) {
		new AlertDialog.Builder(context).setItems(LABELS, (dialog, which) -> {
			Platform platform = ShareSDK.getPlatform(context, PLATFORMS[which]);
			if (silent) {
				share(context, platform, text);
			} else {
				edit(context, platform);
			}
		}).show();
	}

	private void edit(final Context context, final Platform platform) {
		final EditText input = new EditText(context);
		input.setText(text);
		new AlertDialog.Builder(context).setTitle(title).setView(input)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> share(context, platform, input.getText().toString()))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	private void share(Context context, Platform platform, String shareText) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(shareText);
		sp.setImagePath(imagePath);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		sp.setComment(comment);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, sp);
		}
		if (notification != null) {
			Toast.makeText(context, notification, Toast.LENGTH_SHORT).show();
		}
		platform.setPlatformActionListener(callback);
		platform.share(sp);
	}
}
