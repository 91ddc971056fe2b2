// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK, written for the yashang app: GoodActivity
// starts and stops it around sharing. The stand-in has no app key or platform session to open or
// close; OnekeyShare.show() hands the share to Android's own share chooser.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK() {
	}
}
