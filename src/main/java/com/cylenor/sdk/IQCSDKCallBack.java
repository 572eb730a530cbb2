package com.cylenor.sdk;

/**
 * What the call service reports (event type, and the peer or text it is about)
 */
public interface IQCSDKCallBack {
	void CallBack(int type, String data);
}
