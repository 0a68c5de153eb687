package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. There is no device fix or location server
 * here: after start() (or requestLocation()) the listeners get, on the main thread, the city code
 * and city name given by the system properties baidu.location.city_code and baidu.location.city, or a location with no city when it is unset.
 */
public class LocationClient {
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption;
	private boolean mStarted;
	private boolean mPending;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void start() {
		mStarted = true;
		requestLocation();
	}

	public void stop() {
		mStarted = false;
	}

	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		if (!mPending) {
			mPending = true;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mPending = false;
					if (!mStarted) {
						return;
					}
					BDLocation location = new BDLocation(System.getProperty("baidu.location.city_code"), System.getProperty("baidu.location.city"));
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
						listener.onReceiveLocation(location);
					}
				}
			});
		}
		return 0;
	}
}
