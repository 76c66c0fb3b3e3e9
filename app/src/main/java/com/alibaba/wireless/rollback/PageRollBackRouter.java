/*
 * Tracks live Activities in an access-ordered map keyed by their hash code string, and uses it to
 * return to an earlier page or to close pages whose url matches a pattern. register() must run
 * first: it stores the Application used to relaunch pages and installs lifecycle callbacks that
 * add a record on create, fill in its name and url on pause, and drop it on destroy. jumpToPage()
 * finishes every newer page above the target and leaves a url in the target's intent, which the
 * resumed callback reads once and navigates to. Each method first defers to the static hook when
 * the hook supports that method's key.
 */
package com.alibaba.wireless.rollback;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.util.PageUtil;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.regex.Pattern;

public final class PageRollBackRouter {
    transient private static ISurgeon $surgeonFlag;
    /**
     * Upper bound on tracked pages: once a put makes the map hold 41 entries, the least recently
     * accessed one is evicted.
     */
    public final int maxSize = 40;
    public Application application;
    /**
     * Keys are String.valueOf(activity.hashCode()), the same value stored as each record's pageId,
     * so a pageId taken from the stack JSON can be looked up directly.
     */
    public final LinkedHashMap<String, PageRecord> pages;

    public PageRollBackRouter() {
        // The third argument, true, makes iteration follow access order: put and get move an entry
        // to the end, so the last entry is the most recently created or paused page; containsKey
        // does not reorder.
        this.pages = new LinkedHashMap<String, PageRecord>(64, 0.75f, true) {
            transient private static ISurgeon $surgeonFlag;

            @Override
            public boolean removeEldestEntry(Map.Entry<String, PageRecord> eldest) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, eldest})).booleanValue();
                }
                // Called after each put; returning true drops the eldest (least recently accessed)
                // entry, which keeps the size at maxSize.
                return size() > maxSize;
            }
        };
    }

    /**
     * The holder class is initialized only when instance is first read, so the single router is
     * created lazily.
     */
    public static final class InstanceHolder {
        public static final PageRollBackRouter instance = new PageRollBackRouter();
    }

    public static PageRollBackRouter getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PageRollBackRouter) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Builds {"ret":"HY_SUCCESS","data":{"pageStack":[...]}} with one item per tracked page,
     * ordered from least recently accessed to newest.
     */
    public final String getPageStackJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray array = new JSONArray();

        // values() iteration does not reorder the map, and the record getters never touch it.
        for (PageRecord record : pages.values()) {
            JSONObject item = new JSONObject();
            item.put("pageName", record.getPageName());
            item.put("pageId", record.getPageId());
            item.put("spm", record.getSpm());
            item.put("url", record.getUrl());
            array.add(item);
        }

        obj.put("ret", "HY_SUCCESS");
        obj.put("data", data);
        data.put("pageStack", array);
        return obj.toJSONString();
    }

    /**
     * Must be called before jumpToPage, which uses the stored application as the context for
     * relaunching pages.
     */
    public final void register(Application app) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, app});
            return;
        }
        this.application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            transient private static ISurgeon $surgeonFlag;

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, activity, savedInstanceState});
                    return;
                }
                try {
                    // The hash-code string becomes both the map key and the pageId; extras are
                    // captured once here from the launch intent and may be null.
                    String activityHashCode = String.valueOf(activity.hashCode());
                    pages.put(activityHashCode, new PageRecord(activityHashCode, activity.getIntent().getExtras(), activity.getClass(), new WeakReference<>(activity)));
                } catch (Throwable e) {
                    TLog.logd("divine_ai", "PageRollBackRouter onActivityCreated", e.getMessage());
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "2")) {
                    surgeon2.surgeon$dispatch("2", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "3")) {
                    surgeon2.surgeon$dispatch("3", new Object[]{this, activity});
                    return;
                }
                try {
                    // Reads the url left by jumpToPage and removes it before navigating, so
                    // navigation runs only on the first resume after the jump; a null extra means
                    // there is nothing to do.
                    Intent intent = activity.getIntent();
                    String url = intent.getStringExtra("ActivityRollBackRouter_Nav_Url");
                    intent.removeExtra("ActivityRollBackRouter_Nav_Url");
                    if (url != null) {
                        Navn.from().to(Uri.parse(url));
                    }
                } catch (Throwable e) {
                    TLog.logd("divine_ai", "PageRollBackRouter onActivityResumed", e.getMessage());
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "4")) {
                    surgeon2.surgeon$dispatch("4", new Object[]{this, activity});
                    return;
                }
                try {
                    // This get also moves the record to the end of the access-ordered map, so the
                    // paused page becomes the newest entry.
                    PageRecord record = pages.get(String.valueOf(activity.hashCode()));
                    if (record != null) {
                        Intent intent = activity.getIntent();
                        // The name comes from the current page tracker and is mapped to a unified
                        // name; the url comes from the nav_url extra and may be null. Both
                        // overwrite the earlier values on every pause.
                        String pageName = PageUtil.getPageName();
                        String naUrl = BehaviorManager.getInstance().getUnifyPageName(pageName);
                        String url = intent.getStringExtra("nav_url");
                        record.setPageName(naUrl);
                        record.setUrl(url);
                    }
                } catch (Throwable e) {
                    TLog.logd("divine_ai", "PageRollBackRouter onActivityStopped", e.getMessage());
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "5")) {
                    surgeon2.surgeon$dispatch("5", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "6")) {
                    surgeon2.surgeon$dispatch("6", new Object[]{this, activity, outState});
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "7")) {
                    surgeon2.surgeon$dispatch("7", new Object[]{this, activity});
                    return;
                }
                // Removing on destroy limits the map to live pages; a page already evicted by the
                // size limit is simply absent here.
                pages.remove(String.valueOf(activity.hashCode()));
            }
        });
    }

    /**
     * Expects JSON like {"aimPageInfo":{"pageId":"123"},"popUrl":"..."}. Returns false for null or
     * empty input, a missing aimPageInfo or an empty pageId; otherwise returns whether the pageId
     * was found.
     */
    public final boolean jumpToPage(String paramsJson) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, paramsJson})).booleanValue();
        } else if (paramsJson == null || TextUtils.isEmpty(paramsJson)) {
            return false;
        } else {
            JSONObject jsonObject = JSON.parseObject(paramsJson);
            JSONObject aimPageInfo = jsonObject.getJSONObject("aimPageInfo");
            // popUrl may be absent; a null url is still put into the intent, and onActivityResumed
            // then skips navigation.
            String url = jsonObject.getString("popUrl");
            if (aimPageInfo != null) {
                String targetPageId = aimPageInfo.getString("pageId");
                if (targetPageId == null || TextUtils.isEmpty(targetPageId)) {
                    return false;
                }
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "4")) {
                    return ((Boolean) surgeon2.surgeon$dispatch("4", new Object[]{this, targetPageId, url})).booleanValue();
                }
                boolean found = false;
                try {
                    // Returns false at once if the target is not tracked, so no page is finished
                    // for an unknown id.
                    if (pages.containsKey(targetPageId)) {
                        // Walks a copy from the newest entry backward: every page newer than the
                        // target is finished, then the target is handled and the loop stops. For
                        // example, with entries A, B, C and target A, the loop finishes C, then B.
                        // Finished records stay in the map until onActivityDestroyed removes them.
                        ArrayList<Map.Entry<String, PageRecord>> entries = new ArrayList<>(pages.entrySet());
                        ListIterator<Map.Entry<String, PageRecord>> iterator = entries.listIterator(entries.size());
                        while (iterator.hasPrevious()) {
                            Map.Entry<String, PageRecord> entry = iterator.previous();
                            if (entry.getKey().equals(targetPageId)) {
                                WeakReference<Activity> ref = entry.getValue().getActivityRef();
                                if (ref != null) {
                                    // A collected or finishing target is recreated from its stored
                                    // class and launch extras, with NEW_TASK set because the start
                                    // uses the Application context rather than an Activity.
                                    // Otherwise the url goes into the live target's intent, so its
                                    // next resume navigates.
                                    if (ref.get() == null || (ref.get()).isFinishing()) {
                                        Intent intent = new Intent(this.application, entry.getValue().getPageClass());
                                        // If the record was created without extras, getExtras()
                                        // returns null here, so extras are added only when
                                        // present.
                                        Bundle extras = entry.getValue().getExtras();
                                        if (extras != null) {
                                            intent.putExtras(extras);
                                        }
                                        intent.putExtra("ActivityRollBackRouter_Nav_Url", url);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        IntentPackageAdapter.startActivity(application, intent);
                                    } else {
                                        (ref.get()).getIntent().putExtra("ActivityRollBackRouter_Nav_Url", url);
                                    }
                                }
                                // found is true even when the record holds no reference, so true
                                // means the id was tracked, not that a page was shown.
                                found = true;
                                break;
                            } else {
                                WeakReference<Activity> ref2 = entry.getValue().getActivityRef();
                                // Calling overridePendingTransition(0, 0) before finish suppresses
                                // the closing animation for each popped page.
                                if (ref2 != null && ref2.get() != null) {
                                    (ref2.get()).overridePendingTransition(0, 0);
                                    (ref2.get()).finish();
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // If an exception occurs part-way, pages already finished stay finished, and
                    // the method returns the found value reached so far, which is false if the
                    // target had not been reached.
                    TLog.logd("divine_ai", "PageRollBackRouter StartActivity", e.getMessage());
                }
                return found;
            }
            return false;
        }
    }

    /**
     * Finishes tracked pages whose url contains a match for the regex (find, not a full match) and
     * removes their records; returns true if any record was removed. With containFirst false, the
     * newest entry is left out of the scan.
     */
    public final boolean removePagesMatchingUrl(@NonNull String pattern, boolean containFirst) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, pattern, Boolean.valueOf(containFirst)})).booleanValue();
        } else if (TextUtils.isEmpty(pattern) || pages.isEmpty()) {
            return false;
        } else {
            Pattern compile = Pattern.compile(pattern);
            boolean existMatchInfo = false;
            // A snapshot is iterated so that pages.remove below does not disturb the loop; its
            // last element is the most recently accessed page.
            ArrayList<Map.Entry<String, PageRecord>> entries = new ArrayList<>(pages.entrySet());
            if (!containFirst && !entries.isEmpty()) {
                entries.remove(entries.size() - 1);
            }
            for (Map.Entry<String, PageRecord> entry : entries) {
                String url = entry.getValue().getUrl();
                // Pages with a null url, such as ones not yet paused, never match.
                if (url != null && compile.matcher(url).find()) {
                    WeakReference<Activity> ref = entry.getValue().getActivityRef();
                    if (ref != null && ref.get() != null) {
                        Activity activity = ref.get();
                        // Pages whose class is named V5HomeActivity stay open, keep their records
                        // and do not count as a match.
                        if (activity.getClass().getSimpleName().equals("V5HomeActivity")) {
                            continue;
                        }
                        try {
                            activity.overridePendingTransition(0, 0);
                            activity.finish();
                        } catch (Exception e) {
                            TLog.logd("divine_ai", "PageRollBackRouter removePagesMatchingUrl", e.getMessage());
                            // If finish throws, the record stays and the page is not counted.
                            continue;
                        }
                    }
                    // Also reached when the Activity was already collected, so its stale record is
                    // dropped and counted as a match.
                    pages.remove(entry.getKey());
                    existMatchInfo = true;
                }
            }
            return existMatchInfo;
        }
    }
}
