// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (alipaySdk), written for the yashang
// app: PayDemoActivity hands it the order and reads resultStatus from the answer. No Alipay service
// is here: the answer is "6001" (the user cancelled, unpaid); only a test's own call
// setPaidForTest(true) makes it "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid = false;

	/** Test-only switch: the next payments answer paid (true) or cancelled (false, the default). */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public PayTask(Activity activity) {
	}

	/** Same form as Alipay's answer: resultStatus={..};memo={..};result={..} */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
