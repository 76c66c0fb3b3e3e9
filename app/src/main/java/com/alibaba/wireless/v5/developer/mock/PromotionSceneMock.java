/*
 * Simulates marketing promotions by listening to the whole 1216marketing spacex group and
 * rewriting the time windows it carries against the simulator's configured time. The results are
 * written into PromotionPreferences. A 98dacu_xinren object gives a newcomer promotion's start,
 * end, daily count, cache expiry, target URL and content. Each dacu_time_config entry gives a
 * typed promotion's start, end, links and images, and a PromotionEvent is posted on the default
 * EventBus once those entries are stored. stopMockConfig hands over to
 * PromotionManager.initPromotionSettingForSpacex.
 */
package com.alibaba.wireless.v5.developer.mock;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.common.config.SimulatorConfig;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.home.widget.PromotionEvent;
import com.alibaba.wireless.v5.home.widget.PromotionManager;
import com.alibaba.wireless.v5.home.widget.PromotionPreferences;
import com.alibaba.wireless.v5.home.widget.pojo.NewBiePOJO;
import com.alibaba.wireless.v5.search.searchimage.capture.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 营销场景模拟
 */
public class PromotionSceneMock implements ISceneMock {

    /**
     * Two minutes in milliseconds (120000): the length given to any window still open at the
     * simulated time.
     */
    private static final long INVILIDATE_TIME = 1000 * 60 * 2;

    private static final String BIZ_GROUP = "1216marketing";

    @Override
    public void startMockConfig() {
        SpacexService service = SpacexServiceSupport.instance();
        service.unRegistBizGroupListener(BIZ_GROUP, null);
        // Registered with a null data key; the callback casts what it gets to a JSONObject and
        // looks up scene names as its top-level keys.
        service.registBizGroupListener(BIZ_GROUP, null, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {
                //INVILIDATE_TIME 所有场景结束时间都设置+2分钟
                String simulatorTime = SimulatorConfig.getInstance().getConfig().get("time");
                JSONObject jsonObject = (JSONObject)json;
                PromotionPreferences promotionPreferences = PromotionPreferences.getInstance();
                if(jsonObject.containsKey("98dacu_xinren")){
                    JSONObject _98dacu_xinren = jsonObject.getJSONObject("98dacu_xinren");
                    String newbiePOJOJSONE = _98dacu_xinren.toString();
                    // Configured start and end strings are parsed with yyyy-MM-dd HH:mm:ss, while
                    // comparisons with the simulator time go through getTime.
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    NewBiePOJO newBiePOJO = JSON.parseObject(newbiePOJOJSONE,NewBiePOJO.class);
                    if(!TextUtils.isEmpty(newBiePOJO.startTime)){
                        try {
                            // If the simulated time is past the configured start, the start
                            // becomes the current server time; otherwise the configured start is
                            // kept. A string that fails to parse stores -1.
                            Date startTime = getTime(simulatorTime) > getTime(newBiePOJO.startTime)?new Date(TimeStampManager.getServerTime()):dateFormat.parse(newBiePOJO.startTime);
                            promotionPreferences.setLong("98dacu_xinren_startTime",startTime.getTime());
                        } catch (ParseException e) {
                            promotionPreferences.setLong("98dacu_xinren_startTime",-1);
                        }
                    }
                    if(!TextUtils.isEmpty(newBiePOJO.endTime)){
                        try {
                            // If the simulated time is before the configured end, the end becomes
                            // server time plus two minutes. A simulated 10:00 inside a 09:00–12:00
                            // window, with server time T, stores start T and end T + 120000.
                            Date endTime = getTime(simulatorTime) < getTime(newBiePOJO.endTime)?new Date(TimeStampManager.getServerTime() + INVILIDATE_TIME):dateFormat.parse(newBiePOJO.endTime);
                            promotionPreferences.setLong("98dacu_xinren_endTime",endTime.getTime());
                        } catch (ParseException e) {
                            promotionPreferences.setLong("98dacu_xinren_endTime",-1);
                        }
                    }
                    // An empty or non-numeric countPerDay is stored as -1.
                    if(!TextUtils.isEmpty(newBiePOJO.countPerDay)){
                        try {
                            int promotionRate = Integer.valueOf(newBiePOJO.countPerDay);
                            promotionPreferences.setInt("98dacu_xinren_countPerDay",promotionRate);
                        } catch (NumberFormatException e) {
                            promotionPreferences.setInt("98dacu_xinren_countPerDay",-1);
                        }
                    } else {
                        promotionPreferences.setInt("98dacu_xinren_countPerDay",-1);
                    }
                    // An empty cacheExpired writes nothing, so any earlier value stays; a
                    // non-numeric one stores -1.
                    if(!TextUtils.isEmpty(newBiePOJO.cacheExpired)){
                        try {
                            long interval = Long.valueOf(newBiePOJO.cacheExpired);
                            promotionPreferences.setLong("98dacu_xinren_cacheExpired",interval);
                        } catch (NumberFormatException e) {
                            promotionPreferences.setLong("98dacu_xinren_cacheExpired",-1);
                        }
                    }
                    promotionPreferences.setString("98dacu_xinren_targetUrl", newBiePOJO.targetUrl);

                    promotionPreferences.setString("98dacu_xinren_content",newBiePOJO.content);
                }
                if(jsonObject.containsKey("dacu_time_config")){
                    JSONArray strategyDatas = jsonObject.getJSONArray("dacu_time_config");
                    // Array items that are not JSON objects are skipped.
                    for(Object strategyData : strategyDatas){
                        if(strategyData instanceof JSONObject){
                            if(((JSONObject)strategyData).containsKey("type")){
                                String type = ((JSONObject) strategyData).getString("type");
                                if(((JSONObject) strategyData).containsKey("startTime")){
                                    // Times here are read as longs, not date strings, but get the
                                    // same adjustment as the newcomer window. Each value is stored
                                    // under the entry's type plus a fixed suffix, so type X gives
                                    // XPromotionStartTime.
                                    long startTime = getTime(simulatorTime) > ((JSONObject) strategyData).getLong("startTime") ? TimeStampManager.getServerTime() : ((JSONObject) strategyData).getLong("startTime");
                                    promotionPreferences.setLong(type + "PromotionStartTime", startTime);
                                }
                                if(((JSONObject) strategyData).containsKey("endTime")){
                                    long endTime = getTime(simulatorTime) < ((JSONObject) strategyData).getLong("endTime") ? TimeStampManager.getServerTime() +INVILIDATE_TIME : ((JSONObject) strategyData).getLong("endTime");
                                    promotionPreferences.setLong(type + "PromotionEndTime", endTime);
                                }
                                if(((JSONObject) strategyData).containsKey("links")){
                                    // Links and images are stored as the JSON text of their
                                    // arrays.
                                    promotionPreferences.setString(type + "PromotionLinks",((JSONObject) strategyData).getJSONArray("links").toString());
                                }
                                if(((JSONObject) strategyData).containsKey("images")){
                                    promotionPreferences.setString(type + "PromotionImages",((JSONObject) strategyData).getJSONArray("images").toString());
                                }
                            }else {
                                // An object without a type ends the whole callback, skipping later
                                // entries and the PromotionEvent post; entries already written
                                // stay written.
                                return;
                            }
                        }
                    }
                    // Posted only after the loop finishes, and only when dacu_time_config is
                    // present.
                    EventBus.getDefault().post(new PromotionEvent());
                }
            }
        });
    }



    @Override
    public void stopMockConfig() {
        PromotionManager.initPromotionSettingForSpacex();
    }

    private long getTime(String user_input) {
        // Converts a time string to epoch milliseconds through DateUtil.format and getTime.
        return DateUtil.format(user_input).getTime();
    }

}
