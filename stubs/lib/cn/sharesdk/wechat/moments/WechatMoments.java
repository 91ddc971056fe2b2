// Stand-in for ShareSDK's platform class cn.sharesdk.wechat.moments.WechatMoments (微信朋友圈),
// written for the yashang app: GoodActivity passes NAME to OnekeyShare.setPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
