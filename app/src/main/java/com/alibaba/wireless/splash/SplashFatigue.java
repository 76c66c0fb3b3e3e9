/*
 * Tracks how often the splash screen has been shown and decides when a show type has reached its
 * limit. Limits live in fatigueMap and cycle lengths in days live in timeIntervalMap; the
 * constructor fills both with defaults and then overrides the limits from a cached JSON config.
 * Each per-type record is read as a "yyyyMMdd#count" string, and the daily total is kept under its
 * own key. addFatigue and addTotalShow write these records, while getFatigueShowCount,
 * getTotalShowCount, isFatigueInCycle and isTotalShowFull read them back. checkAdPlan sends an
 * asynchronous campaign-state request and schedules a timer task alongside it.
 */
package com.alibaba.wireless.splash;

import android.text.TextUtils;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.taobao.message.datasdk.facade.dataCompose.d;
import com.taobao.orange.OrangeConfig;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import service.ServiceLocator;
import logging.AppLogger;
import storage.CacheStore;

public final class SplashFatigue {
    /**
     * Checked at the start of every method. When InstrumentAPI.support accepts it for that
     * method's key, the call goes to surgeon$dispatch with the same arguments, and the local body
     * is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds show limits per kind. The mind, ad and operation entries are read by getFatigueCount,
     * and the totalShowCount entry is read by isTotalShowFull.
     */
    public final HashMap<String, Integer> fatigueMap = new HashMap<>();
    /**
     * Holds cycle lengths in days, read by getCycleMillis. Nothing in this class overwrites them
     * after the constructor, so they keep their defaults unless outside code changes the public
     * map.
     */
    public final HashMap<String, Integer> timeIntervalMap = new HashMap<>();
    public int adFrontSocketOverTime = 100;
    public final ContainerCacheFacade cache = new ContainerCacheFacade("1688_splash_fatigue");
    /**
     * Keyed by campaign id. checkAdPlan clears a campaign's entry before each new check.
     */
    public final ConcurrentHashMap<String, Boolean> adPlanChecking = new ConcurrentHashMap<>();

    public SplashFatigue() {
        Integer num;
        Integer num2;
        ISurgeon iSurgeon = $surgeonFlag;
        // Key "1" replaces the whole default-and-cache setup. The listener registration below
        // still runs unless key "2" is also handled.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            AppLogger.log(SplashService.TAG, "splash fatigue init data");
            // Defaults are set first so every key exists before the cache is read. With these
            // defaults the daily total limit is 0, and the mind cycle is 7 days while the others
            // are 1 day.
            Integer num3 = 0;
            this.fatigueMap.put("mindFatigueCount", num3);
            this.fatigueMap.put("adFatigueCount", num3);
            this.fatigueMap.put("operationFatigueCount", num3);
            this.fatigueMap.put("totalShowCount", num3);
            this.timeIntervalMap.put("mindTimeInterval", 7);
            Integer num4 = 1;
            this.timeIntervalMap.put("adTimeInterval", num4);
            this.timeIntervalMap.put("operationTimeInterval", num4);
            this.timeIntervalMap.put("totalShowTimeInterval", num4);
            final ISurgeon iSurgeon2 = $surgeonFlag;
            // Key "3" replaces only the cache load, so the defaults above remain in place.
            if (InstrumentAPI.support(iSurgeon2, "3")) {
                iSurgeon2.surgeon$dispatch("3", new Object[]{this});
            } else {
                String str = CacheStore.getString(this.cache, "1688_splash_fatigue_orange", null);
                JSONObject parseObject = JSON.parseObject(str);
                AppLogger.log(SplashService.TAG, "splash fatigue get cache orange data:" + str);
                // The null check keeps the defaults when nothing usable was parsed from the cache.
                if (parseObject != null) {
                    // Only positive cached values replace a default. A cached 0 or a negative
                    // limit leaves the default in force.
                    if (parseObject.containsKey("mindFatigueCount") && (num2 = parseObject.getInteger("mindFatigueCount")).intValue() > 0) {
                        this.fatigueMap.put("mindFatigueCount", num2);
                    }
                    if (parseObject.containsKey("adFatigueCount") && (num = parseObject.getInteger("adFatigueCount")).intValue() > 0) {
                        this.fatigueMap.put("adFatigueCount", num);
                    }
                    if (parseObject.containsKey("operationFatigueCount") && (num2 = parseObject.getInteger("operationFatigueCount")).intValue() > 0) {
                        this.fatigueMap.put("operationFatigueCount", num2);
                    }
                    if (parseObject.containsKey("totalShowCount") && (num2 = parseObject.getInteger("totalShowCount")).intValue() > 0) {
                        this.fatigueMap.put("totalShowCount", num2);
                    }
                    if (parseObject.containsKey("pvCount")) {
                        Long value = parseObject.getLong("pvCount");
                        if (value.longValue() > 0) {
                            value.longValue();
                        }
                    }
                    // adFrontSocketOverTime defaults to 100 and is taken from the cache only when
                    // the cached value is positive.
                    if (parseObject.containsKey("adFrontSocketOverTime") && (num2 = parseObject.getInteger("adFrontSocketOverTime")).intValue() > 0) {
                        this.adFrontSocketOverTime = num2.intValue();
                    }
                }
            }
            AppLogger.log(SplashService.TAG, "splash fatigue init fatigueMap:" + this.fatigueMap.toString());
            AppLogger.log(SplashService.TAG, "splash fatigue init timeIntervalMap:" + this.timeIntervalMap.toString());
        }
        ISurgeon iSurgeon3 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon3, "2")) {
            iSurgeon3.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        AppLogger.log(SplashService.TAG, "splash fatigue init orange listener");
        // The listener is registered last, after the fields it may read have been filled in.
        OrangeConfig.getInstance().registerListener(new String[]{"1688_splah_fatigue"}, new FatigueConfigListener(), true);
    }

    /**
     * Records one more show for a type (1 mind, 2 operation, 3 advertisement) in its cached
     * record.
     */
    public final void addFatigue(int i) {
        String str;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        AppLogger.log(SplashService.TAG, "splash add fatigue for type:" + getTypeName(i));
        String str2 = "1688_splash_fatigue_type_" + i;
        String str3 = CacheStore.getString(this.cache, str2, null);
        // With no stored record, the new value is built from today's date and "#1".
        if (str3 == null) {
            str = android.taobao.zenlarex.jsbridge.api.e.c(new SimpleDateFormat("yyyyMMdd").format(new Date()), "#1");
        } else {
            String[] split = str3.split("#");
            if (split.length != 2) {
                str = android.taobao.zenlarex.jsbridge.b_2.e(new SimpleDateFormat("yyyyMMdd").format(new Date()), "#").append(Integer.parseInt(split[1]) + 1).toString();
            } else if (!isFatigueInCycle(i)) {
                str = android.taobao.zenlarex.jsbridge.api.e.c(new SimpleDateFormat("yyyyMMdd").format(new Date()), "#1");
            } else {
                // Inside the cycle, the start date is kept and only the count grows, so
                // "yyyyMMdd#2" becomes "yyyyMMdd#3" with the same date.
                str = split[0] + "#" + (Integer.parseInt(split[1]) + 1);
            }
        }
        // The logged day count is the cycle length in days. For the mind type with its default,
        // (604799999 + 1) / 86400000 gives 7.
        AppLogger.log(SplashService.TAG, "splash add fatigue " + getTypeName(i) + " show count:" + str + " ,days overdue:" + ((getCycleMillis(i) + 1) / 86400000));
        CacheStore.putString(str2, str);
    }

    /**
     * Rewrites the total record with today's date and today's count plus one. Because
     * getTotalShowCount returns 0 for any other date, the first show of a new day stores a count
     * of 1.
     */
    public final void addTotalShow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        String str = android.taobao.zenlarex.jsbridge.b_2.e(new SimpleDateFormat("yyyyMMdd").format(new Date()), "#").append(getTotalShowCount() + 1).toString();
        AppLogger.log(SplashService.TAG, "splash add fatigue total show count:" + str);
        CacheStore.putString("1688_splash_fatigue", str);
    }

    /**
     * Checks one campaign's state. It clears the campaign's checking flag, starts a timer task
     * with no delay, and then sends the request. The response goes to AdFrontResultListener and
     * the timeout goes to AdFrontTimeoutTask, both given this instance and the campaign id.
     */
    public final void checkAdPlan(final AdFrontResultCallback resultDispatcher, final String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, resultDispatcher, str});
            return;
        }
        AppLogger.log(SplashService.TAG, "start check ad plan");
        this.adPlanChecking.remove(str);
        final Timer timer = new Timer();
        timer.schedule(new AdFrontTimeoutTask(this, resultDispatcher, str, timer), 0L);
        ISurgeon iSurgeon2 = $surgeonFlag;
        // Key "15" replaces only the network part, so the timer task scheduled above is already
        // running.
        if (InstrumentAPI.support(iSurgeon2, "15")) {
            iSurgeon2.surgeon$dispatch("15", new Object[]{this, str});
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
        mtopApi.VERSION = "2.0";
        mtopApi.put("appId", 30237);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("proxyType", "PT_KAIPING_CAMPAIGNSTATE_IGRAPH");
        jSONObject.put("campaign_id", str);
        mtopApi.put("params", jSONObject.toJSONString());
        AppLogger.log(SplashService.TAG, "ad front request params:" + mtopApi);
        NetService navigate = ServiceLocator.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
        AppLogger.log(SplashService.TAG, "start fatigue read request");
        // The send time is captured just before the asynchronous call and passed to the listener
        // together with the campaign id.
        final long currentTimeMillis = System.currentTimeMillis();
        navigate.asynConnect(netRequest, new AdFrontResultListener(this, currentTimeMillis, str));
    }

    /**
     * Returns the start date part of a type's record. It returns an empty string when the record
     * is missing or does not split into exactly two parts on "#".
     */
    public final String getFatigueOverTime(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(i)});
        }
        AppLogger.log(SplashService.TAG, "splash get fatigue overTime type:" + getTypeName(i));
        String[] split = CacheStore.getString(this.cache, "1688_splash_fatigue_type_" + i, "").split("#");
        if (split.length != 2) {
            return "";
        }
        return split[0];
    }

    /**
     * Returns the stored show count for a type within its current cycle. It returns 0 when the
     * cycle has lapsed, the record is missing or malformed, or the count is not a number.
     */
    public final int getFatigueShowCount(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return ((Integer) iSurgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(i)})).intValue();
        }
        AppLogger.log(SplashService.TAG, "splash get fatigue for " + getTypeName(i));
        // The cycle is checked before the record is read, so a stale count from an expired cycle
        // is never reported.
        if (!isFatigueInCycle(i)) {
            return 0;
        }
        String str = d.a("1688_splash_fatigue_type_", i);
        String str2 = CacheStore.getString(this.cache, str, null);
        AppLogger.log(SplashService.TAG, "splash get fatigue " + getTypeName(i) + " show count cache:" + str2);
        if (TextUtils.isEmpty(str2)) {
            return 0;
        }
        String[] split = str2.split("#");
        AppLogger.log(SplashService.TAG, "splash get fatigue " + getTypeName(i) + " show count cache parser:" + Arrays.toString(split));
        if (split.length != 2) {
            return 0;
        }
        int i2 = 0;
        try {
            i2 = Integer.parseInt(split[1]);
        } catch (Exception unused) {
        }
        AppLogger.log(SplashService.TAG, "splash get fatigue " + getTypeName(i) + " show count:" + i2);
        return i2;
    }

    /**
     * Returns today's total show count. A record dated on any other day counts as 0, which resets
     * the total at each date change.
     */
    public final int getTotalShowCount() {
        String str;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Integer) iSurgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        String str2 = CacheStore.getString(this.cache, "1688_splash_fatigue", null);
        AppLogger.log(SplashService.TAG, "splash get fatigue total show count cache:" + str2);
        if (TextUtils.isEmpty(str2)) {
            return 0;
        }
        String[] split = str2.split("#");
        AppLogger.log(SplashService.TAG, "splash get fatigue total show count cache parser:" + Arrays.toString(split));
        if (split.length != 2) {
            return 0;
        }
        str = new SimpleDateFormat("yyyyMMdd").format(new Date());
        AppLogger.log(SplashService.TAG, "splash get fatigue total show count now day:" + str);
        int i = 0;
        // Only an exact match with today's "yyyyMMdd" string counts. Yesterday's "yyyyMMdd#5", for
        // example, yields 0 today.
        if (str.equals(split[0])) {
            i = Integer.parseInt(split[1]);
        }
        AppLogger.log(SplashService.TAG, "splash get fatigue total ret count:" + i);
        return i;
    }

    /**
     * Maps type 1 to the mind limit, 2 to the operation limit and 3 to the ad limit. Any other
     * type gets 0.
     */
    public final Integer getFatigueCount(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(i)});
        }
        HashMap<String, Integer> hashMap = this.fatigueMap;
        if (i == 1) {
            return hashMap.get("mindFatigueCount");
        }
        if (i == 2) {
            return hashMap.get("operationFatigueCount");
        }
        if (i == 3) {
            return hashMap.get("adFatigueCount");
        }
        return 0;
    }

    /**
     * Gives a cycle length as the number of days times 86400000, minus 1 ms, so the cycle ends at
     * the last millisecond of its final day. Values below 1 or missing fall back to the defaults:
     * 7 days gives 604799999 and 1 day gives 86399999.
     */
    public final long getCycleMillis(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Long) iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(i)})).longValue();
        }
        Integer num = this.timeIntervalMap.get("mindTimeInterval");
        Integer num2 = this.timeIntervalMap.get("operationTimeInterval");
        Integer num3 = this.timeIntervalMap.get("adTimeInterval");
        if (i == 1) {
            if (num == null || num.intValue() < 1) {
                num = 7;
            }
            return (num.intValue() * 86400000) - 1;
        } else if (i == 2) {
            if (num2 == null || num2.intValue() < 1) {
                num2 = 1;
            }
            return (num2.intValue() * 86400000) - 1;
        } else if (i == 3) {
            if (num3 == null || num3.intValue() < 1) {
                num3 = 1;
            }
            return (num3.intValue() * 86400000) - 1;
        } else {
            // Unknown types get a single day.
            return 86399999L;
        }
    }

    /**
     * Reports whether today still falls within the cycle that began on a type's stored start date.
     * It returns false when there is no record or when any parse step throws.
     */
    public final boolean isFatigueInCycle(int i) {
        String fatigueOverTime;
        ISurgeon iSurgeon = $surgeonFlag;
        boolean z = false;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)})).booleanValue();
        }
        try {
            fatigueOverTime = getFatigueOverTime(i);
            if (!TextUtils.isEmpty(fatigueOverTime)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                // Formatting and then parsing today cuts the time down to midnight, so both sides
                // are compared as whole days.
                Date parse = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                Date parse2 = simpleDateFormat.parse(fatigueOverTime);
                if (parse == null) {
                    return false;
                }
                if (parse2 == null) {
                    return false;
                }
                long time = parse.getTime();
                long cycleMillis = getCycleMillis(i);
                long time2 = parse2.getTime() + cycleMillis;
                AppLogger.log(SplashService.TAG, "splash cycle time:" + cycleMillis + " ,splash type:" + getTypeName(i) + " ,cycle nowTimestamp:" + time + " ,featureTimeStamp:" + time2 + " ,timeOffset:" + (time2 - time));
                // With a 1-day cycle started on day D, D's midnight is at or before D plus
                // 86399999, so the result is true. The next midnight is 1 ms past that, so the
                // cycle has ended. A 7-day cycle stays true from day D through day D+6.
                if (time <= time2) {
                    z = true;
                }
            }
        } catch (Exception unused) {
        }
        AppLogger.log(SplashService.TAG, "splash isFlashInCycle:" + z);
        return z;
    }

    /**
     * Compares today's total against the configured total limit. With the default limit of 0, any
     * count of 0 or more reports full until a positive limit is loaded from the cache.
     */
    public final boolean isTotalShowFull() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        int totalShowCount = getTotalShowCount();
        ISurgeon iSurgeon2 = $surgeonFlag;
        // Key "7" can supply the limit in place of the map value.
        Integer num = InstrumentAPI.support(iSurgeon2, "7") ? (Integer) iSurgeon2.surgeon$dispatch("7", new Object[]{this}) : this.fatigueMap.get("totalShowCount");
        return totalShowCount >= num.intValue();
    }

    /**
     * Gives the label used in log lines: 1 for mind, 2 for operation, 3 for advertisement, and
     * "undefined" for anything else.
     */
    public static String getTypeName(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            return (String) iSurgeon.surgeon$dispatch("16", new Object[]{Integer.valueOf(i)});
        }
        return i == 1 ? "mind" : i == 2 ? "operation" : i == 3 ? "advertisement" : "undefined";
    }
}
