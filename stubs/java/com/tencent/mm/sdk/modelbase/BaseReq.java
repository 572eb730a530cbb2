/* Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq: the base of requests sent through IWXAPI. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
