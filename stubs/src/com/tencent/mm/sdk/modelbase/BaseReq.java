package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's BaseReq: a request sent to WeChat. */
public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
