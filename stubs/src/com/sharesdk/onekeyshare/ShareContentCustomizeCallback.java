package com.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Stand-in for OnekeyShare's ShareContentCustomizeCallback: fills the params for the chosen platform. */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
