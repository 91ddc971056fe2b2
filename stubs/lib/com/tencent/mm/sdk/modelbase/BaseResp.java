// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (libammsdk), written for
// the yashang app: WeChat's answer, of which WXPayEntryActivity reads errCode
// (0 paid, -1 failed, -2 cancelled by the user).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
