// Stand-in for ShareSDK's platform class cn.sharesdk.sina.weibo.SinaWeibo (新浪微博),
// written for the yashang app: GoodActivity passes NAME to OnekeyShare.setPlatform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
