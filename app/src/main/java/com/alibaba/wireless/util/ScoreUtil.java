package com.alibaba.wireless.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.v5.score.ScoreParam;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreUtil {
    /**
     * Instrumentation hook: when InstrumentAPI.support accepts it for a method's id, that method
     * forwards its arguments here and returns without running its own body.
     */
    private transient static ISurgeon $surgeonFlag;
    private static final int MARKET_TYPE_NO_MARKET = 0;
    private static final int MARKET_TYPE_START_MARKET = 1;
    private static final int MARKET_TYPE_INSTALL_MARKET = 2;
    private static final int MARKET_TYPE_SAMSUNG_MARKET = 3;
    /**
     * MD5 hex of the last config string used to build scoreMap; it is compared on each call so
     * that an unchanged config is not parsed again.
     */
    private static String scoreMD5;
    /**
     * Rules keyed by lowercased "brand&model" or "brand&*", shared by all calls and cleared before
     * each rebuild.
     */
    private static Map<String, ScoreParam> scoreMap;
    public static final String MARKET_SCORE_DATA_KEY = "android_market_score";
    public static final String MARKET_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.AndroidPluginList";

    /**
     * Without a config, this always goes straight to the fallback store logic; a null context does
     * nothing.
     */
    public static void scoreApplicationMarket(Context context){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{context});
            return;
        }
        if(context == null){
            return;
        }
        defaultMarket(context);
    }
    public static void scoreApplicationMarket(Context context, JSONObject paramJson){
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{context, paramJson});
            return;
        }
        if(context == null){
            return;
        }
        // A missing or blank score_param falls back to defaultMarket and leaves the cached map and
        // hash untouched.
        if(paramJson == null || !paramJson.containsKey("score_param")
                || TextUtils.isEmpty(paramJson.get("score_param").toString())){
            defaultMarket(context);
            return;
        }
        boolean needReBuild = false;
        String ov = paramJson.get("score_param").toString();
        // stringToMd5 returns an empty string if hashing fails, and that still differs from the
        // null scoreMD5 of the first call.
        String md5 = stringToMd5(ov);
        // With the same hash as last time, the cached map is kept. Otherwise the map is created or
        // emptied and the new hash is stored before parsing, so a config that yields no rules
        // leaves an empty map and sends repeat calls to the fallback.
        if(md5.equals(scoreMD5)){
            needReBuild = false;
        }else if(scoreMap != null){
            scoreMap.clear();
            scoreMD5 = md5;
            needReBuild = true;
        }else{
            scoreMap = new HashMap<String, ScoreParam>();
            scoreMD5 = md5;
            needReBuild = true;
        }

        if(needReBuild){
            List<ScoreParam> list = new ArrayList<ScoreParam>();
            // parseArray maps each JSON object to a ScoreParam; the null and size checks cover a
            // result with no rules.
            list = JSONObject.parseArray(ov,ScoreParam.class);
            if(list != null && list.size() > 0 ){
                for(ScoreParam sp : list){
                    // Keys are "brand&model" from the config, lowercased. A model of "*" makes a rule
                    // that covers the whole brand.
                    scoreMap.put(String.valueOf(sp.mobileBrand+"&"+sp.mobileModel).toLowerCase(),sp);
                }
            }
        }

        if(scoreMap != null && scoreMap.size() > 0){

            // An exact brand&model key wins over the brand-wide key. For example, brand "Xiaomi"
            // with model "MI 8" looks up "xiaomi&mi 8" first, then "xiaomi&*", and falls back to
            // defaultMarket if neither is present.
            String brand = String.valueOf(Build.getBRAND()+"&*").toLowerCase();
            String fullIdentifier = String.valueOf(Build.getBRAND()+"&"+Build.getMODEL()).toLowerCase();
            ScoreParam item;
            if(scoreMap.containsKey(fullIdentifier)){
                item = scoreMap.get(fullIdentifier);
            }else if(scoreMap.containsKey(brand)){
                item = scoreMap.get(brand);
            }else {
                defaultMarket(context);
                return;
            }

            // jumpType 1 opens the chooser over market apps, 2 opens the activity named in the
            // rule, and any other value uses the fallback.
            switch (item.jumpType){
                case 1:
                    systemMarket(context);
                    break;
                case 2:
                    designationMarket(context,
                            item.jumpURI,
                            item.action,
                            item.pageName,
                            item.calzzName
                            );
                    break;
                default:
                    defaultMarket(context);
                    break;
            }
        }else{
            defaultMarket(context);
            return;
        }
    }
    private static void systemMarket(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{context});
            return;
        }
        Intent marketIntent = getMarketIntent(context);
        if (marketIntent == null) {
            ToastUtil.showToast("亲,请安装应用市场");
        } else {
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            IntentPackageAdapter.startActivity(context,Intent.createChooser(marketIntent, "请选择应用市场"));
        }
    }

    private static void designationMarket(Context context,String uri,String action,
                                          String pacage,String classz) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{context, uri, action, pacage, classz});
            return;
        }

        // The rule needs a package and a class name plus either a URI or an action; otherwise it
        // falls back to defaultMarket.
        if((TextUtils.isEmpty(uri) && TextUtils.isEmpty(action)) ||TextUtils.isEmpty(pacage) || TextUtils.isEmpty(classz)){
            defaultMarket(context);
            return;
        }

        Intent intent = new Intent();
        intent.setClassName(pacage,classz);
        if(!TextUtils.isEmpty(uri)){
            intent.setData(Uri.parse(uri+"?appId="+context.getPackageName()));
        }else if(!TextUtils.isEmpty(action)){
            intent.setAction(action);
            intent.putExtra("packageName", context.getPackageName());
        }

        // A target activity that is not installed surfaces as ActivityNotFoundException and
        // becomes a toast instead of a crash.
        try {

            IntentPackageAdapter.startActivity(context,intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast("亲,请安装应用市场");
        }

    }
    private static void defaultMarket(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{context});
            return;
        }
        int marketType = MARKET_TYPE_NO_MARKET;
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the same ones
        // startActivity would consider.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            if (list.size() == 1
                    && (list.get(0).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                // The brand test is an exact, case-sensitive match on "samsung", unlike the
                // lowercased keys used for config rules.
                if("samsung".equals(Build.getBRAND())){
                    marketType = MARKET_TYPE_SAMSUNG_MARKET;
                }else{
                    marketType = MARKET_TYPE_INSTALL_MARKET;
                }
            } else {
                marketType = MARKET_TYPE_START_MARKET;
            }
        } else {
            if ("samsung".equals(Build.getBRAND())) {
                marketType = MARKET_TYPE_SAMSUNG_MARKET;
            } else {
                marketType = MARKET_TYPE_NO_MARKET;
            }
        }

        switch (marketType) {
            case MARKET_TYPE_INSTALL_MARKET:

                ToastUtil.showToast("亲,请安装国内常用应用市场");
                break;
            case MARKET_TYPE_NO_MARKET:

                ToastUtil.showToast("亲,请安装应用市场");
                break;
            case MARKET_TYPE_START_MARKET:
                systemMarket(context);
                break;
            case MARKET_TYPE_SAMSUNG_MARKET:
                // Opens the Samsung store's main activity with this app's package as appId; if
                // that store is absent, ActivityNotFoundException is caught below.
                Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="
                        + context.getPackageName());
                Intent intentSS = new Intent();
                intentSS.setClassName("com.sec.android.app.samsungapps",
                        "com.sec.android.app.samsungapps.Main");
                intentSS.setData(uri);
                try {
                    IntentPackageAdapter.startActivity(context,intentSS);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();

                    ToastUtil.showToast("亲,请安装应用市场");
                }
                break;
            default:
                ToastUtil.showToast("亲,请安装应用市场");
                break;
        }
    }

    private static Intent getMarketIntent(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (android.content.Intent) $surgeonFlag.surgeon$dispatch("6",new Object[]{context});
        }
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(pm) != null) {
            return intent;
        }
        return null;
    }

    /**
     * Hex-encodes the MD5 of the UTF-8 bytes as 32 lowercase characters, or returns an empty
     * string if MD5 or UTF-8 is unavailable.
     */
    private static String stringToMd5(String plainText) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7",new Object[]{plainText});
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes("UTF-8"));
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so negatives are shifted into 0..255 and values below 16
                // get a leading zero. For example, byte -1 becomes 255, written "ff", and byte 10
                // is written "0a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
