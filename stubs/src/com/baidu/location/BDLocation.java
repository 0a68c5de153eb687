package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDLocation: a located position (city code null when none). */
public class BDLocation {
	private final String mCityCode;
	private final String mCity;

	BDLocation(String cityCode, String city) {
		mCityCode = cityCode;
		mCity = city;
	}

	public String getCity() {
		return mCity;
	}

	public String getCityCode() {
		return mCityCode;
	}
}
