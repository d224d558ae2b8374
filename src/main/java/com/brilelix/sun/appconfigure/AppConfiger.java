/*
 * Build-time feature switches for the app's screens and modules. As constant interface fields they
 * are inlined into each reader at compile time, so a change needs a full recompile.
 */
package com.brilelix.sun.appconfigure;

/**
 * Fields need no modifiers here: every interface field is implicitly public, static and final.
 */
public interface AppConfiger {



    //是否需要界面底部的"更多"按钮，若为true，home界面的"更多"按钮，和底部的"更多"，都会隐藏
    public static final boolean homeNeedMoreBtn = true;


    //tab切换时候是否具有滑动效果
    public static final boolean needSlide = false;

    // true:不显示tab,"homeNeedMoreBtn"是true的前提下，底部导航栏效果是图片
    // false:显示tabtitle，底部导航栏效果和tab一样，"homeNeedMoreBtn是false的前提下
    public static final boolean hideTabView = false;

    //登录界面分为个人登录和机构登录
    public static final boolean needMember = false;

    public static final boolean isNewInteractInterface = true;

    //是否简单版的分享
    public static final boolean isSimpleShare = true;

    //是否加入消息的模块
    public static final boolean needMsg = false;

    public static final boolean needInformation = true;

    //信息公开是否是文章分类
    public static final boolean informationSystemIsArticle = true;

    //消息模块是否需要密保问题
    public static final boolean showMsgPwd = true;

    //是否使用新的消息界面
    public static final boolean isNewMessageInterface = false;

    /**
     * Separate from isNewMessageInterface, which holds the opposite value; set each one on its
     * own.
     */
    public static final boolean isNewMsgInterface = true;

    public static final boolean needGoJiaoQu = false;
}
