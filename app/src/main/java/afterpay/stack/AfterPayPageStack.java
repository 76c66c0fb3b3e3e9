/*
 * Trims the activity back stack and schedules a follow-up navigation. jumpAfterPay loads name
 * fragments from remote config once and copies the lifecycle manager's activity list. It finishes
 * three named pages and any configured skip pages from the top, then finishes either a run of
 * offer detail pages with everything above them, or only the top page. The new top and the URL go
 * into static fields, and onActivityResumed opens the URL when that exact activity resumes. All
 * state is static and shared, and the config listener can replace the name lists at any time.
 */
package afterpay.stack;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.ArrayList;

import logging.AppLog;

public final class AfterPayPageStack {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Name fragments from remote config; matching uses contains, not equality. Lists are refilled
     * whenever a config change is pushed.
     */
    public static final ArrayList<String> skipPages = new ArrayList<>();
    public static final ArrayList<String> targetPages = new ArrayList<>();

    /**
     * Written together by jumpAfterPay and cleared together by onActivityResumed after navigating,
     * so a recorded jump fires at most once.
     */
    public static ActivityModule pendingJumpActivity = null;
    public static String pendingJumpUrl = "";

    /**
     * Set only after the first read and the listener registration both succeed; an exception is
     * swallowed and leaves it false, so the next call tries again.
     */
    public static boolean initialized;

    public static void loadConfig() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[0]);
            return;
        }
        if (initialized) {
            return;
        }
        try {
            SpacexService INSTANCE = SpacexServiceSupport.instance();
            JSON data = INSTANCE
                    .getData("com.alibaba.mobile.common.configcenter.urlRules",
                            "afterPayPageStack");
            // A payload that is not a JSON object leaves both lists unchanged, but the listener
            // below is still registered.
            if (data instanceof JSONObject) {
                JSONObject result = (JSONObject) data;
                if (result.containsKey("skipPage") && result.get("skipPage") instanceof JSONArray) {
                    collectNames(result.getJSONArray("skipPage"), skipPages);
                }

                if (result.containsKey("targetPage") && result.get("targetPage") instanceof JSONArray) {
                    collectNames(result.getJSONArray("targetPage"), targetPages);
                }
            }

            INSTANCE.registBizGroupListener("com.alibaba.mobile.common.configcenter.urlRules",
                    "afterPayPageStack", new SpacexBizGroupListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void onDataChange(JSON json) {
                            ISurgeon $surgeon = $surgeonFlag;
                            if (InstrumentAPI.support($surgeon, "1")) {
                                $surgeon.surgeon$dispatch("1", new Object[]{this, json});
                                return;
                            }
                            // Both lists are cleared before refilling, so a pushed config replaces
                            // the old names instead of adding to them; a non-object payload keeps
                            // the current lists.
                            if (json instanceof JSONObject) {
                                JSONObject result = (JSONObject) json;
                                skipPages.clear();
                                targetPages.clear();

                                if (result.containsKey("skipPage") && result.get("skipPage") instanceof JSONArray) {
                                    collectNames(result.getJSONArray("skipPage"), skipPages);
                                }

                                if (result.containsKey("targetPage") && result.get("targetPage") instanceof JSONArray) {
                                    collectNames(result.getJSONArray("targetPage"), targetPages);
                                }
                            }
                        }
                    });
            initialized = true;
        } catch (Exception ignored) {

        }
    }

    /**
     * Appends the string name of each entry and never clears target. Entries that are not objects,
     * or whose name is missing or not a string, are skipped, and duplicates are added again:
     * [{name:"A"}, 5, {name:7}, {name:"A"}] adds "A" twice.
     */
    public static void collectNames(JSONArray rules, ArrayList<String> target) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{rules, target});
            return;
        }

        for (Object object : rules) {
            if (object instanceof JSONObject && ((JSONObject) object).containsKey("name")
                    && ((JSONObject) object).get("name") instanceof String) {
                target.add(((JSONObject) object).getString("name"));
            }
        }
    }

    public static void jumpAfterPay(String url) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{url});
            return;
        }
        AppLog.logDebug("AfterPayPageStack", "jumpToNotOD:" + url);

        loadConfig();

        // Removals below change only this local copy; the finish calls act on the real activities.
        ArrayList<ActivityModule> activityModuleStack = new ArrayList<>(
                ActivityLifecycleManager.getActivityModuleReference());
        if (activityModuleStack.size() <= 1) {
            AppLog.logDebug("AfterPayPageStack", "activityModuleStack size <= 1");
            return;
        }

        AppLog.logDebug("AfterPayPageStack", "activityModuleStack before:" + activityModuleStack);

        // The three checks run in this order and each one reads the current top. A stack ending in
        // the container page, then the password dialog, then the fingerprint page loses all three,
        // while the reverse order loses only the container page.
        ActivityModule activityModule = activityModuleStack.get(activityModuleStack.size() - 1);
        if (activityModule.getActivityName().contains("FingerprintCheckActivity")) {
            AppLog.logDebug("AfterPayPageStack", "finish alipay fingerprint:" + activityModule);
            Activity activity = activityModule.getActivityReference().get();
            activity.finish();
            activityModuleStack.remove(activityModule);
        }

        activityModule = activityModuleStack.get(activityModuleStack.size() - 1);
        if (activityModule.getActivityName().contains("PayPwdDialogActivity")) {
            AppLog.logDebug("AfterPayPageStack", "finish alipay pwd:" + activityModule);
            Activity activity = activityModule.getActivityReference().get();
            activity.finish();
            activityModuleStack.remove(activityModule);
        }

        activityModule = activityModuleStack.get(activityModuleStack.size() - 1);
        if (activityModule.getActivityName().contains("MspContainerActivity")) {
            AppLog.logDebug("AfterPayPageStack", "finish alipay:" + activityModule);
            Activity activity = activityModule.getActivityReference().get();
            activity.finish();
            activityModuleStack.remove(activityModule);
        }

        // Skip pages are removed after the three named pages, and at least two entries must remain
        // because the branch below reads the entry second from the top.
        finishSkippedPages(activityModuleStack);
        if (activityModuleStack.size() < 2) {
            AppLog.logDebug("AfterPayPageStack", "activityModuleStack size < 2");
            return;
        }
        // The entry second from the top picks the branch: an offer detail page there selects
        // case1, and anything else selects case2.
        activityModule = activityModuleStack.get(activityModuleStack.size() - 2);
        if (activityModule.getActivityName().contains("OfferDetailActivityDX")) {
            AppLog.logDebug("AfterPayPageStack", "case1");

            // Collect pages from the top until the page just below the offer detail pages
            ArrayList<ActivityModule> pageInfoList = new ArrayList<>();
            // Walks down from the top, skipping entries whose activity is gone, and collects pages
            // until the last collected page is an offer detail page and the current one is not.
            // For [Home, List, Offer1, Offer2, Result] it collects Result, Offer2 and Offer1, then
            // stops at List with index 1.
            int index = activityModuleStack.size() - 1;
            for (; index >= 0; index--) {
                ActivityModule current = activityModuleStack.get(index);
                if (current == null || current.getActivityReference() == null
                        || current.getActivityReference().get() == null) {
                    continue;
                }
                ActivityModule pre = null;
                if (pageInfoList.size() > 0) {
                    pre = pageInfoList.get(pageInfoList.size() - 1);
                }
                if (pre != null
                        && (pre.getActivityReference() != null
                        && pre.getActivityReference().get() != null)
                        && pre.getActivityName().contains("OfferDetailActivityDX")
                        && !current.getActivityName().contains("OfferDetailActivityDX")) {
                    AppLog.logDebug("AfterPayPageStack", "find activity:" + current);
                    break;
                } else {
                    AppLog.logDebug("AfterPayPageStack", "push activity:" + current);
                    pageInfoList.add(current);
                }
            }

            // Reaching the bottom means no page below the offer detail run was found, so nothing
            // is finished and no jump is recorded.
            if (index < 0) {
                return;
            }

            AppLog.logDebug("AfterPayPageStack", "pageInfoList:" + pageInfoList);

            // Iterates a copy because pageInfoList is modified inside the loop; entries whose
            // activity is collected or destroyed leave that list but stay in activityModuleStack.
            for (ActivityModule finish : new ArrayList<>(pageInfoList)) {
                if (finish.getActivityReference().get() == null || finish.getActivityReference()
                        .get().isDestroyed()) {
                    AppLog.logDebug("AfterPayPageStack", "finish is null:" + finish);
                    pageInfoList.remove(finish);
                } else {
                    AppLog.logDebug("AfterPayPageStack", "finish:" + finish);
                    Activity activity = finish.getActivityReference().get();
                    activity.finish();
                    activityModuleStack.remove(finish);
                }
            }
        } else {
            AppLog.logDebug("AfterPayPageStack", "case2");

            // Only the top page is finished; for [Home, Cart, Result] this leaves Cart on top.
            ActivityModule finish = activityModuleStack.get(activityModuleStack.size() - 1);
            if (finish != null && finish.getActivityReference().get() != null) {
                AppLog.logDebug("AfterPayPageStack", "finish:" + finish);
                Activity activity = finish.getActivityReference().get();
                activity.finish();
                activityModuleStack.remove(finish);
            }
        }

        // Navigation does not happen here; the new top is stored, and the URL opens only when that
        // activity resumes. In the case1 example the target is List.
        pendingJumpActivity = activityModuleStack.get(activityModuleStack.size() - 1);
        pendingJumpUrl = url;

        AppLog.logDebug("AfterPayPageStack", "needJump:" + pendingJumpActivity + "\tneedJumpUrl:" + pendingJumpUrl);
        AppLog.logDebug("AfterPayPageStack", "activityModuleStack after:" + activityModuleStack);
    }

    /**
     * Triggers the jump only if both the class name and the hash code match the stored snapshot
     * and a URL is pending; the fields are then reset, so later resumes do nothing until
     * jumpAfterPay runs again.
     */
    public static void onActivityResumed(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{activity});
            return;
        }
        if (activity == null) {
            return;
        }

        AppLog.logDebug("AfterPayPageStack", "onActivityResumed:" + activity.getClass().getName() + "@"
                + activity.hashCode());

        if (pendingJumpActivity != null && activity.getClass().getName()
                .equals(pendingJumpActivity.getActivityName()) && activity.hashCode() == pendingJumpActivity
                .getActivityHashCode() && !TextUtils.isEmpty(pendingJumpUrl)) {

            AppLog.logDebug("AfterPayPageStack", "jump:" + pendingJumpUrl);

            Navn.from(activity).to(Uri.parse(pendingJumpUrl));

            pendingJumpActivity = null;
            pendingJumpUrl = "";
        }
    }

    /**
     * Removes the top entry while its name contains any skip fragment, recursing after each
     * removal, and stops at the first non-matching top or an empty list. With skipPages
     * ["Loading"], the list [A, LoadingX, LoadingY] loses LoadingY, then LoadingX, and stops at A.
     */
    public static void finishSkippedPages(ArrayList<ActivityModule> pageList) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{pageList});
            return;
        }
        if (skipPages == null || skipPages.size() == 0) {
            return;
        }

        AppLog.logDebug("AfterPayPageStack", "pullStack:" + pageList);

        boolean deleteFlag = false;

        if (pageList.isEmpty()) {
            return;
        }

        ActivityModule activity = pageList.get(pageList.size() - 1);
        for (String page : skipPages) {
            if (activity.getActivityName().contains(page)) {
                AppLog.logDebug("AfterPayPageStack", "finish:" + activity);
                Activity finish = activity.getActivityReference().get();
                if (finish != null) {
                    finish.finish();
                }
                // The entry is removed even when its activity was already collected, so each
                // recursive call works on a shorter list.
                pageList.remove(activity);
                deleteFlag = true;
                break;
            }
        }

        if (deleteFlag) {
            finishSkippedPages(pageList);
        }
    }


}
