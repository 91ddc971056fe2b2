// Stand-in for ShareSDK's platform class cn.sharesdk.tencent.qzone.QZone (QQ空间),
// written for the yashang app: GoodActivity passes NAME to OnekeyShare.setPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
