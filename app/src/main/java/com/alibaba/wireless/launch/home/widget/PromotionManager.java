/*
 * Keeps the home page's campaign settings in sync with a remote config group and answers questions
 * about them. When the group's data changes, the listener writes the newcomer campaign fields and
 * each timed campaign entry into PromotionPreferences, using keys prefixed by campaign type. It
 * then posts a PromotionEvent on EventBus. The static query methods read those keys back and
 * compare them with server time to decide whether a campaign is live and which link or image
 * applies. The floating-button type short-circuits to the static ROC image and link. Instance
 * methods use the activity and window manager to show or remove the balloon and to pop up the
 * newcomer page under its daily limits.
 */
package com.alibaba.wireless.launch.home.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.launcher.biz.promotion.NewBiePOJO;
import com.alibaba.wireless.launcher.biz.promotion.PromotionEvent;
import com.alibaba.wireless.launcher.biz.promotion.PromotionPreferences;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Home 活动管理类, 用此管理活动数据, 控制活动流程
 */
public class PromotionManager {

    /**
     * 破冰活动的配置在spacex数据结构中, 以此key值存储
     */
    public static final String MARKETING_ACTIVITY_DATA_ID = "1216marketing";
    /**
     * 破冰气球配置在spacex数据结构中, 以此key值存储
     */
    public static final String PROMOTION_BALLOON = "balloonV2";

    /**
     * Campaign type key. isPromotionStart, getUrl and getImageUrl answer for this type from the
     * ROC fields when those are set, instead of from stored preferences.
     */
    public static final String PROMOTION_FLOATBUTTON = "assistiveTouch";

    public static final String PROMOTION_OD_FLOATBUTTON = "offerAssistiveTouch";
    /**
     * 发现页入口
     */
    public static final String PROMOTION_DISCOVER = "discover";
    /**
     * 新人活动配置的key值
     */
    public static final String XINREN_TAG = "98dacu_xinren";


    /**
     * Pattern for the newcomer startTime and endTime strings, for example "2016-12-16 10:00:00".
     * SimpleDateFormat parses them in the device's default time zone.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String TAG = "Home_FloatManager";
    /**
     * 气球是否已展示
     */
    public static boolean hasShowBall = false;

    /**
     * The activity that hosts both the balloon view and the newcomer web float view.
     */
    private Activity mContext;
    private WindowManager mWindowManager;

    /**
     * Non-null while a balloon created by this instance is showing. It stops showBalloonView from
     * creating a second balloon.
     */
    private HomeBalloonView flyingBalloon;

    /**
     * Static, so the values are shared by every instance and by the static query methods. When
     * both are non-empty, the floating button counts as live whatever the stored times say.
     */
    private static String mRocBtnImg;
    private static String mRocBtnLink;

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public PromotionManager(Activity context, WindowManager windowManager) {
        this.mContext = context;
        this.mWindowManager = windowManager;
    }

    /**
     * 初始化Home页所需活动的配置
     */
    public static void initPromotionSetting() {
        initPromotionSettingForSpacex();
    }

    /**
     * 初始化Home页活动的配置 (spacex数据结构)
     */
    public static void initPromotionSettingForSpacex() {
        // The group key resolves to "com.alibaba.mobile.common.configcenter.1216marketing".
        // onDataChange runs on each update of that group.
        SpacexServiceSupport.instance()
                .registBizGroupListener("com.alibaba.mobile.common.configcenter" + "." + MARKETING_ACTIVITY_DATA_ID,
                        null,
                        new SpacexBizGroupListener() {
                            @Override
                            public void onDataChange(JSON convertResult) {
                                // The cast throws ClassCastException if the pushed data is not a
                                // JSON object.
                                JSONObject data = (JSONObject) convertResult;
                                PromotionPreferences promotionPreferences = PromotionPreferences.getInstance();
                                if (data.containsKey(XINREN_TAG)) {
                                    JSONObject xinrenConfig = data.getJSONObject(XINREN_TAG);
                                    SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
                                    NewBiePOJO xinrenPojo = JSON.parseObject(xinrenConfig.toString(), NewBiePOJO.class);
                                    // An empty startTime leaves the previously stored value in
                                    // place. An unparseable one stores -1, which makes
                                    // openInvitePage reject the campaign window.
                                    if(!TextUtils.isEmpty(xinrenPojo.startTime)){
                                        try{
                                            long startTime = dateFormat.parse(xinrenPojo.startTime).getTime();
                                            promotionPreferences.setLong(XINREN_TAG + "_startTime",startTime);
                                        }catch(ParseException e){
                                            promotionPreferences.setLong(XINREN_TAG + "_startTime",-1);
                                        }
                                    }
                                    if(!TextUtils.isEmpty(xinrenPojo.endTime)){
                                        try{
                                            long endTime = dateFormat.parse(xinrenPojo.endTime).getTime();
                                            promotionPreferences.setLong(XINREN_TAG + "_endTime",endTime);
                                        }catch(ParseException e){
                                            promotionPreferences.setLong(XINREN_TAG + "_endTime",-1);
                                        }
                                    }
                                    // An empty or non-numeric count stores -1. openInvitePage then
                                    // never pops up, because counted < -1 and countPerDay > 0 both
                                    // fail.
                                    if(!TextUtils.isEmpty(xinrenPojo.countPerDay)){
                                        try{
                                            Integer countPerDay = Integer.valueOf(xinrenPojo.countPerDay);
                                            promotionPreferences.setInt(XINREN_TAG + "_countPerDay",countPerDay);
                                        }catch(NumberFormatException e){
                                            promotionPreferences.setInt(XINREN_TAG + "_countPerDay",-1);
                                        }
                                    }else{
                                        promotionPreferences.setInt(XINREN_TAG + "_countPerDay",-1);
                                    }
                                    // This value is a number of seconds; openInvitePage multiplies
                                    // it by 1000. An empty value keeps the old one.
                                    if(!TextUtils.isEmpty(xinrenPojo.cacheExpired)){
                                        try{
                                            Long expiredTime = Long.valueOf(xinrenPojo.cacheExpired);
                                            promotionPreferences.setLong(XINREN_TAG + "_cacheExpired",expiredTime);
                                        }catch(NumberFormatException e){
                                            promotionPreferences.setLong(XINREN_TAG + "_cacheExpired",-1);
                                        }
                                    }
                                    // Both fields are overwritten on every update that carries the
                                    // newcomer key, possibly with null.
                                    promotionPreferences.setString(XINREN_TAG + "_targetUrl",xinrenPojo.targetUrl);
                                    promotionPreferences.setString(XINREN_TAG + "_content",xinrenPojo.content);
                                }
                                // When this array is missing, the callback returns before posting
                                // PromotionEvent, so an update that only changes newcomer settings
                                // notifies no subscriber.
                                if (!data.containsKey("dacu_time_config")) {
                                    return;
                                }
                                JSONArray array = data.getJSONArray("dacu_time_config");
                                // Each entry is stored under its type prefix. For example, type
                                // "balloonV2" writes balloonV2PromotionStartTime,
                                // balloonV2PromotionEndTime, balloonV2PromotionLinks and
                                // balloonV2PromotionImages.
                                for (Object object : array) {
                                    if (!(object instanceof JSONObject)) {
                                        continue;
                                    }
                                    JSONObject content = (JSONObject) object;
                                    // This is a return, not a continue. An entry without a type
                                    // stops the loop, leaves later entries unstored and skips the
                                    // event.
                                    if (!content.containsKey("type")) {
                                        return;
                                    }
                                    String type = content.getString("type");
                                    if (content.containsKey("startTime")) {
                                        // The times are compared directly with
                                        // TimeStampManager.getServerTime, so they must be in the
                                        // same unit.
                                        promotionPreferences.setLong(type + "PromotionStartTime", content.getLong("startTime"));
                                    }
                                    if (content.containsKey("endTime")) {
                                        promotionPreferences.setLong(type + "PromotionEndTime", content.getLong("endTime"));
                                    }
                                    if (content.containsKey("links")) {
                                        // The links and images arrays are kept as JSON text.
                                        // getUrl, getImageUrl and ImageManager parse them back.
                                        promotionPreferences.setString(type + "PromotionLinks", content.getJSONArray("links").toString());
                                    }
                                    if (content.containsKey("images")) {
                                        promotionPreferences.setString(type + "PromotionImages", content.getJSONArray("images").toString());
                                    }
                                }
                                // The event is posted only after every entry is stored, so
                                // subscribers read the updated values.
                                EventBus.getDefault().post(new PromotionEvent());
                            }
                        });
    }

    /**
     * 判断promotionType对应的活动当前是否在进行中
     */
    public static boolean isPromotionStart(String promotionType) {
        boolean hasTime = false;
        // The floating button counts as started only when both the ROC image and the ROC link are
        // non-empty. Otherwise it falls through to the stored time window.
        if (!TextUtils.isEmpty(promotionType) && PROMOTION_FLOATBUTTON.equals(promotionType) && !TextUtils.isEmpty(mRocBtnImg) && !TextUtils.isEmpty(mRocBtnLink)) {
            return true;
        } else if (!TextUtils.isEmpty(promotionType) && PROMOTION_DISCOVER.equals(promotionType)) {
            return HomeBarManager.getInstance().getCurrentStyle() == 2;
        }
        // A missing start time defaults to now, and now > now is false, so a campaign with no
        // stored times reads as not started. The window is (start, end]: with start=1000 and
        // end=2000, now=1000 gives false and now=2000 gives true.
        long nowTime = TimeStampManager.getServerTime();
        long startTime = PromotionPreferences.getInstance().getLong(promotionType + "PromotionStartTime", nowTime);
        long endTime = PromotionPreferences.getInstance().getLong(promotionType + "PromotionEndTime", nowTime);
        if (nowTime > startTime && nowTime <= endTime) {
            hasTime = true;
        }
        return hasTime;
    }

    /**
     * 取当前需要显示的所属于promotionType那个活动的页面链接
     *
     * @param promotionType 活动类型的key值[PROMOTION_BALLOON|PROMOTION_FLOATBUTTON|PROMOTION_DISCOVER], 通过key值区分活动类型, 类型需要分别跟相应serverconfig上是实际活动的key值一致
     */
    public static String getUrl(String promotionType) {
        // An empty ROC link falls through to the stored links, looked up under the
        // "assistiveTouch" prefix.
        if (!TextUtils.isEmpty(promotionType) && PROMOTION_FLOATBUTTON.equals(promotionType) && !TextUtils.isEmpty(mRocBtnLink)) {
            return mRocBtnLink;
        }
        String linksJson = PromotionPreferences.getInstance().getString(promotionType + "PromotionLinks", "");
        if (TextUtils.isEmpty(linksJson)) {
            return "";
        }
        JSONArray linksArray = JSON.parseArray(linksJson);
        long nowTime = TimeStampManager.getServerTime();
        String visitUrl = "";
        for (Object object : linksArray) {
            if (!(object instanceof JSONObject)) {
                continue;
            }
            JSONObject item = (JSONObject) object;
            // Expired entries, where time <= now, are skipped; an entry with no "time" reads as 0
            // and is skipped too.
            if (item.getLongValue("time") <= nowTime) {
                continue;
            }
            // The first entry in array order whose time is still ahead and whose url is non-empty
            // wins; entries are not sorted by time. At now=1000,
            // [{time:3000,url:a},{time:2000,url:b}] returns a.
            visitUrl = item.getString("url");
            if (!TextUtils.isEmpty(visitUrl)) {
                return visitUrl;
            }
        }
        return "";
    }

    /**
     * 取当前展示的那个promotionType对应活动的图片链接
     *
     * @param promotionType 活动类型的key值[PROMOTION_BALLOON|PROMOTION_FLOATBUTTON|PROMOTION_DISCOVER],通过key值区分活动类型, 类型需要分别跟相应serverconfig上是实际活动的key值一致
     */
    public static String getImageUrl(String promotionType) {
        // An empty ROC image falls through to the stored images of this type.
        if (!TextUtils.isEmpty(promotionType) && PROMOTION_FLOATBUTTON.equals(promotionType) && !TextUtils.isEmpty(mRocBtnImg)) {
            return mRocBtnImg;
        }
        String imagesJson = PromotionPreferences.getInstance().getString(promotionType + "PromotionImages", "");
        if (TextUtils.isEmpty(imagesJson)) {
            return "";
        }
        JSONArray imagesArray = JSON.parseArray(imagesJson);
        long nowTime = TimeStampManager.getServerTime();
        String imageUrl = "";
        for (Object object : imagesArray) {
            if (!(object instanceof JSONObject)) {
                continue;
            }
            JSONObject item = (JSONObject) object;
            // As in getUrl, entries whose time has passed, or that have no time, are skipped. The
            // first later entry with a non-empty "img" is returned.
            if (item.getLongValue("time") <= nowTime) {
                continue;
            }
            imageUrl = item.getString("img");
            if (!TextUtils.isEmpty(imageUrl)) {
                return imageUrl;
            }
        }
        return "";
    }

    /**
     * 添加ROC 悬浮按钮所需要链接和图片
     *
     * @param imgUrl 图片地址
     * @param url    链接地址
     */
    public void setRocFloatButtonData(String imgUrl, String url) {
        // Writes the static fields, so the change is seen by every instance and by the static
        // queries.
        mRocBtnImg = imgUrl;
        mRocBtnLink = url;
    }

    /**
     * 展示气球活动
     */

    public void showBalloonView() {
        // The static hasShowBall flag stays true once set, and removeBalloonView does not clear
        // it. So after one showing, later calls do nothing while the flag is true.
        if (!hasShowBall && isPromotionStart(PROMOTION_BALLOON) && flyingBalloon == null) {
            flyingBalloon = new HomeBalloonView(mContext, mWindowManager);
            flyingBalloon.fetchImage();
            hasShowBall = true;
        }
    }

    /**
     * 移除气球
     */
    public void removeBalloonView() {
        if (flyingBalloon != null) {
            // Clearing the reference lets a later showBalloonView create a new balloon, but only
            // if hasShowBall has been reset.
            flyingBalloon.removeView();
            flyingBalloon = null;
        }
    }

    /**
     * 活动时间内按每日次数及间隔限制弹出新人活动页
     */
    public void openInvitePage(View view){
        PromotionPreferences promotionPreferences = PromotionPreferences.getInstance();
        long serverTime = TimeStampManager.getServerTime();
        long startTime = promotionPreferences.getLong(XINREN_TAG + "_startTime");
        long endTime = promotionPreferences.getLong(XINREN_TAG + "_endTime");
        String targetUrl = promotionPreferences.getString(XINREN_TAG + "_targetUrl");
        // The outer window is (start, end] against server time. A stored end of -1 fails it for
        // any non-negative server time.
        if(serverTime > startTime && serverTime <=endTime){
            int counted = -1;
            int countPerDay =  promotionPreferences.getInt(XINREN_TAG + "_countPerDay",-1);
            // Holds the time written at the last pop-up, which may have been shifted forward by
            // the interval. counted is the number of pop-ups already shown on that day.
            long todayTime = promotionPreferences.getLong(XINREN_TAG + "_recordDay",-1);
            counted = promotionPreferences.getInt(XINREN_TAG + "_counted",-1);
            long cacheExpired = promotionPreferences.getLong(XINREN_TAG + "_cacheExpired",-1);
            boolean isPopUp = false;
            if(startTime != -1 && endTime !=-1){
                // With no earlier record, the first pop-up happens whenever countPerDay is
                // positive. counted becomes 0 and is stored as 1.
                if(todayTime != -1){
                    Date today = new Date(serverTime);
                    Date recordDay = new Date(todayTime);
                    Calendar nowCalendar = Calendar.getInstance();
                    Calendar recordCalendar = Calendar.getInstance();
                    nowCalendar.setTime(today);
                    recordCalendar.setTime(recordDay);
                    // Same day means the same calendar year and day-of-year in the device's
                    // default time zone.
                    boolean sameYear = nowCalendar.get(Calendar.YEAR) == recordCalendar.get(Calendar.YEAR);
                    boolean sameDay = nowCalendar.get(Calendar.DAY_OF_YEAR) == recordCalendar.get(Calendar.DAY_OF_YEAR);
                    boolean isSameDay = sameYear && sameDay;
                    if(isSameDay){
                        // With a positive interval, a pop-up needs both room under the daily limit
                        // and more than the interval elapsed since the recorded time.
                        if(cacheExpired > 0){
                            if(counted < countPerDay){
                                cacheExpired = cacheExpired * 1000;
                                if(todayTime + cacheExpired < serverTime){
                                    isPopUp = true;
                                    // The recorded time is moved forward by the interval. With
                                    // cacheExpired=3600 (3,600,000 ms), a record at 10:00 and a
                                    // visit at 11:30 pop up and store 12:30, so the next pop-up
                                    // needs a time after 13:30.
                                    serverTime = serverTime + cacheExpired;
                                }
                            }

                        }else if(counted < countPerDay){
                            isPopUp = true;
                        }
                    }else{
                        // On a new day the counter restarts at 0 if the limit is positive.
                        if(countPerDay > 0){
                            isPopUp = true;
                            counted = 0;
                        }
                    }

                }else{
                    if(countPerDay > 0){
                        isPopUp = true;
                        counted = 0;
                    }
                }
            }
            // Nothing is recorded unless a target URL exists, so a missing URL never uses up the
            // daily count.
            if(isPopUp && !TextUtils.isEmpty(targetUrl)){
                promotionPreferences.setInt(XINREN_TAG + "_counted", counted + 1);
                promotionPreferences.setLong(XINREN_TAG + "_recordDay",serverTime);
                new WebFloatViewManager(mContext).show(view, targetUrl);
            }
        }
    }



}
