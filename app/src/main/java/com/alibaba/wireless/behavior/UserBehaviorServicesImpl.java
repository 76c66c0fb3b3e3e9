/*
 * Gathers per-page user behavior and reports one "user_action_intent" custom event through
 * DataTrack when a page is left. pageEnter registers the page name with the shared
 * PageDataManager, clicks and scroll ends add behaviors to that page's record, and pageLeave reads
 * the record back to build the event. Every recording or reporting callback except pageEnter
 * returns early when HomePageConfig's user-behavior flag is off, and does nothing when params is
 * null. The lifecycle hooks and the appear, disappear and scroll-start callbacks have empty
 * bodies.
 */
package com.alibaba.wireless.behavior;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.wireless.behavior.bean.PageBean;
import com.alibaba.wireless.behavior.bean.ScrollUserBehaviorBean;
import com.alibaba.wireless.behavior.bean.UserBehaviorBean;
import com.alibaba.wireless.behavior.manager.PageDataManager;
import com.alibaba.wireless.config.HomePageConfig;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.rehoboam.IUserBehaviorService;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

@Keep
public class UserBehaviorServicesImpl implements IUserBehaviorService {
    public static final String TAG = "UserBehaviorServices";
    private static final String STAY_TYPE_BOUNCE = "Bounce";
    private static final String STAY_TYPE_VIEW = "View";
    private static final String STAY_TYPE_READ = "Read";
    private static final String STAY_TYPE_DEEP = "Deep";
    /**
     * Obtained once in the constructor; every callback reads and writes page state through this
     * manager.
     */
    private PageDataManager pageDataManager;

    public UserBehaviorServicesImpl() {
        pageDataManager = PageDataManager.getInstance();
    }

    // Buckets the stay time (in milliseconds) by whole seconds.
    private String stayType(long currentStayTime) {
        // Integer division drops the fraction: 2999 ms gives 2 and "Bounce", 3000 ms gives "View",
        // 29999 ms gives "Read" and 30000 ms gives "Deep"; negative input also lands in "Bounce".
        long stayS = currentStayTime / 1000;
        if (stayS < 3) {
            return STAY_TYPE_BOUNCE;
        } else if (stayS < 10) {
            return STAY_TYPE_VIEW;
        } else if (stayS < 30) {
            return STAY_TYPE_READ;
        } else {
            return STAY_TYPE_DEEP;
        }
    }

    @Override
    public void init(Context context, ServiceConfig config) {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void pageEnter(Object page, String pageName) {
        // Not gated by the report flag, so pages are registered even while reporting is off.
        pageDataManager.addPage(pageName);
    }

    @Override
    public void pageLeave(Object page, String pageName, @Nullable Map<String, String> params) {
        if (!HomePageConfig.INSTANCE.isUserBehaviorReportEnabled()) {
            return;
        }
        if (params != null) {
            PageBean pageBean = pageDataManager.getPage(pageName);
            // Nothing is reported for a page name the manager returns no bean for.
            if (pageBean != null) {
                // Stay time arrives as a string of milliseconds; if it is missing or not a valid
                // long, the bean keeps the stay time it already had.
                String stayTime = params.get("ul_stay_time");
                if (stayTime != null) {
                    try {
                        pageBean.setStayTime(Long.parseLong(stayTime));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "parse stay time error", e);
                    }
                }
                // getSpm falls back to the page name, so this is empty, and spm-cnt gets used,
                // only when both the stored spm and the page name are empty.
                if (TextUtils.isEmpty(pageBean.getSpm())) {
                    String spm = params.get("spm-cnt");
                    if (!TextUtils.isEmpty(spm)) {
                        pageBean.setSpm(spm);
                    }
                }

                Map<String, String> args = new HashMap<>();
                // Holds the stored spm segment, or the page name, or "" when both are missing.
                args.put("pageName", pageBean.getSpm());
                args.put("stayType", stayType(pageBean.getStayTime()));
                // With no recorded behaviors this is "[]", and the event is still sent.
                args.put("events", pageBean.getUserBehaviorsAsString());
                DataTrack.getInstance().customEvent("", "user_action_intent", args);
            }
        }
    }

    @Override
    public void viewClick(String pageName, String eventId, Map<String, String> params) {
        if (!HomePageConfig.INSTANCE.isUserBehaviorReportEnabled()) {
            return;
        }
        if (params != null) {
            // A null or empty id becomes "unknown", so consecutive clicks without ids merge in
            // PageBean.
            eventId = TextUtils.isEmpty(eventId) ? "unknown" : eventId;
            UserBehaviorBean userBehaviorBean = new UserBehaviorBean("click", eventId);
            pageDataManager.addUserBehavior(pageName, userBehaviorBean, params);
        }
    }

    @Override
    public void viewAppear(String pageName, String eventId, Map<String, String> params, View view) {

    }

    @Override
    public void viewDisappear(String pageName, String eventId, Map<String, String> params, View view) {

    }

    @Override
    public void pageScrollStart(String pageName, String eventId, Map<String, String> params) {

    }

    @Override
    public void pageScrollEnd(String pageName, String eventId, Map<String, String> params) {
        if (!HomePageConfig.INSTANCE.isUserBehaviorReportEnabled()) {
            return;
        }
        if (params != null) {
            // Scroll beans carry an empty event, so PageBean merges consecutive scroll ends into
            // one counted entry.
            ScrollUserBehaviorBean userBehaviorBean = new ScrollUserBehaviorBean("scroll");
            pageDataManager.addUserBehavior(pageName, userBehaviorBean, params);
        }
    }
}
