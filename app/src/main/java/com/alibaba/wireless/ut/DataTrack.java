/*
 * Sends the app's analytics calls to the default UT tracker: page enter and leave, clicks,
 * exposures, scrolls and custom events. Before sending, it adds spm, performance and session data
 * taken from DataAttachCenter and SessionTrackManager. Each method first asks the surgeon hook
 * whether it handles that method's key; if it does, the arguments go there and the method's own
 * body is skipped. The overloads pass their calls down a chain: clicks end in the four-argument
 * viewClick, exposures end in the five-argument viewExpose, and custom events end in the
 * six-argument customEvent. Registered listeners are notified under the instance lock for page
 * enter, leave, scroll and click events, and one static counter numbers page leaves.
 */
package com.alibaba.wireless.ut;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.taobao.zenlarex.extra.uc.e;
import android.taobao.zenlarex.extra.uc.h;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_behavior.api.DivineBehaviorSDK;
import com.alibaba.wireless.rehoboam.RHBCompensateEvents;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.ut.core.DataTrackEventListener;
import com.alibaba.wireless.ut.core.IDataTrack;
import com.alibaba.wireless.ut.session.SessionTrackManager;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import ui.dimen.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import logging.GlobalFlags;

public class DataTrack implements IDataTrack {
    /**
     * Hook read at the start of every method. When InstrumentAPI.support accepts the method's key,
     * surgeon$dispatch is called with the receiver and the arguments, and its result is cast to
     * the method's return type.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String SPMB_VERSION = "spmb_version";
    public static final String TAG = "DataTrack";
    /**
     * Created eagerly when the class loads. getInstance returns it whenever the hook does not take
     * key "1".
     */
    private static DataTrack instance = new DataTrack();
    /**
     * Intent extra flag set on the first auto page enter of an Activity. It lets later auto enters
     * of the same intent take the page-return branch.
     */
    private static final String PAGE_RETURN_TAG = "page_return";
    /**
     * The literal "data_track_scm_source" used in updateScm and pageEnterAuto equals this
     * constant. The saved scm is written on the first visit and read back on a page return.
     */
    public static final String SCM_SOURCE = "data_track_scm_source";
    /**
     * Add and remove are synchronized methods, and every notification loop runs inside
     * synchronized(this). Because of this, listeners never change while they are being iterated.
     * Null and duplicate listeners are never added.
     */
    private ArrayList<DataTrackEventListener> mDataTrackEventListeners = new ArrayList();
    /**
     * Shared by all pages. pageLeave takes a value with getAndIncrement only when a current page
     * exists, so the first such leave gets "0" and the next gets "1".
     */
    private static AtomicInteger seqGen = new AtomicInteger(0);

    private DataTrack() {
    }

    /**
     * Builds a query with position and pageName and copies the caller's entries over it, so caller
     * keys win. With a null map, the fetched "performance" map is returned as is. Otherwise the
     * fetched entries are written into the caller's map, replacing equal keys, and that same map
     * is returned. Example: page "Page_Home", i=3, map {k:v} gives the query {position:"3",
     * pageName:"Page_Home", k:v}.
     */
    private Map<String, String> attachViewPerformanceData(String str, String str2, int i, Map<String, String> map) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "44")) {
            return (Map) ipChange.surgeon$dispatch("44", new Object[]{this, str, str2, Integer.valueOf(i), map});
        }
        HashMap hashMap = new HashMap();
        hashMap.put("position", String.valueOf(i));
        hashMap.put("pageName", str);
        if (map == null) {
            map = DataAttachCenter.getInstance().dataFetch(str2, "performance", hashMap);
        } else {
            hashMap.putAll(map);
            map.putAll(DataAttachCenter.getInstance().dataFetch(str2, "performance", hashMap));
        }
        return map;
    }

    /**
     * Works like attachViewPerformanceData but asks for type "view" spm data. When the caller's
     * map already has "spm-cnt", nothing is fetched, so a caller-supplied spm is kept. A null map
     * is replaced by the fetched map.
     */
    private Map<String, String> attachViewSpmData(String str, String str2, int i, Map<String, String> map) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "43")) {
            return (Map) ipChange.surgeon$dispatch("43", new Object[]{this, str, str2, Integer.valueOf(i), map});
        }
        HashMap hashMap = new HashMap();
        hashMap.put("position", i + "");
        hashMap.put("pageName", str);
        hashMap.put("type", "view");
        if (map == null) {
            map = DataAttachCenter.getInstance().dataFetch(str2, "spm", hashMap);
        } else {
            hashMap.putAll(map);
            if (!map.containsKey("spm-cnt")) {
                map.putAll(DataAttachCenter.getInstance().dataFetch(str2, "spm", hashMap));
            }
        }
        return map;
    }

    /**
     * Returns the caller's non-empty "alias" when there is one, otherwise the view name. A null
     * name becomes "". Examples: ("btn", {alias:"buy"}) gives "buy"; ("btn", null) gives "btn";
     * (null, {}) gives "".
     */
    private String getCommitName(String str, Map<String, String> map) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "42")) {
            return (String) ipChange.surgeon$dispatch("42", new Object[]{this, str, map});
        }
        String str2 = str == null ? "" : str;
        return map != null && !TextUtils.isEmpty(map.get("alias")) ? map.get("alias") : str2;
    }

    /**
     * Every tracking call in the app should go through this shared instance, because the listener
     * list and the sequence counter live here.
     */
    public static DataTrack getInstance() {
        ISurgeon ipChange = $surgeonFlag;
        return InstrumentAPI.support(ipChange, "1") ? (DataTrack) ipChange.surgeon$dispatch("1", new Object[0]) : instance;
    }

    /**
     * Only a hierarchical URI with a non-empty "scm" query is used. The scm becomes a page
     * property, and for an Activity with an intent it is also stored in the intent extra so a
     * later page return can restore it.
     */
    private void updateScm(Object obj, Uri uri) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "10")) {
            ipChange.surgeon$dispatch("10", new Object[]{this, obj, uri});
        } else if (uri == null || !uri.isHierarchical()) {
        } else {
            String queryParameter = uri.getQueryParameter("scm");
            if (StringUtils2.isEmpty(queryParameter)) {
                return;
            }
            updatePageProperty(obj, "scm", queryParameter);
            if (obj instanceof Activity) {
                Activity activity = (Activity) obj;
                if (activity.getIntent() == null) {
                    return;
                }
                activity.getIntent().putExtra("data_track_scm_source", queryParameter);
            }
        }
    }

    /**
     * The intent must be non-null; pageEnterAuto checks this before calling. The "spm" query of
     * "nav_url" becomes the previous spm with source "url". Each non-null value in the "extraData"
     * JSON becomes a page property through toString(). After that the full URL and the scm are
     * applied.
     */
    private void updateSpm(Object obj, Intent intent) {
        JSONObject parseObject;
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "9")) {
            ipChange.surgeon$dispatch("9", new Object[]{this, obj, intent});
            return;
        }
        String stringExtra = intent.getStringExtra("nav_url");
        if (!TextUtils.isEmpty(stringExtra)) {
            Uri parse = Uri.parse(stringExtra);
            if (parse.isHierarchical()) {
                if (parse.getQueryParameter("spm") != null) {
                    SpmManager.getInstance().setSpm_pre(parse.getQueryParameter("spm"), "url");
                }
                if (parse.getQueryParameter("extraData") != null) {
                    String queryParameter = parse.getQueryParameter("extraData");
                    // Malformed extraData JSON is printed and treated as absent, so page entry
                    // goes on without those properties.
                    try {
                        parseObject = JSON.parseObject(queryParameter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        parseObject = null;
                    }
                    if (parseObject != null) {
                        for (Map.Entry<String, Object> entry : parseObject.getInnerMap().entrySet()) {
                            if (entry.getValue() != null) {
                                updatePageProperty(obj, entry.getKey(), entry.getValue().toString());
                            }
                        }
                    }
                }
            }
            // The url is applied even when the URL is not hierarchical; updateScm skips such a
            // URI and applies scm only from a hierarchical one.
            updatePageProperty(obj, "url", stringExtra);
            updateScm(obj, parse);
        }
        // Read after nav_url. When both extras carry an spm, this one is set last through
        // setSpm_pre, so it wins. No page properties are taken from it.
        String stringExtra2 = intent.getStringExtra("URL");
        if (!TextUtils.isEmpty(stringExtra2)) {
            Uri parse2 = Uri.parse(stringExtra2);
            if (parse2.isHierarchical() && parse2.getQueryParameter("spm") != null) {
                SpmManager.getInstance().setSpm_pre(parse2.getQueryParameter("spm"), "url");
            }
        }
    }

    @Override
    public void customEvent(String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "34")) {
            ipChange.surgeon$dispatch("34", new Object[]{this, str});
        } else {
            // The single string is the event name; a null page falls back to the current page
            // further down the chain.
            customEvent(null, str);
        }
    }

    /**
     * Returns the value the next qualifying pageLeave will assign, not the last value assigned.
     * Before any leave this is 0.
     */
    public int getCurrentSequenceId() {
        ISurgeon ipChange = $surgeonFlag;
        return InstrumentAPI.support(ipChange, "5") ? ((Integer) ipChange.surgeon$dispatch("5", new Object[]{this})).intValue() : seqGen.get();
    }

    public ArrayList<DataTrackEventListener> getDataTrackEventListeners() {
        ISurgeon ipChange = $surgeonFlag;
        // Hands out the list field itself, outside the lock that guards it elsewhere.
        return InstrumentAPI.support(ipChange, "4") ? (ArrayList) ipChange.surgeon$dispatch("4", new Object[]{this}) : this.mDataTrackEventListeners;
    }

    @Override
    public void pageEnter(Object obj, String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "6")) {
            ipChange.surgeon$dispatch("6", new Object[]{this, obj, str});
        } else {
            // The manual path: spm is read from the intent on every call, and the tracker's
            // pageAppearDonotSkip is used.
            pageEnterAuto(obj, str, false);
        }
    }

    /**
     * With z true, only the first appearance of an intent reads spm. Later ones reuse the saved
     * scm and are flagged as page returns. For a non-Activity object, the intent and listener
     * steps are skipped, but the tracker and the session manager are still told. Example: str
     * "Home" is reported as "Page_Home".
     */
    public void pageEnterAuto(Object obj, String str, boolean z) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "7")) {
            ipChange.surgeon$dispatch("7", new Object[]{this, obj, str, Boolean.valueOf(z)});
            return;
        }
        if (obj instanceof Activity) {
            Intent intent = ((Activity) obj).getIntent();
            if (intent != null) {
                // Runs before any spm is read from the intent.
                SpmManager.getInstance().checkSpmPre();
                if (z) {
                    // the first appearance reads spm from the intent, later ones are marked as page returns
                    if (!intent.getBooleanExtra("page_return", false)) {
                        updateSpm(obj, intent);
                        // Written into the same intent, so the flag lasts as long as the Activity
                        // keeps that intent.
                        intent.putExtra("page_return", true);
                    } else {
                        updatePageProperty(obj, "page_return", "true");
                        // Can be null when updateScm never saved an scm for this intent.
                        updatePageProperty(obj, "scm", intent.getStringExtra("data_track_scm_source"));
                    }
                } else {
                    updateSpm(obj, intent);
                }
                // Passes the raw page name, without the "Page_" prefix, together with the version
                // extra, which may be null.
                String stringExtra = intent.getStringExtra("spmb_version");
                SpmManager.getInstance().updatePageVersion(str, stringExtra);
            }
            // Listeners get the unprefixed page name. An exception from one listener is logged and
            // the rest are still called.
            synchronized (this) {
                int size = this.mDataTrackEventListeners.size();
                for (int i2 = 0; i2 < size; i2++) {
                    DataTrackEventListener dataTrackEventListener = this.mDataTrackEventListeners.get(i2);
                    if (dataTrackEventListener != null) {
                        try {
                            dataTrackEventListener.pageEnter(obj, str);
                        } catch (Exception e) {
                            Log.e(TAG, "pageEnter error", e);
                        }
                    }
                }
            }
        }
        // The auto path uses pageAppear and the manual path uses pageAppearDonotSkip; pageSkip
        // affects pages through the tracker's skipPage.
        if (z) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(obj, "Page_" + str);
        } else {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(obj, "Page_" + str);
        }
        PageUtil.lastPageName = h.a("Page_", str);
        SessionTrackManager.getInstance().onPageEnter(obj);
    }

    /**
     * Unlike pageEnter, the name is passed to the tracker unchanged, with no "Page_" prefix. No
     * intent data is read, and listeners are notified for any object type.
     */
    public void pageEnterDonotSkip(Object obj, String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "8")) {
            ipChange.surgeon$dispatch("8", new Object[]{this, obj, str});
            return;
        }
        synchronized (this) {
            int size = this.mDataTrackEventListeners.size();
            for (int i2 = 0; i2 < size; i2++) {
                DataTrackEventListener dataTrackEventListener = this.mDataTrackEventListeners.get(i2);
                if (dataTrackEventListener != null) {
                    try {
                        dataTrackEventListener.pageEnter(obj, str);
                    } catch (Exception e) {
                        Log.e(TAG, "pageEnterDonotSkip error", e);
                    }
                }
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(obj, str);
        SessionTrackManager.getInstance().onPageEnter(obj);
    }

    @Override
    public void pageLeave(Object obj) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "12")) {
            ipChange.surgeon$dispatch("12", new Object[]{this, obj});
            return;
        }
        // Holds the spm and session data given to listeners. It stays empty when there is no
        // current page, and listeners are still notified in that case.
        HashMap hashMap = new HashMap();
        if (PageUtil.hasCurrentPage()) {
            HashMap mapOf = e.a("type", "page");
            mapOf.put("pageName", PageUtil.getPageName());
            Map<String, String> dataFetch = DataAttachCenter.getInstance().dataFetch("", "spm", mapOf);
            // Objects whose simple class name matches the flutter, pha or shop page names do not
            // get the fetched spm as page properties. They still get the sequence id and session
            // data.
            if (!PageUtil.flutterPageName.equals(obj.getClass().getSimpleName()) && !PageUtil.phaPageName.equals(obj.getClass().getSimpleName()) && !PageUtil.shopPageName.equals(obj.getClass().getSimpleName())) {
                updatePageProperty(obj, dataFetch);
            }
            // The property is set before the tracker's pageDisAppear at the end of this method.
            updatePageProperty(obj, "sequenceId", "" + seqGen.getAndIncrement());
            // The session manager is told about the leave before the "2001" session data is taken
            // from it.
            SessionTrackManager.getInstance().onPageLeave(obj, PageUtil.getPageName(), dataFetch);
            Map<String, String> attachSessionData = SessionTrackManager.getInstance().attachSessionData("2001", null);
            updatePageProperty(obj, attachSessionData);
            // Session entries are added second, so they replace spm entries that share a key.
            hashMap.putAll(dataFetch);
            hashMap.putAll(attachSessionData);
        }
        synchronized (this) {
            int size = this.mDataTrackEventListeners.size();
            for (int i2 = 0; i2 < size; i2++) {
                DataTrackEventListener dataTrackEventListener = this.mDataTrackEventListeners.get(i2);
                if (dataTrackEventListener != null) {
                    try {
                        dataTrackEventListener.pageLeave(obj, PageUtil.getPageName(), hashMap);
                    } catch (Exception e) {
                        Log.e(TAG, "pageLeave error", e);
                    }
                }
            }
        }
        // Runs after every listener has seen the leave.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(obj);
    }

    @Override
    public void pageScrollEnd(String str, Map<String, String> map) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "41")) {
            ipChange.surgeon$dispatch("41", new Object[]{this, str, map});
            return;
        }
        if (TextUtils.isEmpty(str)) {
            str = PageUtil.getPageName();
        }
        customEvent(str, "scroll", map);
        synchronized (this) {
            int size = this.mDataTrackEventListeners.size();
            for (int i2 = 0; i2 < size; i2++) {
                DataTrackEventListener dataTrackEventListener = this.mDataTrackEventListeners.get(i2);
                if (dataTrackEventListener != null) {
                    try {
                        dataTrackEventListener.pageScrollEnd(str, "", map);
                    } catch (Exception e) {
                        Log.e(TAG, "pageScrollEnd error", e);
                    }
                }
            }
        }
    }

    @Override
    public void pageScrollStart(String str, Map<String, String> map) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "40")) {
            ipChange.surgeon$dispatch("40", new Object[]{this, str, map});
            return;
        }
        if (TextUtils.isEmpty(str)) {
            str = PageUtil.getPageName();
        }
        customEvent(str, "scroll_start", map);
        synchronized (this) {
            int size = this.mDataTrackEventListeners.size();
            for (int i2 = 0; i2 < size; i2++) {
                DataTrackEventListener dataTrackEventListener = this.mDataTrackEventListeners.get(i2);
                if (dataTrackEventListener != null) {
                    try {
                        dataTrackEventListener.pageScrollStart(str, "", map);
                    } catch (Exception e) {
                        Log.e(TAG, "pageScrollStart error", e);
                    }
                }
            }
        }
    }

    @Override
    public void pageSkip(Object obj) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "11")) {
            ipChange.surgeon$dispatch("11", new Object[]{this, obj});
        } else {
            UTAnalytics.getInstance().getDefaultTracker().skipPage(obj);
        }
    }

    /**
     * A null argument is ignored. Removing a listener that is not registered leaves the list
     * unchanged.
     */
    public synchronized void removeDataTrackEventListener(DataTrackEventListener dataTrackEventListener) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            ipChange.surgeon$dispatch("3", new Object[]{this, dataTrackEventListener});
        } else if (dataTrackEventListener != null) {
            this.mDataTrackEventListeners.remove(dataTrackEventListener);
        }
    }

    /**
     * Rejects null and any listener already in the list, so each listener is notified at most once
     * per event.
     */
    public synchronized void setDataTrackEventListener(DataTrackEventListener dataTrackEventListener) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[]{this, dataTrackEventListener});
        } else if (dataTrackEventListener != null && !this.mDataTrackEventListeners.contains(dataTrackEventListener)) {
            this.mDataTrackEventListeners.add(dataTrackEventListener);
        }
    }

    @Override
    public void updateH5PageStatus(Object obj, String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "15")) {
            ipChange.surgeon$dispatch("15", new Object[]{this, obj, str});
        } else if (TextUtils.isEmpty(str)) {
        } else {
            updatePageProperty(obj, "h5_url", str);
            UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(obj, UTPageStatus.UT_H5_IN_WebView);
        }
    }

    @Override
    public void updateNextPageProperty(Object obj, String str, String str2) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "18")) {
            ipChange.surgeon$dispatch("18", new Object[]{this, obj, str, str2});
            return;
        }
        // Builds a map from the single key/value pair and hands it to the tracker's
        // updateNextPageProperties.
        HashMap mapOf = e.a(str, str2);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(mapOf);
    }

    @Override
    public void updatePageName(Object obj, String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "13")) {
            ipChange.surgeon$dispatch("13", new Object[]{this, obj, str});
            return;
        }
        // The tracker name and lastPageName both get the "Page_" prefix, matching pageEnterAuto.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(obj, "Page_" + str);
        PageUtil.lastPageName = "Page_" + str;
    }

    @Override
    public void updatePageProperty(Object obj, String str, String str2) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "16")) {
            ipChange.surgeon$dispatch("16", new Object[]{this, obj, str, str2});
            return;
        }
        // Builds a map from the single key/value pair and sets it as properties of the given page.
        HashMap mapOf = e.a(str, str2);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(obj, mapOf);
    }

    @Override
    public void updatePageUrl(Object obj, String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "14")) {
            ipChange.surgeon$dispatch("14", new Object[]{this, obj, str});
        } else {
            // Uri.parse is applied to the raw string before the tracker sees it.
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(obj, Uri.parse(str));
        }
    }

    @Override
    public void viewClick(String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "20")) {
            ipChange.surgeon$dispatch("20", new Object[]{this, str});
        } else {
            // The string is the view name; the page comes from the current page later in the
            // chain.
            viewClick(null, str);
        }
    }

    @Override
    public void viewExpose(String str) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "26")) {
            ipChange.surgeon$dispatch("26", new Object[]{this, str});
        } else {
            // The string is the view name; the page, duration and position take their defaults
            // further down.
            viewExpose(null, str);
        }
    }

    @Override
    public void customEvent(String str, String str2) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "35")) {
            ipChange.surgeon$dispatch("35", new Object[]{this, str, str2});
        } else {
            customEvent(str, str2, null);
        }
    }

    @Override
    public void viewClick(String str, int i) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "21")) {
            ipChange.surgeon$dispatch("21", new Object[]{this, str, Integer.valueOf(i)});
        } else {
            viewClick(null, str, i);
        }
    }

    @Override
    public void viewExpose(String str, int i) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "27")) {
            ipChange.surgeon$dispatch("27", new Object[]{this, str, Integer.valueOf(i)});
        } else {
            viewExpose(null, str, i);
        }
    }

    @Override
    public void customEvent(String str, String str2, Map<String, String> map) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "36")) {
            ipChange.surgeon$dispatch("36", new Object[]{this, str, str2, map});
        } else {
            // Adds null arg2 and arg3 and continues to the five-argument overload.
            customEvent(str, str2, null, null, map);
        }
    }

    @Override
    public void viewClick(String str, String str2) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "22")) {
            ipChange.surgeon$dispatch("22", new Object[]{this, str, str2});
        } else {
            viewClick(str, str2, (Map<String, String>) null);
        }
    }

    @Override
    public void viewExpose(String str, String str2) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "28")) {
            ipChange.surgeon$dispatch("28", new Object[]{this, str, str2});
        } else {
            // An exposure with no duration is sent with duration 0.
            viewExpose(str, str2, 0L);
        }
    }

    @Override
    public void customEvent(String str, String str2, String str3, String str4, Map<String, String> map) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "37")) {
            ipChange.surgeon$dispatch("37", new Object[]{this, str, str2, str3, str4, map});
        } else {
            // Custom events with no id are sent with event id 19999.
            customEvent(str, 19999, str2, str3, str4, map);
        }
    }

    @Override
    public void viewClick(String str, String str2, int i) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "23")) {
            ipChange.surgeon$dispatch("23", new Object[]{this, str, str2, Integer.valueOf(i)});
        } else {
            viewClick(str, str2, (Map<String, String>) null, i);
        }
    }

    @Override
    public void viewExpose(String str, String str2, int i) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "29")) {
            ipChange.surgeon$dispatch("29", new Object[]{this, str, str2, Integer.valueOf(i)});
        } else {
            // Fills in duration 0 and keeps the given position.
            viewExpose(str, str2, 0L, i);
        }
    }

    @Override
    public void customEvent(String str, int i, String str2, String str3, String str4, Map<String, String> map) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "38")) {
            ipChange.surgeon$dispatch("38", new Object[]{this, str, Integer.valueOf(i), str2, str3, str4, map});
            return;
        }
        String pageName = TextUtils.isEmpty(str) ? PageUtil.getPageName() : str;
        Map<String, String> attachSessionDataCustom = SessionTrackManager.getInstance().attachSessionDataCustom(i, map, str2);
        UTOriginalCustomHitBuilder uTOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder(pageName, i, str2, str3, str4, attachSessionDataCustom);
        UTAnalytics.getInstance().getDefaultTracker().send(uTOriginalCustomHitBuilder.build());
    }

    @Override
    public void viewClick(String str, String str2, Map<String, String> map) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "24")) {
            ipChange.surgeon$dispatch("24", new Object[]{this, str, str2, map});
        } else {
            // Clicks without a position are reported with position -1.
            viewClick(str, str2, map, -1);
        }
    }

    @Override
    public void viewExpose(String str, String str2, long j) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "30")) {
            ipChange.surgeon$dispatch("30", new Object[]{this, str, str2, Long.valueOf(j)});
        } else {
            viewExpose(str, str2, j, (Map<String, String>) null);
        }
    }

    @Override
    public void updateNextPageProperty(Object obj, Map<String, String> map) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "19")) {
            ipChange.surgeon$dispatch("19", new Object[]{this, obj, map});
        } else {
            // Passes the map straight to the tracker's updateNextPageProperties.
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(map);
        }
    }

    @Override
    public void updatePageProperty(Object obj, Map<String, String> map) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "17")) {
            ipChange.surgeon$dispatch("17", new Object[]{this, obj, map});
        } else {
            // Passes the map straight to the tracker as properties of the given page.
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(obj, map);
        }
    }

    @Override
    public void viewClick(String str, String str2, Map<String, String> map, int i) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "25")) {
            ipChange.surgeon$dispatch("25", new Object[]{this, str, str2, map, Integer.valueOf(i)});
            return;
        }
        if (TextUtils.isEmpty(str)) {
            str = PageUtil.getPageName();
        }
        if (TextUtils.isEmpty(str2)) {
            str2 = "unknowView";
        }
        // Adds click-behavior info when the SDK is initialized. Any exception here is swallowed,
        // and its trace is printed only in debuggable builds, so the click is still sent.
        try {
            if (DivineBehaviorSDK.isInitialized()) {
                map.put("clickBehaviorInfo", DivineBehaviorSDK.getCurrentClickBehaviorInfo().toUrlEncodedString());
            }
        } catch (Exception e) {
            if (GlobalFlags.isDebuggable()) {
                e.printStackTrace();
            }
        }
        // The commit name is taken before spm is attached. Only an alias the caller passed can
        // replace the view name in a click.
        UTHitBuilders.UTHitBuilder uTControlHitBuilder = new UTHitBuilders.UTControlHitBuilder(str, getCommitName(str2, map));
        // Spm is attached first, so the performance query sees any spm keys as well as the
        // caller's keys.
        Map<String, String> attachViewPerformanceData = attachViewPerformanceData(str, str2, i, attachViewSpmData(str, str2, i, map));
        Map<String, String> attachSessionData = SessionTrackManager.getInstance().attachSessionData("2101", attachViewPerformanceData);
        uTControlHitBuilder.setProperties(attachSessionData);
        // When the flag is "1" or "true", it is removed from the map and arg1 is set to the bare
        // view name. Any other value leaves the flag in place.
        if (attachSessionData.containsKey("arg1_none_prefix") && ("1".equals(attachSessionData.get("arg1_none_prefix")) || "true".equals(attachSessionData.get("arg1_none_prefix")))) {
            attachSessionData.remove("arg1_none_prefix");
            uTControlHitBuilder.setProperty("_field_arg1", str2);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(uTControlHitBuilder.build());
        // After sending, a click carrying both spm-cnt and its source becomes the previous view
        // spm.
        if (attachSessionData.containsKey("spm-cnt") && attachSessionData.containsKey("spm-cnt-source")) {
            SpmDataCenter.getInstance().setViewSpmPre(attachSessionData.get("spm-cnt"), attachSessionData.get("spm-cnt-source"));
        }
        // Listeners get the fully enriched map, including what was attached.
        synchronized (this) {
            int size = this.mDataTrackEventListeners.size();
            for (int i3 = 0; i3 < size; i3++) {
                DataTrackEventListener dataTrackEventListener = this.mDataTrackEventListeners.get(i3);
                if (dataTrackEventListener != null) {
                    try {
                        dataTrackEventListener.viewClick(str, str2, attachSessionData);
                    } catch (Exception e2) {
                        Log.e(TAG, "viewClick error", e2);
                    }
                }
            }
        }
    }

    @Override
    public void viewExpose(String str, String str2, long j, int i) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "31")) {
            ipChange.surgeon$dispatch("31", new Object[]{this, str, str2, Long.valueOf(j), Integer.valueOf(i)});
        } else {
            // Fills in a null map and keeps the given position.
            viewExpose(str, str2, j, (Map<String, String>) null, i);
        }
    }

    @Override
    public void viewExpose(String str, String str2, long j, Map<String, String> map) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "32")) {
            ipChange.surgeon$dispatch("32", new Object[]{this, str, str2, Long.valueOf(j), map});
        } else {
            // Exposures without a position are reported with position -1.
            viewExpose(str, str2, j, map, -1);
        }
    }

    @Override
    public void viewExpose(String str, String str2, long j, Map<String, String> map, int i) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "33")) {
            ipChange.surgeon$dispatch("33", new Object[]{this, str, str2, Long.valueOf(j), map, Integer.valueOf(i)});
            return;
        }
        String pageName = TextUtils.isEmpty(str) ? PageUtil.getPageName() : str;
        Map<String, String> attachViewSpmData = attachViewSpmData(pageName, str2, i, map);
        Map<String, String> attachSessionData = SessionTrackManager.getInstance().attachSessionData("2201", attachViewPerformanceData(pageName, str2, i, attachViewSpmData));
        // Fires the P4P impression only when the session data has a non-empty p4pImpressionEurl
        // and "is_bk" is "0". Both P4P keys are removed from the map before the event is sent.
        if (attachSessionData != null && attachSessionData.containsKey("p4pImpressionEurl") && !TextUtils.isEmpty(attachSessionData.get("p4pImpressionEurl")) && attachSessionData.containsKey("is_bk") && String.valueOf(attachSessionData.get("is_bk")).equals("0")) {
            P4PHttpUtil.connectP4PUrl(attachSessionData.remove("p4pOfferId"), attachSessionData.remove("p4pImpressionEurl"));
        }
        // Here the commit name is computed from the enriched data, so an alias from attached data
        // can replace the view name, which a click does not allow.
        customEvent(pageName, 2201, getCommitName(str2, attachSessionData), "", String.valueOf(j), attachSessionData);
    }

    @Override
    public void customEvent(String str, String str2, Map<String, String> map, boolean z) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "39")) {
            ipChange.surgeon$dispatch("39", new Object[]{this, str, str2, map, Boolean.valueOf(z)});
            return;
        }
        customEvent(str, str2, null, null, map);
        if (z) {
            RHBCompensateEvents.getInstance().putItem(str, str2, map);
        }
    }
}
