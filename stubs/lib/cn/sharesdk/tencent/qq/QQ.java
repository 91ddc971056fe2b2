// Stand-in for ShareSDK's platform class cn.sharesdk.tencent.qq.QQ (QQ),
// written for the yashang app: GoodActivity passes NAME to OnekeyShare.setPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
