// Stand-in for ShareSDK's platform class cn.sharesdk.wechat.friends.Wechat (微信好友),
// written for the yashang app: GoodActivity passes NAME to OnekeyShare.setPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
