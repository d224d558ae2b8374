// Stand-in for ShareSDK's Wechat platform (sign-in service, not rebuilt): only its name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
