// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (libammsdk), written for the
// yashang app: the pay request PayActivity sends through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	// 商户自己的数据，这里是订单号
	public String extData;
}
