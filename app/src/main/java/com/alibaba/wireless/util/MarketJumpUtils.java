/*
 * Sends the user to an app store page for this app, choosing the route from server-supplied rules
 * or from what the device can resolve. jumpByScoreParam hashes the score_param text and reparses
 * it into scoreParamMap only when the hash changes. It then looks up the device's brand and model
 * and calls openMarketDetail, openAppMarket or an explicit component intent. openAppMarket probes
 * for installed market apps and falls back to a toast or the Samsung store, while openMarketDetail
 * starts a chooser for a market details link. Every method first asks InstrumentAPI whether its
 * numeric id is taken over through $surgeonFlag, and nested ids such as 7 for hashing and 4 for
 * the component jump are checked separately.
 */
package com.alibaba.wireless.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.event.handler.app.aso.MarketActivity;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.v5.score.ScoreParam;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import urls.JsonParams;

/**
 * Chooses how to open an app store. lastScoreHash and scoreParamMap cache the last parsed
 * score_param, and they are static and unsynchronized.
 */
public final class MarketJumpUtils {
    /**
     * Read by each method and passed to InstrumentAPI.support with that method's id; while the id
     * is not supported, the local body runs.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until the first call that carries rules, so that call never matches and always parses.
     */
    public static String lastScoreHash;
    /**
     * Raw map from a lower-cased "brand&model" key to ScoreParam; on a hash change it is cleared
     * and refilled rather than replaced, so any holder of the old reference sees the new contents.
     */
    public static HashMap scoreParamMap;

    /**
     * Ignores a null activity; otherwise skips the score rules entirely and uses the generic
     * market flow.
     */
    public static void openMarketForActivity(MarketActivity marketActivity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            if (marketActivity == null) {
                return;
            }
            openAppMarket(marketActivity);
            return;
        }
        iSurgeon.surgeon$dispatch("1", new Object[]{marketActivity});
    }

    /**
     * A null context returns without doing anything, while a null JSON object falls through to the
     * generic flow.
     */
    public static void jumpByScoreParam(Context context, JSONObject jSONObject) {
        String str;
        boolean z;
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            if (context == null) {
                return;
            }
            // A missing or empty score_param skips the rules and goes straight to the generic
            // market flow.
            if (jSONObject == null || !jSONObject.containsKey("score_param") || TextUtils.isEmpty(jSONObject.get("score_param").toString())) {
                openAppMarket(context);
                return;
            }
            // The value is turned back into text with toString, so the same string feeds both the
            // hash and JSON.parseArray.
            String obj = jSONObject.get("score_param").toString();
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon2, "7")) {
                str = "";
                try {
                    // The lowercase hex MD5 of the rules text is used only to detect a change.
                    // Each byte gives two digits, for example 0x0a becomes "0a", for 32 characters
                    // in total.
                    MessageDigest instance = MessageDigest.getInstance("MD5");
                    instance.update(obj.getBytes("UTF-8"));
                    byte[] digest = instance.digest();
                    StringBuffer stringBuffer = new StringBuffer();
                    // Example: byte -6 masked with 255 is 250, giving "fa"; byte 5 gives "5",
                    // which is padded to "05".
                    for (int i = 0; i < digest.length; i++) {
                        if (Integer.toHexString(digest[i] & 255).length() == 1) {
                            stringBuffer.append("0");
                            stringBuffer.append(Integer.toHexString(digest[i] & 255));
                        } else {
                            stringBuffer.append(Integer.toHexString(digest[i] & 255));
                        }
                    }
                    str = stringBuffer.toString();
                } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                    // the hash stays empty
                }
            } else {
                str = (String) iSurgeon2.surgeon$dispatch("7", new Object[]{obj});
            }
            // The same text as last time reuses the cached map instead of reparsing. If hashing
            // failed, str is "" and still serves as the cache key.
            if (str.equals(lastScoreHash)) {
                // No reparse, so the map filled by an earlier call is used as it is.
                z = false;
            } else {
                HashMap hashMap = scoreParamMap;
                if (hashMap != null) {
                    hashMap.clear();
                } else {
                    scoreParamMap = new HashMap();
                }
                // The hash is recorded before parsing, so if parseArray throws, a later call with
                // the same text finds a matching hash and an emptied map and goes to
                // openAppMarket.
                lastScoreHash = str;
                z = true;
            }
            if (z) {
                List arrayList = new ArrayList();
                // Keys are "brand&model" lower-cased to match the lower-cased lookups below.
                List parseArray = JSON.parseArray(obj, ScoreParam.class);
                if (parseArray != null && parseArray.size() > 0) {
                    Iterator it = parseArray.iterator();
                    while (it.hasNext()) {
                        ScoreParam scoreParam = (ScoreParam) it.next();
                        // Example: brand "Xiaomi" and model "MI 8" give "xiaomi&mi 8", and a rule
                        // with model "*" gives "xiaomi&*". A later rule with the same key
                        // overwrites an earlier one.
                        scoreParamMap.put(String.valueOf(scoreParam.mobileBrand + "&" + scoreParam.mobileModel).toLowerCase(), scoreParam);
                    }
                }
            }
            HashMap hashMap2 = scoreParamMap;
            // An empty map, for example when the parsed array was empty, sends the user to the
            // generic flow.
            if (hashMap2 != null && hashMap2.size() > 0) {
                // An exact brand&model entry wins over the brand-wide "brand&*" entry.
                String lowerCase = String.valueOf(Build.getBRAND() + "&*").toLowerCase();
                String lowerCase2 = String.valueOf(Build.getBRAND() + "&" + Build.getMODEL()).toLowerCase();
                ScoreParam scoreParam2 = null;
                if (scoreParamMap.containsKey(lowerCase2)) {
                    scoreParam2 = (ScoreParam) scoreParamMap.get(lowerCase2);
                } else if (scoreParamMap.containsKey(lowerCase)) {
                    scoreParam2 = (ScoreParam) scoreParamMap.get(lowerCase);
                } else {
                    // Neither key matched, so scoreParam2 stays null and the jump block below is
                    // skipped.
                    openAppMarket(context);
                }
                if (scoreParam2 != null) {
                    // jumpType 1 opens the market detail page, 2 opens the explicit component
                    // below, and any other value uses the generic market flow.
                    int i2 = scoreParam2.jumpType;
                    if (i2 == 1) {
                        openMarketDetail(context);
                    } else if (i2 != 2) {
                        openAppMarket(context);
                    } else {
                        // These four fields are read only for jumpType 2 and are passed as they
                        // are to the dispatched id 4 when that path is taken over.
                        String str2 = scoreParam2.jumpURI;
                        String str3 = scoreParam2.action;
                        String str4 = scoreParam2.pageName;
                        String str5 = scoreParam2.calzzName;
                        ISurgeon iSurgeon3 = $surgeonFlag;
                        if (!InstrumentAPI.support(iSurgeon3, "4")) {
                            // Needs a package and class name plus either a URI or an action. The
                            // URI takes precedence when both are given.
                            if ((!TextUtils.isEmpty(str2) || !TextUtils.isEmpty(str3)) && !TextUtils.isEmpty(str4) && !TextUtils.isEmpty(str5)) {
                                Intent intent = new Intent();
                                intent.setClassName(str4, str5);
                                if (!TextUtils.isEmpty(str2)) {
                                    intent.setData(Uri.parse(android.taobao.zenlarex.jsbridge.b_2.e(str2, "?appId=").append(context.getPackageName()).toString()));
                                } else if (!TextUtils.isEmpty(str3)) {
                                    intent.setAction(str3);
                                    intent.putExtra("packageName", context.getPackageName());
                                }
                                try {
                                    // A missing target activity is caught and shown as a toast
                                    // instead of crashing.
                                    IntentPackageAdapter.startActivity(context, intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToastSafe(0, "亲,请安装应用市场", false);
                                }
                            } else {
                                openAppMarket(context);
                            }
                        } else {
                            iSurgeon3.surgeon$dispatch("4", new Object[]{context, str2, str3, str4, str5});
                        }
                    }
                }
            } else {
                openAppMarket(context);
            }
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{context, jSONObject});
        }
    }

    /**
     * Picks one of four outcomes by probing whether any activity can open a market details URI,
     * then acts on that choice in the switch below.
     */
    public static void openAppMarket(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("market://details?id=android.browser"));
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept the
            // default category are counted.
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 65536);
            boolean z2 = queryIntentActivities != null && queryIntentActivities.size() > 0;
            int i;
            if (z2) {
                // flag 1 marks a preinstalled system app
                if (queryIntentActivities.size() != 1 || (queryIntentActivities.get(0).activityInfo.applicationInfo.flags & 1) <= 0) {
                    i = 1;
                } else if (!"samsung".equals(Build.getBRAND())) {
                    i = 2;
                } else {
                    i = 3;
                }
            } else if (!"samsung".equals(Build.getBRAND())) {
                i = 0;
            } else {
                i = 3;
            }
            // 0 means no store was found; 1 opens the detail chooser; 2 means only a system store
            // is present; 3 means a Samsung device, which uses the Galaxy Store component.
            switch (i) {
                case 0:
                    ToastUtils.showToastSafe(0, "亲,请安装应用市场", false);
                    return;
                case 1:
                    openMarketDetail(context);
                    return;
                case 2:
                    ToastUtils.showToastSafe(0, "亲,请安装国内常用应用市场", false);
                    return;
                case 3:
                    // The Samsung store is addressed by an explicit package and class name, with
                    // this app's package name as the appId query value.
                    Uri parse = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + context.getPackageName());
                    Intent intent2 = new Intent();
                    intent2.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                    intent2.setData(parse);
                    try {
                        IntentPackageAdapter.startActivity(context, intent2);
                        return;
                    } catch (ActivityNotFoundException e2) {
                        e2.printStackTrace();
                        ToastUtils.showToastSafe(0, "亲,请安装应用市场", false);
                        return;
                    }
                default:
                    ToastUtils.showToastSafe(0, "亲,请安装应用市场", false);
                    return;
            }
        } else {
            iSurgeon.surgeon$dispatch("5", new Object[]{context});
        }
    }

    /**
     * Opens this app's market details page through a chooser, or shows a toast if nothing resolves
     * the intent.
     */
    public static void openMarketDetail(Context context) {
        Intent intent;
        ISurgeon iSurgeon = $surgeonFlag;
        // Id 3 covers the whole method, while id 6 separately covers building the intent, so the
        // chooser launch below still runs when only the build is taken over.
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon2, "6")) {
                String packageName = context.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                Uri buildUri = JsonParams.buildUri("market://details?id=", packageName);
                intent = new Intent("android.intent.action.VIEW").setData(buildUri);
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Resolving first means a device with no handler gets a toast instead of an
                // ActivityNotFoundException from startActivity.
                if (intent.resolveActivity(packageManager) == null) {
                    intent = null;
                }
            } else {
                intent = (Intent) iSurgeon2.surgeon$dispatch("6", new Object[]{context});
            }
            // A null intent returned through dispatch id 6 also ends in the toast.
            if (intent == null) {
                ToastUtils.showToastSafe(0, "亲,请安装应用市场", false);
            } else {
                // Adding the flag here also covers an intent that came from dispatch id 6 rather
                // than from the local build.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser lets the user pick among several markets.
                IntentPackageAdapter.startActivity(context, Intent.createChooser(intent, "请选择应用市场"));
            }
        } else {
            iSurgeon.surgeon$dispatch("3", new Object[]{context});
        }
    }
}
