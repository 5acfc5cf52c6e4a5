/*
 * Wraps ShareSDK sharing for Sina Weibo, WeChat, QQ and QZone: each method fills that platform's
 * ShareParams, looks up the Platform, attaches the caller's listener and calls share, so results
 * arrive only through the listener. The three web-page methods use imgUrl when it is non-empty and
 * otherwise fall back to the bitmap.
 */
package com.galveto.zhagen.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareUtil {

    public static void shareToSina(String text, String imgUrl, PlatformActionListener listener) {
        //新浪微博分享
        Platform sianWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);

        // Drops any stored Weibo account before sharing, so the share starts without saved
        // authorization.
        sianWeibo.removeAccount();
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(text);
        // Without an image URL the Weibo share carries text only.
        if (!TextUtils.isEmpty(imgUrl)) {
            sp.setImageUrl(imgUrl);
        }

        sianWeibo.SSOSetting(true);
        sianWeibo.setPlatformActionListener(listener); // 设置分享事件回调
        sianWeibo.share(sp); // 执行分享

    }

    /**
     * platformName selects the Platform to share through, while the parameters are always
     * Wechat.ShareParams with setUrl as the link.
     */
    public static void shareToWeiChat(String url, String title, String text, String imgUrl, Bitmap bitmap, String platformName, PlatformActionListener listener) {

        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Wechat.SHARE_WEBPAGE);
        sp.setText(text);
        sp.setTitle(title);
        if (!TextUtils.isEmpty(imgUrl)) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageData(bitmap);
        }

        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener); // 设置分享事件回调
        // 执行图文分享
        platform.share(sp);

    }

    public static void shareToQQ(String url, String title, String text, String imgUrl, Bitmap bitmap, String platformName, PlatformActionListener listener) {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setShareType(QQ.SHARE_WEBPAGE);
        sp.setText(text);
        sp.setTitle(title);
        if (!TextUtils.isEmpty(imgUrl)) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageData(bitmap);
        }

        // QQ takes the link through setTitleUrl rather than setUrl.
        sp.setTitleUrl(url);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener); // 设置分享事件回调
        // 执行图文分享
        platform.share(sp);

    }

    public static void shareToQQSpace(String url, String title, String text, String imgUrl, Bitmap bitmap, String platformName, PlatformActionListener listener) {
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setShareType(QZone.SHARE_WEBPAGE);
        sp.setText(text);
        sp.setTitle(title);
        if (!TextUtils.isEmpty(imgUrl)) {
            // Both branches log imgUrl, so an empty value is logged before the bitmap is used.
            Log.i("分享","imgUrl = "+imgUrl);
            sp.setImageUrl(imgUrl);
        } else {
            Log.i("分享","imgUrl = "+imgUrl);
            sp.setImageData(bitmap);
        }
        sp.setTitleUrl(url);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener); // 设置分享事件回调
        // 执行图文分享
        platform.share(sp);

    }
}
