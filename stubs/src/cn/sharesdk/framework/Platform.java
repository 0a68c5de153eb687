package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform. No sign-in or share service is rebuilt: showUser and share report
 * onCancel to the listener on the main thread. Only a test may set sTestUserId, so that showUser
 * reports that user as signed in (onComplete).
 */
public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static String sTestUserId = null;

	private final PlatformDb mDb = new PlatformDb();
	private PlatformActionListener mListener;

	public Platform(Context context) {
	}

	public abstract String getName();

	public boolean isValid() {
		return mDb.userId != null;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		if (sTestUserId != null) {
			mDb.userId = sTestUserId;
		}
		report(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", getName() + " " + params);
		report(ACTION_SHARE);
	}

	private void report(final int action) {
		final PlatformActionListener listener = mListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (action == ACTION_USER_INFOR && mDb.userId != null) {
					listener.onComplete(Platform.this, action, new HashMap<String, Object>());
				} else {
					listener.onCancel(Platform.this, action);
				}
			}
		});
	}

	/** What a share sends. */
	public static class ShareParams {
		private String title, text, imageUrl, url;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		@Override
		public String toString() {
			return "title=" + title + " text=" + text + " imageUrl=" + imageUrl + " url=" + url + " type=" + shareType;
		}
	}
}
