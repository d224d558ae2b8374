// Stand-in for ShareSDK's SinaWeibo platform (sign-in service, not rebuilt): only its name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
