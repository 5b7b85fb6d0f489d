/*
 * Holds fixed sharing settings for five ShareSDK platforms (WeChat Moments, WeChat friends, QZone,
 * QQ and short message) and hands them to ShareSDK as key/value maps. Each of the two static
 * initRegistInfo overloads builds one map per platform from the constants here and adds the
 * caller's flags. It then passes each map to ShareSDK.setPlatformDevInfo under that platform's
 * NAME, in the order Moments, WeChat, QZone, QQ, short message. No state is kept between calls,
 * and the constants are the only data the overloads share, so editing one changes what both
 * register.
 */
package com.dalmevio.chow.util;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Has only static members, so callers use it without creating an instance.
 */
public class ShareConfig {
    // 微信朋友圈相关信息
    public static final String ID_WECHATMOMENTS = "5";
    /**
     * Each platform's SortId holds the same string as its Id (5 here, 4 for WeChat, 3 for QZone, 7
     * for QQ, 13 for short message), so both keys get the same value.
     */
    public static final String SORTID_WECHATMOMENTS = "5";
    /**
     * These hold the same AppId and AppSecret strings as the WeChat friends constants below;
     * editing one pair without the other would register the two WeChat platforms with different
     * values.
     */
    public static final String APPID_WECHATMOMENTS = "YOUR_WECHAT_APP_ID";
    public static final String APPSECRET_WECHATMOMENTS = "YOUR_WECHAT_APP_SECRET";
    /**
     * Flag constants are strings, not booleans; the one-argument overload puts these strings into
     * the maps as they are.
     */
    public static final String ENABLE_TRUE = "true";
    public static final String SHAREBYAPPCLIENT_TRUE = "true";
    public static final String BYPASSAPPROVAL_TRUE = "true";
    public static final String BYPASSAPPROVAL_FALSE = "false";

    public static final String ENABLE_FALSE = "false";

    // 微信好友相关信息
    public static final String ID_WECHAT = "4";
    public static final String SORTID_WECHAT = "4";
    public static final String APPID_WECHAT = "YOUR_WECHAT_APP_ID";
    public static final String APPSECRET_WECHAT = "YOUR_WECHAT_APP_SECRET";
    public static final String SHAREBYAPPCLIENT_FALSE = "false";

    // QZone
    public static final String ID_QZONE = "3";
    public static final String SORTID_QZONE = "3";
    /**
     * QZone and QQ share AppId and AppKey values, and both send an AppKey where the WeChat
     * platforms send an AppSecret.
     */
    public static final String APPID_QZONE = "YOUR_QQ_APP_ID";
    public static final String APPKEY_QZONE = "YOUR_QQ_APP_KEY";

    // QQ
    public static final String ID_QQFRIEND = "7";
    public static final String SORTID_QQFRIEND = "7";
    public static final String APPID_QQFRIEND = "YOUR_QQ_APP_ID";
    public static final String APPKEY_QQFRIEND = "YOUR_QQ_APP_KEY";

    /**
     * Short message has only an Id and SortId, with no app credentials.
     */
    public static final String ID_SHORTMESSAGE = "13";
    public static final String SORTID_SHORTMESSAGE = "13";

    /**
     * Registers developer info with ShareSDK for WeChat Moments, WeChat, QZone, QQ and short
     * message, each under its own fresh map, so nothing from an earlier call carries over.
     * bypassApproval chooses the BypassApproval string for the four app platforms, and every
     * platform is enabled.
     */
    public static void initRegistInfo(boolean bypassApproval) {
        // One map per platform; each is filled completely before its setPlatformDevInfo call and
        // not touched after it.
        HashMap<String, Object> map_wxcircle = new HashMap<String, Object>();// 微信朋友圈开关
        HashMap<String, Object> map_wxFriend = new HashMap<String, Object>();// 微信好友开关
        HashMap<String, Object> map_qzone = new HashMap<String, Object>();// QZone
        HashMap<String, Object> map_qqFriend = new HashMap<String, Object>();// QQ
        HashMap<String, Object> map_shortMessage = new HashMap<String, Object>();// 短信
        map_wxcircle.put("Id", ID_WECHATMOMENTS);
        map_wxcircle.put("SortId", SORTID_WECHATMOMENTS);
        map_wxcircle.put("AppId", APPID_WECHATMOMENTS);
        map_wxcircle.put("AppSecret", APPSECRET_WECHATMOMENTS);
        // The branch spells the flag as a string: bypassApproval=false stores "false" under
        // BypassApproval, true stores "true". The same choice repeats for WeChat, QZone and QQ.
        if (bypassApproval) {
            map_wxcircle.put("BypassApproval", BYPASSAPPROVAL_TRUE);
        } else {
            map_wxcircle.put("BypassApproval", BYPASSAPPROVAL_FALSE);
        }
        map_wxcircle.put("Enable", ENABLE_TRUE);
        map_wxcircle.put("ShareByAppClient", SHAREBYAPPCLIENT_TRUE);
        // Platforms are registered one call at a time; if a call throws, the platforms after it
        // are left unregistered by this run.
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map_wxcircle);

        map_wxFriend.put("Id", ID_WECHAT);
        map_wxFriend.put("SortId", SORTID_WECHAT);
        map_wxFriend.put("AppId", APPID_WECHAT);
        map_wxFriend.put("AppSecret", APPSECRET_WECHAT);
        if (bypassApproval) {
            map_wxFriend.put("BypassApproval", BYPASSAPPROVAL_TRUE);
        } else {
            map_wxFriend.put("BypassApproval", BYPASSAPPROVAL_FALSE);
        }
        map_wxFriend.put("ShareByAppClient", SHAREBYAPPCLIENT_TRUE);
        map_wxFriend.put("Enable", ENABLE_TRUE);
        ShareSDK.setPlatformDevInfo(Wechat.NAME, map_wxFriend);

        // HashMap keeps no order, so putting the keys in a different order than for the WeChat
        // maps changes nothing in the map's content.
        map_qzone.put("Id", ID_QZONE);
        map_qzone.put("SortId", SORTID_QZONE);
        map_qzone.put("AppKey", APPKEY_QZONE);
        map_qzone.put("AppId", APPID_QZONE);
        map_qzone.put("ShareByAppClient", SHAREBYAPPCLIENT_TRUE);
        if (bypassApproval) {
            map_qzone.put("BypassApproval", BYPASSAPPROVAL_TRUE);
        } else {
            map_qzone.put("BypassApproval", BYPASSAPPROVAL_FALSE);
        }
        map_qzone.put("Enable", ENABLE_TRUE);
        ShareSDK.setPlatformDevInfo(QZone.NAME, map_qzone);

        map_qqFriend.put("Id", ID_QQFRIEND);
        map_qqFriend.put("SortId", SORTID_QQFRIEND);
        map_qqFriend.put("AppId", APPID_QQFRIEND);
        map_qqFriend.put("AppKey", APPKEY_QQFRIEND);
        map_qqFriend.put("ShareByAppClient", SHAREBYAPPCLIENT_TRUE);
        if (bypassApproval) {
            map_qqFriend.put("BypassApproval", BYPASSAPPROVAL_TRUE);
        } else {
            map_qqFriend.put("BypassApproval", BYPASSAPPROVAL_FALSE);
        }
        map_qqFriend.put("Enable", ENABLE_TRUE);
        ShareSDK.setPlatformDevInfo(QQ.NAME, map_qqFriend);
        // shortMessage
        map_shortMessage.put("Id", ID_SHORTMESSAGE);
        // Short message gets only Id, SortId and Enable: no BypassApproval, ShareByAppClient or
        // credential keys.
        map_shortMessage.put("SortId", SORTID_SHORTMESSAGE);
        map_shortMessage.put("Enable", ENABLE_TRUE);

        ShareSDK.setPlatformDevInfo(ShortMessage.NAME, map_shortMessage);

    }

    /**
     * Does the same registration as the one-argument overload, but the flags go in as Boolean
     * objects instead of the "true"/"false" strings. The enable flag reaches every platform.
     */
    public static void initRegistInfo(boolean bypassApproval, boolean enable) {
        // Same five maps and call order as the one-argument overload; here Enable comes from the
        // caller instead of always being "true".
        HashMap<String, Object> map_wxcircle = new HashMap<String, Object>();// 微信朋友圈开关
        HashMap<String, Object> map_wxFriend = new HashMap<String, Object>();// 微信好友开关
        HashMap<String, Object> map_qzone = new HashMap<String, Object>();// QZone
        HashMap<String, Object> map_qqFriend = new HashMap<String, Object>();// QQ
        HashMap<String, Object> map_shortMessage = new HashMap<String, Object>();// 短信
        map_wxcircle.put("Id", ID_WECHATMOMENTS);
        map_wxcircle.put("SortId", SORTID_WECHATMOMENTS);
        map_wxcircle.put("AppId", APPID_WECHATMOMENTS);
        map_wxcircle.put("AppSecret", APPSECRET_WECHATMOMENTS);
        // Example: initRegistInfo(true, false) gives WeChat Moments BypassApproval=Boolean.TRUE
        // and Enable=Boolean.FALSE. ShareByAppClient is still the string "true", so one map holds
        // both String and Boolean flags.
        map_wxcircle.put("BypassApproval", bypassApproval);
        map_wxcircle.put("Enable", enable);
        map_wxcircle.put("ShareByAppClient", SHAREBYAPPCLIENT_TRUE);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map_wxcircle);

        map_wxFriend.put("Id", ID_WECHAT);
        map_wxFriend.put("SortId", SORTID_WECHAT);
        map_wxFriend.put("AppId", APPID_WECHAT);
        map_wxFriend.put("AppSecret", APPSECRET_WECHAT);
        map_wxFriend.put("BypassApproval", bypassApproval);
        map_wxFriend.put("ShareByAppClient", SHAREBYAPPCLIENT_TRUE);
        map_wxFriend.put("Enable", enable);
        ShareSDK.setPlatformDevInfo(Wechat.NAME, map_wxFriend);

        map_qzone.put("Id", ID_QZONE);
        map_qzone.put("SortId", SORTID_QZONE);
        map_qzone.put("AppKey", APPKEY_QZONE);
        map_qzone.put("AppId", APPID_QZONE);
        map_qzone.put("ShareByAppClient", SHAREBYAPPCLIENT_TRUE);
        map_qzone.put("BypassApproval", bypassApproval);
        map_qzone.put("Enable", enable);
        ShareSDK.setPlatformDevInfo(QZone.NAME, map_qzone);

        map_qqFriend.put("Id", ID_QQFRIEND);
        map_qqFriend.put("SortId", SORTID_QQFRIEND);
        map_qqFriend.put("AppId", APPID_QQFRIEND);
        map_qqFriend.put("AppKey", APPKEY_QQFRIEND);
        map_qqFriend.put("ShareByAppClient", SHAREBYAPPCLIENT_TRUE);
        map_qqFriend.put("BypassApproval", bypassApproval);
        map_qqFriend.put("Enable", enable);
        ShareSDK.setPlatformDevInfo(QQ.NAME, map_qqFriend);
        // shortMessage
        map_shortMessage.put("Id", ID_SHORTMESSAGE);
        map_shortMessage.put("SortId", SORTID_SHORTMESSAGE);
        // Only enable reaches short message; bypassApproval has no effect on this platform.
        map_shortMessage.put("Enable", enable);

        ShareSDK.setPlatformDevInfo(ShortMessage.NAME, map_shortMessage);

    }
}
