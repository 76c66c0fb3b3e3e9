/*
 * Developer mock for promotion settings. Starting it listens to the Spacex "1216marketing"
 * business group. Each data change writes the newbie popup fields and the per-type promotion
 * windows into PromotionPreferences, shifting start and end times against the simulated "time"
 * from SimulatorConfig. It then posts a PromotionEvent so listeners reload. Stopping it hands the
 * settings back to PromotionManager's normal Spacex setup.
 */
package com.alibaba.wireless.launch.developer.mock;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.launch.home.widget.PromotionManager;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;
import com.alibaba.wireless.launcher.biz.promotion.NewBiePOJO;
import com.alibaba.wireless.launcher.biz.promotion.PromotionEvent;
import com.alibaba.wireless.launcher.biz.promotion.PromotionPreferences;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PromotionSceneMock implements ISceneMock{
    private static final String BIZ_GROUP = "1216marketing";
    /**
     * Two minutes, 120000 ms. It is added to the server time when a window's end is moved to just
     * after now.
     */
    private static final long INVILIDATE_TIME = 2 * 60 * 1000;

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    @Override
    public void startMockConfig() {
        SpacexService spacexService = SpacexServiceSupport.instance();
        spacexService.unRegistBizGroupListener(BIZ_GROUP,null);
        spacexService.registBizGroupListener(BIZ_GROUP,null,new SpacexBizGroupListener() {

            @Override
            public void onDataChange(JSON data) {
                // Simulated clock from the developer simulator config. It is compared against each
                // configured start and end through getTime.
                String time = SimulatorConfig.getInstance().getConfig().get("time");
                JSONObject jsonObject = (JSONObject) data;
                PromotionPreferences prefs = PromotionPreferences.getInstance();
                if (jsonObject.containsKey("98dacu_xinren")) {
                    JSONObject newBie = jsonObject.getJSONObject("98dacu_xinren");
                    String json = newBie.toString();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    NewBiePOJO limitedPOJO = JSON.parseObject(json, NewBiePOJO.class);
                    if (!TextUtils.isEmpty(limitedPOJO.startTime)) {
                        try {
                            // When the simulated time is later than the configured start, the
                            // start becomes the current server time, so the popup counts as
                            // already started. For example, a simulated 5000 ms against a start of
                            // 3000 ms stores getServerTime(). Otherwise the parsed configured
                            // start is kept.
                            long startTime = getTime(time) > getTime(limitedPOJO.startTime) ? TimeStampManager.getServerTime() : format.parse(limitedPOJO.startTime).getTime();
                            prefs.setLong("98dacu_xinren_startTime", startTime);
                        } catch (ParseException e) {
                            // A start string the formatter cannot parse is stored as -1 rather
                            // than left stale.
                            prefs.setLong("98dacu_xinren_startTime", -1);
                        }
                    }
                    if (!TextUtils.isEmpty(limitedPOJO.endTime)) {
                        try {
                            // When the simulated time is earlier than the configured end, the end
                            // becomes server time plus 120000 ms, so the popup expires two minutes
                            // from now. Otherwise the parsed configured end is kept.
                            long endTime = getTime(time) < getTime(limitedPOJO.endTime) ? TimeStampManager.getServerTime() + INVILIDATE_TIME : format.parse(limitedPOJO.endTime).getTime();
                            prefs.setLong("98dacu_xinren_endTime", endTime);
                        } catch (ParseException e) {
                            prefs.setLong("98dacu_xinren_endTime", -1);
                        }
                    }
                    // A missing or non-numeric countPerDay is stored as -1. A missing
                    // cacheExpired, by contrast, leaves the earlier stored value unchanged.
                    if (!TextUtils.isEmpty(limitedPOJO.countPerDay)) {
                        try {
                            prefs.setInt("98dacu_xinren_countPerDay", Integer.valueOf(limitedPOJO.countPerDay));
                        } catch (NumberFormatException e) {
                            prefs.setInt("98dacu_xinren_countPerDay", -1);
                        }
                    }  else {
                        prefs.setInt("98dacu_xinren_countPerDay", -1);
                    }
                    if (!TextUtils.isEmpty(limitedPOJO.cacheExpired)) {
                        try {
                            prefs.setLong("98dacu_xinren_cacheExpired", Long.valueOf(limitedPOJO.cacheExpired));
                        } catch (NumberFormatException e) {
                            prefs.setLong("98dacu_xinren_cacheExpired", -1);
                        }
                    }
                    // Target url and content are copied as given, including null when the config
                    // lacks them.
                    prefs.setString("98dacu_xinren_targetUrl", limitedPOJO.targetUrl);
                    prefs.setString("98dacu_xinren_content", limitedPOJO.content);
                }
                // Returning here also skips the PromotionEvent, so an update carrying only the
                // newbie block changes the preferences without notifying listeners.
                if (!jsonObject.containsKey("dacu_time_config")) {
                    return;
                }
                JSONArray timeArray = jsonObject.getJSONArray("dacu_time_config");
                for (Object temp : timeArray) {
                    // Entries that are not JSON objects are skipped individually.
                    if (!(temp instanceof JSONObject)) {
                        continue;
                    }
                    JSONObject entity = (JSONObject) temp;
                    // An entry without a type ends the whole callback, not just this entry. Later
                    // entries are not written and no PromotionEvent is posted.
                    if (!entity.containsKey("type")) {
                        return;
                    }
                    String type = entity.getString("type");
                    if (entity.containsKey("startTime")) {
                        // Here startTime is already an epoch number, unlike the newbie block's
                        // date string. Keys are prefixed by type, so type "x" writes
                        // "xPromotionStartTime".
                        long startTime = getTime(time) > entity.getLong("startTime") ? TimeStampManager.getServerTime() : entity.getLong("startTime");
                        prefs.setLong(type + "PromotionStartTime", startTime);
                    }
                    if (entity.containsKey("endTime")) {
                        // Same rule as the newbie end: an end after the simulated time is moved to
                        // server time plus 120000 ms.
                        long endTime = getTime(time)<entity.getLong("endTime") ? TimeStampManager.getServerTime() + INVILIDATE_TIME : entity.getLong("endTime");
                        prefs.setLong(type + "PromotionEndTime", endTime);
                    }
                    if (entity.containsKey("links")) {
                        // Links and images are kept as JSON array text under type-prefixed keys.
                        String linksStr = entity.getJSONArray("links").toString();
                        prefs.setString(type + "PromotionLinks", linksStr);
                    }
                    if (entity.containsKey("images")) {
                        String imagesStr = entity.getJSONArray("images").toString();
                        prefs.setString(type + "PromotionImages", imagesStr);
                    }

                }
                // Posted once, after every entry has been written.
                EventBus.getDefault().post(new PromotionEvent());
            }
        });
    }

    @Override
    public void stopMockConfig() {
        PromotionManager.initPromotionSettingForSpacex();
    }

    /**
     * Converts a date string to epoch milliseconds through DateUtil.format. It is used for both
     * the simulated time and the newbie start and end strings.
     */
    private long getTime(String dateStr){
        Date date = DateUtil.format(dateStr);
        return date.getTime();
    }
}
