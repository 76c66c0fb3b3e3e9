/*
 * Reads marketing configuration pushed through a Spacex business-group listener and stores it in
 * PromotionPreferences under keys made of a promotion type or tag plus a suffix. Later calls
 * answer from that store whether a promotion is running and which link or image to show. Instances
 * turn those answers into window-level views (a FloatView button and a HomeBalloonView added to
 * the given WindowManager) and a new-user invite page shown through WebFloatViewManager. The ROC
 * button image and link are static, shared by every instance, and take precedence over stored data
 * for the float-button type.
 */
package com.alibaba.wireless.v5.home.widget;

import com.alibaba.wireless.launch.home.widget.BarConfig;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.AliApplication;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.v5.home.V5HomeActivity;
import com.alibaba.wireless.v5.home.widget.balloonImage.ImageManager;
import com.alibaba.wireless.v5.home.widget.pojo.NewBiePOJO;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PromotionManager {

    /**
     * Promotion type keys for isPromotionStart, getUrl and getImageUrl; the float-button and
     * discover types have their own branches there, and any other type is judged by its stored
     * time window.
     */
    public static final String PROMOTION_FLOATBUTTON = "assistiveTouch";
    public static final String PROMOTION_OD_FLOATBUTTON = "offerAssistiveTouch";
    public static final String PROMOTION_BALLOON = "balloonV2";
    public static final String PROMOTION_DISCOVER = "discover";

    //新人大促活动配置ID
    private static final String TAG = "Home_FloatManager";
    /**
     * Prefix for the new-user keys written by the listener and read by openInvitePage, e.g.
     * "98dacu_xinren_startTime".
     */
    public static final String XINREN_TAG = "98dacu_xinren";
    /**
     * Appended to the config-center prefix to form the business group name the listener registers
     * for.
     */
    public static final String MARKETING_ACTIVITY_DATA_ID = "1216marketing";

    private HomeBalloonView flyingBalloon;
    private FloatView floatView;
    private Activity mContext;
    private WindowManager mWindowManager;
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private SimpleDateFormat dateFormat;

    public PromotionManager(Activity context, WindowManager windowManager) {
        mContext = context;
        mWindowManager = windowManager;
        dateFormat = new SimpleDateFormat(TIME_FORMAT);
    }

    /**
     * 初始化大促配置
     */
    public static void initPromotionSetting() {
        //初始化SPACE-X配置
        initPromotionSettingForSpacex();
    }

    /**
     * spacex获取大促配置
     */
    public static void initPromotionSettingForSpacex() {
        SpacexServiceSupport spacexService = SpacexServiceSupport.instance();
        // The group name is the common config-center prefix followed by
        // MARKETING_ACTIVITY_DATA_ID.
        String marketingBizGroupName = "com.alibaba.mobile.common.configcenter." + MARKETING_ACTIVITY_DATA_ID;
        SpacexBizGroupListener spacexBizGroupListener = new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {
                // The pushed payload is assumed to be a JSON object; the cast fails for any other
                // JSON shape.
                JSONObject data = (JSONObject) json;
                PromotionPreferences preferences = PromotionPreferences.getInstance();
                /**********************************************
                 *  大促活动
                 *
                 *********************************************/
                if (data.containsKey(XINREN_TAG)) {
                    JSONObject xinren = data.getJSONObject(XINREN_TAG);
                    String txtObj = xinren.toString();
                    // A date that fails to parse stores -1, which openInvitePage treats as not
                    // configured; an empty startTime or endTime leaves the earlier stored value in
                    // place.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    NewBiePOJO pojo = JSON.parseObject(txtObj, NewBiePOJO.class);
                    if (!TextUtils.isEmpty(pojo.startTime)) {
                        try {
                            Date date = format.parse(pojo.startTime);
                            preferences.setLong(XINREN_TAG + "_startTime", date.getTime());
                        } catch (ParseException e) {
                            preferences.setLong(XINREN_TAG + "_startTime", -1);
                        }
                    }
                    if (!TextUtils.isEmpty(pojo.endTime)) {
                        try {
                            Date date = format.parse(pojo.endTime);
                            preferences.setLong(XINREN_TAG + "_endTime", date.getTime());
                        } catch (ParseException e) {
                            preferences.setLong(XINREN_TAG + "_endTime", -1);
                        }
                    }
                    // A missing or non-numeric count stores -1, and openInvitePage then never
                    // opens the page, since -1 > 0 is false and a stored count is never below -1.
                    if (!TextUtils.isEmpty(pojo.countPerDay)) {
                        try {
                            int rate = Integer.valueOf(pojo.countPerDay);
                            preferences.setInt(XINREN_TAG + "_countPerDay", rate);
                        } catch (NumberFormatException e) {
                            preferences.setInt(XINREN_TAG + "_countPerDay", -1);
                        }
                    } else {
                        preferences.setInt(XINREN_TAG + "_countPerDay", -1);
                    }
                    // The interval is in seconds, as openInvitePage multiplies it by 1000; an
                    // empty value keeps the earlier one.
                    if (!TextUtils.isEmpty(pojo.cacheExpired)) {
                        try {
                            long interval = Long.valueOf(pojo.cacheExpired);
                            preferences.setLong(XINREN_TAG + "_cacheExpired", interval);
                        } catch (NumberFormatException e) {
                            preferences.setLong(XINREN_TAG + "_cacheExpired", -1);
                        }
                    }
                    // Target URL and content are written even when absent from the payload,
                    // overwriting earlier values.
                    preferences.setString(XINREN_TAG + "_targetUrl", pojo.targetUrl);
                    preferences.setString(XINREN_TAG + "_content", pojo.content);

                }

                /**********************************************
                 * 大促其他活动
                 *
                 *********************************************/
                if (data.containsKey("dacu_time_config")) {
                    // Each entry writes keys prefixed by its "type"; for type "balloonV2" these
                    // are balloonV2PromotionStartTime, balloonV2PromotionEndTime,
                    // balloonV2PromotionLinks and balloonV2PromotionImages. Times are stored as
                    // given and later compared directly with TimeStampManager.getServerTime().
                    JSONArray datas = data.getJSONArray("dacu_time_config");
                    for (Object infoObj : datas) {
                        if (infoObj instanceof JSONObject) {
                            // Items that are not JSON objects are skipped, but an object without
                            // "type" returns from the whole callback: later entries, the image
                            // download and the event are all skipped, while keys already written
                            // by earlier entries stay.
                            if (((JSONObject) infoObj).containsKey("type")) {
                                String type = ((JSONObject) infoObj).getString("type");
                                if (((JSONObject) infoObj).containsKey("startTime")) {
                                    preferences.setLong(type + "PromotionStartTime", ((JSONObject) infoObj).getLong("startTime"));
                                }
                                if (((JSONObject) infoObj).containsKey("endTime")) {
                                    preferences.setLong(type + "PromotionEndTime", ((JSONObject) infoObj).getLong("endTime"));
                                }
                                if (((JSONObject) infoObj).containsKey("links")) {
                                    // Links and images are kept as JSON array text and parsed
                                    // again by getUrl and getImageUrl on every call.
                                    preferences.setString(type + "PromotionLinks", ((JSONObject) infoObj).getJSONArray("links").toString());
                                }
                                if (((JSONObject) infoObj).containsKey("images")) {
                                    preferences.setString(type + "PromotionImages", ((JSONObject) infoObj).getJSONArray("images").toString());
                                }
                            } else {
                                //如果一个演出没有类型就直接返回，不再下载图片和发送通知
                                return;
                            }
                        }
                    }

                    // The image download runs on the thread pool so the callback is not blocked,
                    // and the event lets subscribers re-query after new timings are stored;
                    // neither happens unless dacu_time_config was present.
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            ImageManager.downloadImage();
                        }
                    });

                    //发送通知
                    EventBus.getDefault().post(new PromotionEvent());
                }
            }
        };
        spacexService.registBizGroupListener(marketingBizGroupName, null, spacexBizGroupListener);
    }

    /**
     * The float-button type counts as started as soon as both ROC fields are set; without them it
     * falls through to the time-window branch. The discover type depends only on the home bar
     * style. Other types need now in (start, end]; a missing key defaults to now, so a missing
     * start makes now > start false and the promotion inactive. With start=100 and end=200,
     * now=100 gives false and now=150 or now=200 gives true.
     */
    public static boolean isPromotionStart(String promotionType) {
        boolean ret = true;
        if (!TextUtils.isEmpty(promotionType) && PROMOTION_FLOATBUTTON.equals(promotionType) && !TextUtils.isEmpty(mRocBtnImg) && !TextUtils.isEmpty(mRocBtnLink)) {
            ret = true;
        } else if (!TextUtils.isEmpty(promotionType) && PROMOTION_DISCOVER.equals(promotionType)) {
            HomeBarManager manager = HomeBarManager.instance();
            manager.getCurrentConfig();
            // 2: 大促样式
            return manager.getCurrentStyle() == 2;

        } else {
            long nowTime = TimeStampManager.getServerTime();
            long startTime = PromotionPreferences.getInstance().getLong(promotionType + "PromotionStartTime", nowTime);
            long endTime = PromotionPreferences.getInstance().getLong(promotionType + "PromotionEndTime", nowTime);
            if (nowTime > startTime && nowTime <= endTime) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * For the discover type the result is the promotion bar link only when the bar style is 2 and
     * every level of the config is present, else "". For the float-button type the ROC link wins
     * when set; otherwise both fall through to the stored links.
     */
    public static String getUrl(String promotionType) {
        String ret = "";
        if (!TextUtils.isEmpty(promotionType) && PROMOTION_DISCOVER.equals(promotionType)) {
            HomeBarManager manager = HomeBarManager.instance();
            BarConfig config = manager.getCurrentConfig();
            if (manager.getCurrentStyle() == 2 && config != null && config.getBar() != null && config.getBar().getPromotionBar() != null) {
                ret = config.getBar().getPromotionBar().getLinkUrl();
            }
            return ret;
        } else if (!TextUtils.isEmpty(promotionType) && PROMOTION_FLOATBUTTON.equals(promotionType) && !TextUtils.isEmpty(mRocBtnLink)) {
            ret = mRocBtnLink;
            return ret;
        }
        // No stored links, or no qualifying entry, leaves the result as "".
        String linksStr = PromotionPreferences.getInstance().getString(promotionType + "PromotionLinks", "");
        if (!TextUtils.isEmpty(linksStr)) {
            JSONArray links = JSON.parseArray(linksStr);
            long nowTime = TimeStampManager.getServerTime();
            for (Object item : links) {
                if (item instanceof JSONObject) {
                    // Picks the first entry, in stored order, whose time is still in the future
                    // and whose url is non-empty. With times [t-1, t+5, t+9], the t+5 entry wins.
                    // An entry without "time" reads as 0 and is skipped.
                    long time = ((JSONObject) item).getLongValue("time");
                    if (time > nowTime) {
                        String imageStr = ((JSONObject) item).getString("url");
                        if (!TextUtils.isEmpty(imageStr)) {
                            ret = imageStr;
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Follows the same lookup as getUrl but reads each entry's "img"; there is no discover branch,
     * so that type is looked up in stored images.
     */
    public static String getImageUrl(String promotionType) {
        String ret = "";
        if (!TextUtils.isEmpty(promotionType) && PROMOTION_FLOATBUTTON.equals(promotionType) && !TextUtils.isEmpty(mRocBtnImg)) {
            ret = mRocBtnImg;
            return ret;
        }
        String imagesStr = PromotionPreferences.getInstance().getString(promotionType + "PromotionImages", "");
        if (!TextUtils.isEmpty(imagesStr)) {
            JSONArray images = JSON.parseArray(imagesStr);
            long nowTime = TimeStampManager.getServerTime();
            for (Object item : images) {
                if (item instanceof JSONObject) {
                    long time = ((JSONObject) item).getLongValue("time");
                    if (time > nowTime) {
                        String imageStr = ((JSONObject) item).getString("img");
                        if (!TextUtils.isEmpty(imageStr)) {
                            ret = imageStr;
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Static, so every PromotionManager instance and the static lookups see the same ROC data; set
     * only together by setRocFloatButtonData and cleared together by dismissRocFloatButton.
     */
    private static String mRocBtnImg;
    private static String mRocBtnLink;

    /**
     * 设置悬浮框数据
     *
     * @param img  按钮图片
     * @param link 按钮打开的链接
     */
    public boolean setRocFloatButtonData(String img, String link) {
        boolean ret = false;
        // Both values must be non-empty; otherwise the current ROC data is left unchanged and
        // false is returned, so showRocFloatButton shows nothing.
        if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(link)) {
            mRocBtnImg = img;
            mRocBtnLink = link;
            ret = true;
        }
        return ret;
    }

    /**
     * 显示悬浮ROC按钮
     */
    public void showRocFloatButton(String img, String link) {
        if (setRocFloatButtonData(img, link)) {
            showFloatButtonView();
        }
    }

    /**
     * 清除ROC按钮数据并关闭悬浮按钮，闪屏之后重新显示默认悬浮按钮
     */
    public void dismissRocFloatButton() {
        // Clearing comes first so the later showFloatButtonView judges the float-button type by
        // its stored time window instead of the ROC data. The button is shown again only when the
        // host is a V5HomeActivity that reports it is past the splash.
        mRocBtnImg = null;
        mRocBtnLink = null;
        dismissFloatButtonView();
        if (mContext != null && mContext instanceof V5HomeActivity) {
            if (((V5HomeActivity) mContext).isAfterSplash()) {
                showFloatButtonView();
            }
        }
    }

    public boolean isRocFloatButtonEnable() {
        boolean ret = false;
        if (!TextUtils.isEmpty(mRocBtnImg) && !TextUtils.isEmpty(mRocBtnLink)) {
            ret = true;
        }
        return ret;
    }

    /**
     * 创建悬浮按钮
     */
    public void showFloatButtonView() {
        showFloatButtonView(PROMOTION_FLOATBUTTON);
    }

    /**
     * Does nothing unless the promotion is running. An existing view is re-initialised with the
     * type and made visible again; only the first call creates a FloatView and adds it to the
     * window manager, so the view is added once until removeFloatButtonView clears it.
     */
    public void showFloatButtonView(String promotionType) {
        if (isPromotionStart(promotionType)) {
            if (floatView != null) {
                floatView.initFloatData(promotionType);
                floatView.setVisibility(View.VISIBLE);
            } else {
                floatView = new FloatView(mContext, mWindowManager);
                floatView.initFloatData(promotionType);
                mWindowManager.addView(floatView, floatView.getWindowParams());
            }

        }
    }

    /**
     * 关闭悬浮按钮
     */
    public void dismissFloatButtonView() {
        if (floatView != null) {
            // GONE keeps the view attached to the window, so a later show only re-initialises and
            // toggles visibility.
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * 移除悬浮按钮
     */
    public void removeFloatButtonView() {
        if (floatView != null) {
            // Clearing the field makes the next showFloatButtonView create and add a fresh view.
            floatView.remove();
            floatView = null;
        }
    }

    /**
     * 显示气球
     */
    public void showBalloonView() {
        // The application-wide flag is set as soon as a balloon is created, so while it stays true
        // later calls on any instance skip the balloon; an existing balloon is also never
        // replaced.
        if (!AliApplication.hasShowBall) {
            if (isPromotionStart(PROMOTION_BALLOON)) {
                if (flyingBalloon == null) {
                    flyingBalloon = new HomeBalloonView(mContext, mWindowManager);
                    flyingBalloon.fetchImage();
                    AliApplication.hasShowBall = true;
                }
            }
        }
    }

    /**
     * 移除气球
     */
    public void removeBalloonView() {
        if (flyingBalloon != null) {
            // Clearing the field after removal lets a later showBalloonView build a new balloon
            // only if the global flag allows it.
            flyingBalloon.removeView();
            flyingBalloon = null;
        }
    }

    /**
     * 打开新人邀请分享页
     *
     * @param v
     */
    public void openInvitePage(View v) {


        //获取时间
        PromotionPreferences preferences = PromotionPreferences.getInstance();
        long nowTime = TimeStampManager.getServerTime();
        long startTime = preferences.getLong(XINREN_TAG + "_startTime");
        long endTime = preferences.getLong(XINREN_TAG + "_endTime");
        String targetUrl = preferences.getString(XINREN_TAG + "_targetUrl");

        //判断当前时间是否在活动时间内
        if (nowTime <= startTime || nowTime > endTime) {
            return;
        }

        //每天可展示次数
        int countPerDay = preferences.getInt(XINREN_TAG + "_countPerDay", -1);
        //上次展示的时间
        long recordDay = preferences.getLong(XINREN_TAG + "_recordDay", -1);
        //己展示次数
        int counted = preferences.getInt(XINREN_TAG + "_counted", -1);
        //二次打开间隔
        long cacheExpired = preferences.getLong(XINREN_TAG + "_cacheExpired", -1);

        boolean needOpen = false;
        /**计算次数和时间
         * 1、若记录时间为-1，则为首次打开页面，直接打开
         * 2、若记录时间与当前时间不在同一天，说明上次打开记录为昨日，今日为首次展示，直接打开
         * 3、若记录时间与当前时间同一天，且间隔时间大于0，则在未超过每天次数且已过间隔时间时打开，记录时间顺延一个间隔
         * 4、若记录时间与当前时间同一天，且间隔时间不大于0，则根据是否超过每天总展示次数打开
         */
        if( startTime == -1 || endTime == -1){
            return ;
        }else{
            if (recordDay != -1) {
                Date now = new Date(nowTime);
                Date record = new Date(recordDay);
                Calendar cal_now = Calendar.getInstance();
                Calendar cal_record = Calendar.getInstance();
                cal_now.setTime(now);
                cal_record.setTime(record);

                // Same day is decided in the device's default calendar and time zone.
                boolean isSameDay = (cal_now.get(Calendar.YEAR) == cal_record.get(Calendar.YEAR)
                                && cal_now.get(Calendar.DAY_OF_YEAR) == cal_record.get(Calendar.DAY_OF_YEAR));
                if (isSameDay) {
                    if (cacheExpired > 0) {
                        // Example: interval 600 s, recorded time 10:00, now 10:11, counted 1,
                        // limit 3: the page opens and the recorded time becomes 10:21, so the next
                        // open needs now after 10:31.
                        if (counted < countPerDay && recordDay + cacheExpired * 1000 < nowTime) {
                            needOpen = true;
                            nowTime += cacheExpired * 1000;
                        }
                    } else {
                        needOpen = counted < countPerDay;
                    }
                } else {
                    // On a new day the count restarts, so the stored count becomes 1 once the page
                    // opens.
                    counted = 0;
                    //跨天后拿到剩余展示次数
                    needOpen = countPerDay > 0;
                }
            } else {
                counted = 0;
                //不用更新时间
                needOpen = countPerDay > 0;
            }
        }
        final long vTime = nowTime;
        // Count and recorded time are updated only when the page is shown, and an empty target URL
        // prevents both.
        if (needOpen && !TextUtils.isEmpty(targetUrl)) {
            //更新緩存
            preferences.setInt(XINREN_TAG + "_counted", counted + 1);
            preferences.setLong(XINREN_TAG + "_recordDay", vTime);

            // A new WebFloatViewManager is made on each open and shows the target URL from the
            // clicked view.
            WebFloatViewManager webFloatViewManager = new WebFloatViewManager(mContext);
            webFloatViewManager.show(v, targetUrl);
        }

    }

}
