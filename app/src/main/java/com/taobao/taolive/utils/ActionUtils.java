/*
 * Static navigation helpers: each builds a page URL by concatenating its arguments onto a fixed
 * address and hands it to Nav, which opens it from the given context or activity. Pages that
 * return an outcome (publishing, starting from an appointment, adding to cart) go through
 * forResult, so the calling activity receives it in onActivityResult under the request code.
 * Recharge and balance pages choose their host from the mtop SDK's global environment mode, read
 * on every call. Arguments are inserted as-is, with no URL encoding.
 */
package com.taobao.taolive.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;

public class ActionUtils {
    /**
     * Request code passed to forResult by the publish and start-from-appointment pages; match it
     * in the caller's onActivityResult.
     */
    public static final int ANCHOR_ACTIVITY_CODE = 4097;

    /**
     * @param liveID
     * @param liveType living: 直播中、hightlight: 回放、preview: 预告
     */
    public static String getLiveUrl(String liveID, String liveType) {
        // liveType fills the livetype query value while the type value is fixed; for example id
        // 123 with living gives a query of id=123&livetype=living&type=508.
        return "http://huodong.m.taobao.com/act/talent/live.html?id=" + liveID + "&livetype=" + liveType + "&type=508";
    }

    /**
     * @param userId 主播用户ID
     */
    public static String getHeadImageUrl(long userId) {
        // The avatar size is fixed at 60 by 60, and the user id is written as a decimal long.
        return "http://wwc.alicdn.com/avatar/getAvatar.do?userId=" + userId + "&width=60&height=60&type=sns";
    }

    /**
     * Same live page as getLiveUrl, but addressed by host user id instead of a live id.
     */
    public static String getHostLiveUrl(String userID) {
        return "http://huodong.m.taobao.com/act/talent/live.html?userId=" + userID;
    }

    /**
     * 跳转到标签主题页
     * 
     * @param act
     * @param tag 标签
     */
    public static void gotoTagActivity(Activity act, String tag) {
        String url = "http://h5.m.taobao.com/taolive/tag.html?tag=" + tag;
        // The tag is appended raw, so any characters it holds reach the query unchanged.
        Nav.from(act).toUri(url);
    }

    /**
     * 跳转到预告列表页
     * 
     * @param act
     */
    public static void gotoPreListActivity(Activity act) {
        String url = "http://h5.m.taobao.com/taolive/prelist.html";
        Nav.from(act).toUri(url);
    }

    /**
     * 跳转到直播发布页
     * 
     * @param act
     */
    public static void gotoPublishActivity(Activity act) {
        String url = "http://h5.m.taobao.com/taolive/host.html?source=daren";
        // forResult makes the calling activity receive the page's result under
        // ANCHOR_ACTIVITY_CODE.
        Nav.from(act).forResult(ANCHOR_ACTIVITY_CODE).toUri(url);
    }

    /**
     * 跳转到主播主页
     * 
     * @param act
     * @param userId 主播用户id
     */
    public static void gotoDarenHomeActivity(Activity act, String userId) {
        String url = "http://h5.m.taobao.com/daren/home.html?userId=" + userId;
        Nav.from(act).toUri(url);
    }

    /**
     * 从预告直播
     * 
     * @param act
     * @param feedId 预告id
     */
    public static void startLiveFromAppointment(Activity act, long feedId) {
        // Same host page as gotoPublishActivity, selected by the appointment feed id, and also
        // started for a result under ANCHOR_ACTIVITY_CODE.
        String url = "http://h5.m.taobao.com/taolive/host.html?appointmentFeedId=" + feedId;
        Nav.from(act).forResult(ANCHOR_ACTIVITY_CODE).toUri(url);
    }

    /**
     * 跳转到一个视频直播间
     * 
     * @param context
     * @param feedID 直播id
     */
    public static void gotoVideoActivity(Context context, String feedID) {

        // Always opens the in-progress form; replays and previews need getLiveUrl with another
        // type.
        String videoType = "living";

        String url = getLiveUrl(feedID, videoType);
        Nav.from(context).toUri(url);
    }

    /**
     * 跳转到商品详情，有商品链接时直接打开该链接
     * 
     * @param context
     * @param itemID 具体的商品id
     * @param iconUrl 商品链接
     */
    public static void gotoDetailActivity(Context context, long itemID, String iconUrl) {
        // A non-empty link wins; only a null or empty one falls back to the page built from
        // itemID.
        if (!TextUtils.isEmpty(iconUrl)) {
            Nav.from(context).toUri(iconUrl);
        } else {
            String url = "http://a.m.taobao.com/i" + itemID + ".htm";
            Nav.from(context).toUri(url);
        }
    }

    public static void shareLive(Activity activity, String imageUrl, String feedID, String type){
        // Delegates with a fixed default description held in the escaped string.
        shareLive(activity, "\u8d25\u5bb6\u4e3b\u64ad\u5929\u5929\u6709\uff0c\u8fb9\u770b\u76f4\u64ad\u8fb9\u5241\u624b\uff01\u5728\u6dd8\u5b9d\u76f4\u64ad\u3002\u618b\u8bf4\u8bdd\uff0c\u5feb\u4e0a\u8f66\uff01", imageUrl, feedID, type);
    }

    public static void shareLive(Activity activity, String description, String imageUrl, String feedID, String type){

    }

    public static void shareHostLive(Activity activity, String description, String imageUrl, String userId){

    }

    /**
     * 加购物车
     * 
     * @param activity 来至的activity
     * @param itemID 具体的商品id
     */
    public static void addToCart(Activity activity, int requestCode, long itemID) {
        String url = "http://a.m.taobao.com/sku" + itemID + ".htm";
        // Here the caller chooses the request code, unlike the host pages that use
        // ANCHOR_ACTIVITY_CODE.
        Nav.from(activity).forResult(requestCode).toUri(url);
    }

    public static void  goToRecharge(Context context){
        String testUrl = "";
        EnvModeEnum env = SDKConfig.getInstance().getGlobalEnvMode();
        // equals is called on the constant, so a null mode is tolerated and lands in the final
        // branch.
        if(EnvModeEnum.ONLINE.equals(env)){
            // 线上环境
            testUrl = "https://h5.m.taobao.com/we/charge/main.html";
        }else if(EnvModeEnum.PREPARE.equals(env)){
            // 预发环境
            testUrl = "http://h5.wapa.taobao.com/we/charge/main.html";
        }else if(EnvModeEnum.TEST.equals(env)){
            // 测试环境
            testUrl = "http://h5.waptest.taobao.com/we/charge/main.html";
        }else{
            // Any other or null mode falls back to the online address.
            testUrl = "https://h5.m.taobao.com/we/charge/main.html";
        }
        Nav.from(context).toUri(testUrl);
    }

    public static void gotoMoneyActivity(Activity activity, boolean isHost){
        String moneyActivityUrl = "";
        EnvModeEnum env = SDKConfig.getInstance().getGlobalEnvMode();
        if(EnvModeEnum.ONLINE.equals(env)){
            // 线上环境
            moneyActivityUrl = "https://h5.m.taobao.com/we/charge/list.html";
        }else if(EnvModeEnum.PREPARE.equals(env)){
            // 预发环境
            moneyActivityUrl = "http://h5.wapa.taobao.com/we/charge/list.html";
        }else if(EnvModeEnum.TEST.equals(env)){
            // 测试环境
            moneyActivityUrl = "http://h5.waptest.taobao.com/we/charge/list.html";
        }else{
            // Same fallback to the online address as goToRecharge.
            moneyActivityUrl = "https://h5.m.taobao.com/we/charge/list.html";
        }
        if(isHost){
            // The base address has no query string, so the role parameter starts with a question
            // mark.
            moneyActivityUrl = moneyActivityUrl +"?role=host";
        }
        Nav.from(activity).toUri(moneyActivityUrl);
    }
}
