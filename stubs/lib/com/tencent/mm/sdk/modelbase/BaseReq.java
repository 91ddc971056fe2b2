// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (libammsdk), written for
// the yashang app: the base of the requests the app sends to WeChat (here only PayReq).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
