package com.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's OnekeyShare: show() lists the platforms; the one picked gets its params from
 * the customize callback and is shared (the platform stand-in reports the share as cancelled).
 */
public class OnekeyShare {
	private ShareContentCustomizeCallback mCustomizeCallback;
	private boolean mDisableSSO;

	public void disableSSOWhenAuthorize() {
		mDisableSSO = true;
	}

	public void setSilent(boolean silent) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		mCustomizeCallback = callback;
	}

	public void show(final Context context) {
		final Platform[] platforms = { new Wechat(context), new WechatMoments(context), new SinaWeibo(context) };
		String[] labels = { "微信好友", "微信朋友圈", "新浪微博" };
		new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Platform platform = platforms[which];
				platform.SSOSetting(mDisableSSO);
				Platform.ShareParams params = new Platform.ShareParams();
				if (mCustomizeCallback != null) {
					mCustomizeCallback.onShare(platform, params);
				}
				platform.share(params);
			}
		}).show();
	}
}
