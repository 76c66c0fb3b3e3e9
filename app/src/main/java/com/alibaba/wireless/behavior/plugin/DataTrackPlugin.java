/*
 * Receives tracking callbacks for page enter and leave, custom events, scrolls, clicks and view
 * exposure, and turns most of them into a TaskEvent for BehaviorManager.runIfMatch. Each TaskEvent
 * carries a map whose "unifySceneName" and "unifyArg1Name" come from BehaviorManager's unification
 * of raw page names, URLs and arg1 values. Several callbacks also forward to IUserBehaviorService
 * when ServiceLocator returns one. State shared across calls is static: userTrackDo keeps the
 * latest page event, lastPageObject and lastPageName suppress repeated page enters, and
 * bxExposeList is filled by InitBx and read by the exposure callbacks. Every method first asks
 * InstrumentAPI whether $surgeonFlag handles its string id; if it does, the arguments go to
 * surgeon$dispatch and the method's own body is skipped.
 */
package com.alibaba.wireless.behavior.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.behavior.plugin.model.UserTrackDo;
import com.alibaba.wireless.behavior.util.RHBCamelCaseUtil;
import com.alibaba.wireless.rehoboam.IUserBehaviorService;
import com.alibaba.wireless.rehoboam.runtime.worker.NativeWorker;
import com.alibaba.wireless.rehoboam.utils.AbUtils;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.core.DataTrackEventListener;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.module.plugin.UTPlugin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import scheduleevent.TaskEvent;

import app.login.core.DeviceInfoProvider;

import service.ServiceLocator;

public class DataTrackPlugin extends UTPlugin implements DataTrackEventListener {
    /**
     * Checked at the top of every method; when InstrumentAPI.support accepts the method's id, the
     * dispatch result replaces the method body.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * Created once and shared; doWeexPageEvent (on fragment disappear) and onEventDispatch (for
     * event 2001) only reassign its fields.
     */
    public static UserTrackDo userTrackDo = new UserTrackDo();
    /**
     * Config key read from the BehaviorManager.EC_BIZ_GROUP group by fetchBxConfig.
     */
    public static String BX_CONFIG_KEY = "velsaro_config_android";
    /**
     * Together with lastPageName, identifies the last page enter that reached runIfMatch; it is
     * compared by reference, the name by equals.
     */
    public static Object lastPageObject = null;
    public static String lastPageName = "";
    /**
     * Appended to by fetchBxConfig and never cleared, so each InitBx call adds the configured
     * names again.
     */
    private static List<String> bxExposeList = new ArrayList();

    /**
     * Posts a PageLeaveEvent on the default EventBus only when AbUtils.doDispatchPageLeave() is
     * true; otherwise it only logs. The caller passes the already unified scene name.
     */
    private void dispatchPageLeave(@NonNull String str) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, str});
        } else if (!AbUtils.doDispatchPageLeave()) {
            TLog.logi("divine_ai", "DataTrackPlugin", "not hit ab");
        } else {
            EventBus.getDefault().post(new NativeWorker.PageLeaveEvent(str));
        }
    }

    /**
     * Derives the scene from the map's "URL" entry rather than from str, and makes it the current
     * scene. The map must be non-null, because map.get is called on it without a check.
     */
    private void doWeexPageEvent(String str, int i, String str2, String str3, String str4, Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, str, new Integer(i), str2, str3, str4, map});
            return;
        }
        String str5 = map.get("URL");
        // Boolean.valueOf yields true only for "true" in any letter case; a missing or null entry
        // gives false.
        boolean booleanValue = Boolean.valueOf(map.get("isBack")).booleanValue();
        String unifyPageName = BehaviorManager.getInstance().getUnifyPageName(str5);
        BehaviorManager.getInstance().setCurrentSceneName(unifyPageName);
        // Works on a copy, so the unify keys added below never reach the caller's map;
        // userTrackDo.args still keeps the original map.
        HashMap hashMap = new HashMap();
        hashMap.putAll(map);
        hashMap.put("unifySceneName", unifyPageName);
        hashMap.put("unifyArg1Name", unifyPageName);
        // A disappearing fragment is recorded in userTrackDo and always reported with code 11,
        // whatever isBack says.
        if ("weexFragmentDisAppear".equals(str2)) {
            UserTrackDo userTrackDo2 = userTrackDo;
            userTrackDo2.pageName = str;
            userTrackDo2.sceneName = unifyPageName;
            userTrackDo2.eventId = i;
            userTrackDo2.arg1 = str2;
            userTrackDo2.arg2 = str3;
            userTrackDo2.arg3 = str4;
            userTrackDo2.args = map;
            BehaviorManager.getInstance().runIfMatch(new TaskEvent(11, hashMap));
            return;
        }
        // For example, {"URL": u, "isBack": "true"} gives code 10, and a missing isBack gives 9.
        BehaviorManager.getInstance().runIfMatch(new TaskEvent(booleanValue ? 10 : 9, hashMap));
    }

    /**
     * Reads the "bxExpose" array from the config object and appends each element as a string. Any
     * exception, including a failed cast when the value is not a JSONObject, is swallowed and
     * leaves whatever was appended before it.
     */
    private void fetchBxConfig() {
        JSONArray jSONArray;
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        try {
            JSONObject jSONObject = (JSONObject) SpacexServiceSupport.instance().getData(BehaviorManager.EC_BIZ_GROUP, BX_CONFIG_KEY);
            if (jSONObject != null && (jSONArray = jSONObject.getJSONArray("bxExpose")) != null) {
                for (int i = 0; i < jSONArray.size(); i++) {
                    bxExposeList.add(jSONArray.getString(i));
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Builds the argument map for a page enter. For an Activity with an intent, "url" is the first
     * non-empty extra among "URL", "nav_url" and "jump_url". Any other object yields only the two
     * unify keys, both set to str.
     */
    private Map<String, Object> getArgsFromActivity(Object obj, String str) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (Map) $surgeonFlag.surgeon$dispatch("18", new Object[]{this, obj, str});
        }
        HashMap hashMap = new HashMap();
        if (obj instanceof Activity) {
            Intent intent = ((Activity) obj).getIntent();
            if (intent != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("URL"))) {
                    hashMap.put("url", intent.getStringExtra("URL"));
                } else if (!TextUtils.isEmpty(intent.getStringExtra("nav_url"))) {
                    hashMap.put("url", intent.getStringExtra("nav_url"));
                } else if (!TextUtils.isEmpty(intent.getStringExtra("jump_url"))) {
                    hashMap.put("url", intent.getStringExtra("jump_url"));
                }
            }
        }
        hashMap.put("unifySceneName", str);
        hashMap.put("unifyArg1Name", str);
        return hashMap;
    }

    /**
     * Prefers "url" over "h5_url"; a null map or one with neither key gives "". A present key
     * mapped to null returns null, not "".
     */
    private String getPageUrl(Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, map});
        } else if (map == null) {
            return "";
        } else {
            if (map.containsKey("url")) {
                return map.get("url");
            }
            return map.containsKey("h5_url") ? map.get("h5_url") : "";
        }
    }

    /**
     * Works only for an Activity whose class string contains one of the two listed class names and
     * whose intent has extras and a non-empty "URL" extra; every other case returns "", and the
     * callers then fall back to the tracked page name.
     */
    private String getZenlarexOrWeexUrl(Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, obj});
        } else if ((obj instanceof Activity) && (obj.getClass().toString().contains("AliZenlarexActivity") || obj.getClass().toString().contains("Weex2Activity"))) {
            Intent intent = ((Activity) obj).getIntent();
            if (!(intent == null || intent.getExtras() == null)) {
                String stringExtra = ((Activity) obj).getIntent().getStringExtra("URL");
                if (!TextUtils.isEmpty(stringExtra)) {
                    // URLs with this fixed offer prefix all map to one page name; any other URL
                    // becomes "Page_" plus its camel-case form.
                    if (stringExtra.startsWith("https://m.market.example/offer/")) {
                        return "Page_OfferDetail_jgdz";
                    }
                    return "Page_" + RHBCamelCaseUtil.urlToCamelCase(stringExtra);
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * True only when str is non-empty, obj is an Activity and its "isBack" extra is exactly
     * "true". Unlike the Boolean.valueOf check in doWeexPageEvent, "TRUE" gives false here.
     */
    private boolean isTabPageAndIsBack(Object obj, String str) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, obj, str})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            if (!(obj instanceof Activity) || !"true".equals(((Activity) obj).getIntent().getStringExtra("isBack"))) {
                return false;
            }
            return true;
        }
    }

    /**
     * True when the Activity carries any non-empty "isBack" extra; pageEnter then reads the back
     * flag from that extra instead of from UTPageHitHelper's page state.
     */
    private boolean isUesCustomTab(Object obj, String str) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, obj, str})).booleanValue();
        }
        return (obj instanceof Activity) && !TextUtils.isEmpty(((Activity) obj).getIntent().getStringExtra("isBack"));
    }

    /**
     * Produces "key=value" strings in key-set iteration order. When "offerId" exists without
     * "item_id", it copies the value into "item_id" in the passed map itself before sizing the
     * array. Keys mapped to null leave a null slot. Example: {offerId=5} becomes a two-entry array
     * holding "offerId=5" and "item_id=5".
     */
    private String[] mapToArray(Map map) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String[]) $surgeonFlag.surgeon$dispatch("17", new Object[]{this, map});
        } else if (map == null || map.size() <= 0) {
            return new String[0];
        } else {
            if (map.containsKey("offerId") && !map.containsKey("item_id")) {
                map.put("item_id", map.get("offerId"));
            }
            int size = map.size();
            String[] strArr = new String[size];
            Iterator it = map.keySet().iterator();
            for (int i = 0; i < size; i++) {
                String obj = it.next().toString();
                if (map.get(obj) != null) {
                    strArr[i] = obj + "=" + map.get(obj).toString();
                }
            }
            return strArr;
        }
    }

    /**
     * Loads bxExposeList; until it runs, viewAppear and viewDisappear find no listed page.
     */
    public void InitBx() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            fetchBxConfig();
        }
    }

    /**
     * Of these ids, onEventDispatch turns 2001, 2201, 1007 and 19999 into task codes; 2101 gets no
     * task event and is only passed to the superclass.
     */
    @Override
    public int[] getAttentionEventIds() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (int[]) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return new int[]{2001, 2101, 2201, 1007, 19999};
    }

    @Override
    public Map<String, String> onEventDispatch(String str, int i, String str2, String str3, String str4, Map<String, String> map) {
        int c;
        Map<String, String> map2 = map;
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Map) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, str, new Integer(i), str2, str3, str4, map2});
        } else if ("weexFragmentAppear".equals(str2) || "weexFragmentDisAppear".equals(str2)) {
            doWeexPageEvent(str, i, str2, str3, str4, map2);
            return super.onEventDispatch(str, i, str2, str3, str4, map2);
        } else if (i == 2001 && "weex".equals(map2.get("spm-cnt-source"))) {
            return super.onEventDispatch(str, i, str2, str3, str4, map2);
        } else {
            // From here on the map must be non-null, because the putAll below is called on it.
            String unifyPageName = BehaviorManager.getInstance().getUnifyPageName(str);
            String unifyArg1 = BehaviorManager.getInstance().getUnifyArg1(str2);
            HashMap hashMap = new HashMap();
            hashMap.putAll(map2);
            hashMap.put("unifySceneName", unifyPageName);
            hashMap.put("unifyArg1Name", unifyArg1);
            // The scene name from the page URL wins when unification changes the URL. For example,
            // a "url" of u unified to "Page_X" makes "Page_X" the scene, while a URL returned
            // unchanged keeps the name unified from str.
            if (i == 2001) {
                String pageUrl = getPageUrl(map2);
                if (!TextUtils.isEmpty(pageUrl)) {
                    String unifyPageName2 = BehaviorManager.getInstance().getUnifyPageName(pageUrl);
                    if (!pageUrl.equals(unifyPageName2)) {
                        hashMap.put("unifySceneName", unifyPageName2);
                        unifyPageName = unifyPageName2;
                    }
                }
                UserTrackDo userTrackDo2 = userTrackDo;
                userTrackDo2.sceneName = unifyPageName;
                userTrackDo2.pageName = str;
                userTrackDo2.eventId = i;
                userTrackDo2.arg1 = str2;
                userTrackDo2.arg2 = str3;
                userTrackDo2.arg3 = str4;
                userTrackDo2.args = map2;
                if (map2 != null) {
                    userTrackDo2.spm_cnt = map2.get("spm-cnt");
                    userTrackDo.spm_url = map2.get("spm-url");
                }
                // Task codes: 2001 gives 11, 2201 gives 13, 1007 and 19999 both give 14, and any
                // other id gives -1, which skips runIfMatch.
                c = 11;
            } else if (i == 2201) {
                c = 13;
            } else if (i != 1007) {
                c = i != 19999 ? -1 : 14;
            } else {
                // Event 1007 replaces the unified arg1 with the "*" wildcard.
                hashMap.put("unifyArg1Name", "*");
                c = 14;
            }
            if (c >= 0) {
                BehaviorManager.getInstance().runIfMatch(new TaskEvent(c, hashMap));
            }
            return super.onEventDispatch(str, i, str2, str3, str4, map2);
        }
    }

    @Override
    public void pageEnter(final Object obj, String str) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, obj, str});
            return;
        }
        try {
            String zenlarexOrWeexUrl = getZenlarexOrWeexUrl(obj);
            if (!TextUtils.isEmpty(zenlarexOrWeexUrl)) {
                str = BehaviorManager.getInstance().getUnifyPageName(zenlarexOrWeexUrl);
            } else {
                str = BehaviorManager.getInstance().getUnifyPageName(str);
            }
            BehaviorManager.getInstance().setCurrentSceneName(str);
            // Back navigation comes from the intent's "isBack" extra when one is present,
            // otherwise from UT's page state for this object.
            boolean isBack = isUesCustomTab(obj, str)
                    ? isTabPageAndIsBack(obj, str)
                    : UTPageHitHelper.getInstance().getOrNewUTPageStateObject(obj).mIsBack;
            IUserBehaviorService iUserBehaviorService = ServiceLocator.get(IUserBehaviorService.class);
            if (iUserBehaviorService != null) {
                iUserBehaviorService.pageEnter(obj, str);
            }
            Map<String, Object> argsFromActivity = getArgsFromActivity(obj, str);
            String bizIdValue = (String) argsFromActivity.get(BehaviorManager.getInstance().getUnifyBizId(str));
            // The same page object entering the same scene again is not reported twice
            if (!TextUtils.isEmpty(lastPageName) && lastPageObject != null && lastPageName.equals(str) && lastPageObject == obj) {
                return;
            }
            // Code 10 marks a return to the page and 9 a fresh enter, the same codes
            // doWeexPageEvent uses.
            BehaviorManager.getInstance().runIfMatch(new TaskEvent(isBack ? 10 : 9, argsFromActivity));
            lastPageName = str;
            lastPageObject = obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pageLeave(final Object obj, String str, @Nullable final Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, obj, str, map});
            return;
        }
        try {
            String zenlarexOrWeexUrl = getZenlarexOrWeexUrl(obj);
            if (!TextUtils.isEmpty(zenlarexOrWeexUrl)) {
                str = BehaviorManager.getInstance().getUnifyPageName(zenlarexOrWeexUrl);
            } else {
                str = BehaviorManager.getInstance().getUnifyPageName(str);
            }
            HashMap hashMap = new HashMap();
            hashMap.put("unifySceneName", str);
            DeviceInfoProvider.getInstance().recordPageLeave(str);
            dispatchPageLeave(str);
            IUserBehaviorService iUserBehaviorService = ServiceLocator.get(IUserBehaviorService.class);
            if (iUserBehaviorService != null) {
                iUserBehaviorService.pageLeave(obj, str, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pageScrollEnd(String str, String str2, Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, str, str2, map});
            return;
        }
        String unifyPageName = BehaviorManager.getInstance().getUnifyPageName(str);
        HashMap hashMap = new HashMap();
        hashMap.putAll(map);
        hashMap.put("unifySceneName", unifyPageName);
        hashMap.put("unifyArg1Name", BehaviorManager.getInstance().getUnifyArg1(str2));
        BehaviorManager.getInstance().runIfMatch(new TaskEvent(16, hashMap));
        try {
            IUserBehaviorService iUserBehaviorService = ServiceLocator.get(IUserBehaviorService.class);
            if (iUserBehaviorService != null) {
                iUserBehaviorService.pageScrollEnd(unifyPageName, str2, map);
            }
        } catch (Exception e) {
            Log.e("DataTrackPlugin", "pageScrollEnd error", e);
        }
    }

    @Override
    public void pageScrollStart(String str, String str2, Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, str, str2, map});
            return;
        }
        String unifyPageName = BehaviorManager.getInstance().getUnifyPageName(str);
        HashMap hashMap = new HashMap();
        hashMap.putAll(map);
        hashMap.put("unifySceneName", unifyPageName);
        hashMap.put("unifyArg1Name", BehaviorManager.getInstance().getUnifyArg1(str2));
        BehaviorManager.getInstance().runIfMatch(new TaskEvent(15, hashMap));
        try {
            IUserBehaviorService iUserBehaviorService = ServiceLocator.get(IUserBehaviorService.class);
            if (iUserBehaviorService != null) {
                iUserBehaviorService.pageScrollStart(unifyPageName, str2, map);
            }
        } catch (Exception e) {
            Log.e("DataTrackPlugin", "pageScrollStart error", e);
        }
    }

    @Override
    public void viewAppear(String str, String str2, Map<String, String> map, View view) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, str, str2, map, view});
            return;
        }
        String unifyPageName = BehaviorManager.getInstance().getUnifyPageName(str);
        if (bxExposeList.contains(unifyPageName)) {
            BehaviorManager.getInstance().getUnifyBizId(unifyPageName);
        }
    }

    @Override
    public void viewClick(String str, String str2, Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, str, str2, map});
            return;
        }
        String unifyPageName = BehaviorManager.getInstance().getUnifyPageName(str);
        BehaviorManager.getInstance().getUnifyBizId(unifyPageName);
        HashMap hashMap = new HashMap();
        hashMap.putAll(map);
        hashMap.put("unifySceneName", unifyPageName);
        hashMap.put("unifyArg1Name", BehaviorManager.getInstance().getUnifyArg1(str2));
        BehaviorManager.getInstance().runIfMatch(new TaskEvent(12, hashMap));
        try {
            IUserBehaviorService iUserBehaviorService = ServiceLocator.get(IUserBehaviorService.class);
            if (iUserBehaviorService != null) {
                iUserBehaviorService.viewClick(unifyPageName, str2, map);
            }
        } catch (Exception e) {
            Log.e("DataTrackPlugin", "viewClick error", e);
        }
    }

    @Override
    public void viewDisappear(String str, String str2, Map<String, String> map, View view) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, str, str2, map, view});
            return;
        }
        String unifyPageName = BehaviorManager.getInstance().getUnifyPageName(str);
        if (bxExposeList.contains(unifyPageName)) {
            BehaviorManager.getInstance().getUnifyBizId(unifyPageName);
        }
    }
}
