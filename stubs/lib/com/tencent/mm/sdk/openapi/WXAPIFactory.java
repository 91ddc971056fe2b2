// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (libammsdk), written for
// the yashang app. No WeChat app and no payment service are here: a PayReq sent with sendReq is
// answered at once the way WeChat answers, by starting <package>.wxapi.WXPayEntryActivity with the
// result in its Intent, which handleIntent then hands to onResp. The answer is "cancelled by the
// user" (errCode -2); only a test's own call setPaidForTest(true) makes it "paid" (errCode 0).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static final String EXTRA_COMMAND = "_wxapi_command_type";
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	private static final int COMMAND_PAY_BY_WX = 5;

	private static boolean paid = false;

	/** Test-only switch: the next payments answer paid (true) or cancelled (false, the default). */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context, appId);
	}

	private static class StandInApi implements IWXAPI {
		private Context context;
		private String appId;

		StandInApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			return this.appId.equals(appId);
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq) || !appId.equals(((PayReq) req).appId)) {
				return false;
			}
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_COMMAND, COMMAND_PAY_BY_WX);
			intent.putExtra(EXTRA_ERRCODE, paid ? 0 : -2);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != COMMAND_PAY_BY_WX) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -2);
			handler.onResp(resp);
			return true;
		}
	}
}
