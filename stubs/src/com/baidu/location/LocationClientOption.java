package com.baidu.location;

/** Stand-in for the Baidu location SDK's LocationClientOption: the stand-in client has nothing to tune, so the options are only kept. */
public class LocationClientOption {
	boolean needAddress, openGps, locationNotify, needLocationDescribe, needLocationPoiList;

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setLocationNotify(boolean notify) {
		locationNotify = notify;
	}

	public void setIsNeedLocationDescribe(boolean need) {
		needLocationDescribe = need;
	}

	public void setIsNeedLocationPoiList(boolean need) {
		needLocationPoiList = need;
	}
}
