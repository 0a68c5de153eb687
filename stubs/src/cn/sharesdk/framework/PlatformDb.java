package cn.sharesdk.framework;

/** Stand-in for ShareSDK's PlatformDb: the authorised user of a platform (none unless a test signs one in). */
public class PlatformDb {
	String userId;

	public String getUserId() {
		return userId;
	}
}
