/*
 * Rewinds the page stack after Alipay activities: jumpToNotOD copies the stack from
 * ActivityLifecycleManager, finishes the Alipay fingerprint, password and container pages on top,
 * and pops pages named in the skip list. It then closes either the current page or a run of target
 * pages and everything above it. It records the page left on top together with a URL, and
 * onActivityResumed opens that URL when exactly that instance resumes. init fills the page-name
 * lists from SpacexService config and keeps them current through a listener. All state is static.
 */
package com.alibaba.wireless.container.lifecycle;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import afterpay.stack.ActivityModule;

public class AfterPayPageStackManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 日志类 TAG
     */
    private static final String TAG = "AfterPayPageStack";

    /**
     * 支付宝 Activity
     */
    private static final String ALIPAY_ACTIVITY_NAME = "MspContainerActivity";

    /**
     * 支付宝支付密码 Activity
     */
    private static final String ALIPAY_PWD_ACTIVITY_NAME = "PayPwdDialogActivity";

    /**
     * 支付宝指纹验证 Activity
     */
    private static final String ALIPAY_FINGERPRINT_ACTIVITY_NAME = "FingerprintCheckActivity";

    /**
     * 目标 Activity ---> OD 页
     */
    private static final String TARGET_ACTIVITY_NAME = "OfferDetailActivityDX";

    /**
     * 是否已经初始化
     */
    private static boolean isInit = false;

    /**
     * 跳过处理的 Activity
     */
    private static final List<String> skipPages = new ArrayList<>();

    /**
     * after 逻辑 Activity
     */
    private static final List<String> targetPages = new ArrayList<>();

    /**
     * 需要跳转的 Activity
     */
    private static ActivityModule needJumpActivityModule = null;

    /**
     * 需要跳转的 Url
     */
    private static String needJumpUrl = "";

    /**
     * Runs the load only once; isInit is set only after the listener is registered, so any
     * exception leaves it false and the next call repeats the whole load.
     */
    public static void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }

        if (isInit) {
            return;
        }

        try {
            SpacexService spacexService = SpacexServiceSupport.instance();
            // Expected shape is a JSONObject such as
            // {"skipPage":[{"name":"..."}],"targetPage":[...]}; a missing key or a non-array value
            // leaves that list unchanged.
            JSON json = spacexService.getData("com.alibaba.mobile.common.configcenter.urlRules", "afterPayPageStack");
            if (json instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) json;
                if (jsonObject.containsKey("skipPage")) {
                    if (jsonObject.get("skipPage") instanceof JSONArray) {
                        config(jsonObject.getJSONArray("skipPage"), skipPages);
                    }
                }
                if (jsonObject.containsKey("targetPage")) {
                    if (jsonObject.get("targetPage") instanceof JSONArray) {
                        config(jsonObject.getJSONArray("targetPage"), targetPages);
                    }
                }
            }
            // On each pushed update both lists are cleared before refilling, so a name dropped
            // from the config stops matching.
            spacexService.registBizGroupListener("com.alibaba.mobile.common.configcenter.urlRules", "afterPayPageStack", new SpacexBizGroupListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataChange(JSON data) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, data});
                        return;
                    }

                    // A payload that is not a JSONObject is ignored and the previous lists stay in
                    // force.
                    if (data instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) data;
                        skipPages.clear();
                        targetPages.clear();
                        if (jsonObject.containsKey("skipPage")) {
                            if (jsonObject.get("skipPage") instanceof JSONArray) {
                                config(jsonObject.getJSONArray("skipPage"), skipPages);
                            }
                        }
                        if (jsonObject.containsKey("targetPage")) {
                            if (jsonObject.get("targetPage") instanceof JSONArray) {
                                config(jsonObject.getJSONArray("targetPage"), targetPages);
                            }
                        }
                    }
                }
            });

            isInit = true;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Appends the String "name" of each JSONObject entry to currentList and skips all other
     * entries; for example, [{"name":"A"},{"name":1},"B"] adds only "A".
     */
    private static void config(JSONArray jsonArray, List<String> currentList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{jsonArray, currentList});
            return;
        }

        for (Object pageObject : jsonArray) {
            if (pageObject instanceof JSONObject) {
                JSONObject pageJson = (JSONObject) pageObject;
                if (pageJson.containsKey("name")) {
                    if ((pageJson.get("name") instanceof String)) {
                        currentList.add(pageJson.getString("name"));
                    }
                }
            }
        }
    }

    /**
     * Finishes pages and stores the jump target; the navigation itself happens later in
     * onActivityResumed.
     */
    public static void jumpToNotOD(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{url});
            return;
        }

        Log.d(TAG, "jumpToNotOD:" + url);
        // Called lazily, so the skip list is loaded even if nothing called init beforehand.
        init();

        // Works on a copy, so the removals below track what has been finished without altering the
        // lifecycle manager's own list.
        List<ActivityModule> activityModuleStack = new ArrayList<>(ActivityLifecycleManager.getActivityModuleReference());
        if (activityModuleStack.size() <= 1) {
            Log.d(TAG, "activityModuleStack size <= 1");
            return;
        }

        Log.d(TAG, "activityModuleStack before:" + activityModuleStack);

        // step 1: 处理指纹验证
        ActivityModule checkFingerprintActivityModule = activityModuleStack.get(activityModuleStack.size() - 1);
        // Steps 1 to 3 run in a fixed order and each checks only the current top by substring, so
        // together they match fingerprint above password above the payment container.
        if (checkFingerprintActivityModule.getActivityName().contains(ALIPAY_FINGERPRINT_ACTIVITY_NAME)) {
            Log.d(TAG, "finish alipay fingerprint:" + checkFingerprintActivityModule);
            Activity fingerprintActivity = checkFingerprintActivityModule.getActivityReference().get();
            fingerprintActivity.finish();
            activityModuleStack.remove(checkFingerprintActivityModule);
        }

        // step 2: 处理支付宝输入密码
        ActivityModule checkPasswordActivityModule = activityModuleStack.get(activityModuleStack.size() - 1);
        if (checkPasswordActivityModule.getActivityName().contains(ALIPAY_PWD_ACTIVITY_NAME)) {
            Log.d(TAG, "finish alipay pwd:" + checkPasswordActivityModule);
            Activity pwdActivity = checkPasswordActivityModule.getActivityReference().get();
            pwdActivity.finish();
            activityModuleStack.remove(checkPasswordActivityModule);
        }

        // step 3: 处理支付宝支付界面
        ActivityModule alipayModule = activityModuleStack.get(activityModuleStack.size() - 1);
        if (alipayModule.getActivityName().contains(ALIPAY_ACTIVITY_NAME)) {
            Log.d(TAG, "finish alipay:" + alipayModule);
            Activity alipayActivity = alipayModule.getActivityReference().get();
            alipayActivity.finish();
            activityModuleStack.remove(alipayModule);
        }

        // Skip-list pages now on top are popped; with fewer than two entries left there is no page
        // below to return to, so no jump is recorded.
        pullStack(activityModuleStack);
        if (activityModuleStack.size() < 2) {
            Log.d(TAG, "activityModuleStack size < 2");
            return;
        }

        // step 4: afterPayPageStack 优化
        ActivityModule secondModule = activityModuleStack.get(activityModuleStack.size() - 2);
        // Case 1, where the page under the top is a target page: walk down from the top collecting
        // pages until a non-target page appears directly beneath a collected target page. That
        // page survives, and everything collected is finished.
        if (secondModule.getActivityName().contains(TARGET_ACTIVITY_NAME)) {
            Log.d(TAG, "case1");
            // Example, bottom to top [Home, Search, OD1, OD2, Result], where both OD names contain
            // TARGET_ACTIVITY_NAME. Result, OD2 and OD1 are pushed, then Search stops the walk.
            // Those three are finished, and Search becomes the jump target.
            List<ActivityModule> pageInfoList = new ArrayList<>();
            int index = activityModuleStack.size() - 1;
            ActivityModule moduleTmp;
            while (index >= 0) {
                moduleTmp = activityModuleStack.get(index);
                // Entries whose Activity is already gone are stepped over without being collected.
                if (moduleTmp == null || moduleTmp.getActivityReference() == null || moduleTmp.getActivityReference().get() == null) {
                    index--;
                    continue;
                }

                ActivityModule last = null;
                if (pageInfoList.size() > 0) {
                    last = pageInfoList.get(pageInfoList.size() - 1);
                }
                // last is the most recently collected page, the one above moduleTmp, so the break
                // fires at the first non-target page under a target page.
                if (last != null && last.getActivityReference() != null && last.getActivityReference().get() != null
                        && last.getActivityName().contains(TARGET_ACTIVITY_NAME)
                        && !moduleTmp.getActivityName().contains(TARGET_ACTIVITY_NAME)) {
                    Log.d(TAG, "find activity:" + moduleTmp);
                    break;
                }

                Log.d(TAG, "push activity:" + moduleTmp);
                pageInfoList.add(moduleTmp);

                index--;
            }

            // No such page exists below the target run, so nothing is finished and no jump is
            // recorded.
            if (index < 0) {
                return;
            }

            Log.d(TAG, "pageInfoList:" + pageInfoList);
            Iterator<ActivityModule> iterator = pageInfoList.iterator();
            while (iterator.hasNext()) {
                ActivityModule item = iterator.next();
                // Pages already collected or destroyed are dropped from the list instead of being
                // finished.
                if (item.getActivityReference().get() == null || item.getActivityReference().get().isDestroyed()) {
                    Log.d(TAG, "finish is null:" + item);
                    iterator.remove();
                    continue;
                }

                Log.d(TAG, "finish:" + item);
                Activity pageInfo = item.getActivityReference().get();
                pageInfo.finish();
                activityModuleStack.remove(item);
            }
        } else {
            // Case 2, where the page under the top is not a target page: only the top is finished,
            // and the page beneath becomes the destination. For example, [Home, Detail, Result]
            // finishes Result and targets Detail.
            Log.d(TAG, "case2");

            // step 4: 关掉本页，本页为非 OD 页，向上回溯
            ActivityModule module2 = activityModuleStack.get(activityModuleStack.size() - 1);
            if (module2 != null && module2.getActivityReference().get() != null) {
                Log.d(TAG, "finish:" + module2);
                module2.getActivityReference().get().finish();
                activityModuleStack.remove(module2);
            }
        }

        // The page now on top of the copy is the one that should navigate when it next resumes,
        // and the URL is stored with it.
        needJumpActivityModule = activityModuleStack.get(activityModuleStack.size() - 1);
        needJumpUrl = url;
        Log.d(TAG, "needJump:" + needJumpActivityModule + "\tneedJumpUrl:" + needJumpUrl);
        Log.d(TAG, "activityModuleStack after:" + activityModuleStack);
    }

    /**
     * Recursively pops the top entry while its name contains any skip-list string, finishing its
     * Activity if it is still alive. For example, skipPages ["Loading"] with top
     * "x.LoadingActivity" pops that entry and then checks the new top.
     */
    private static void pullStack(List<ActivityModule> activityModuleStack) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{activityModuleStack});
            return;
        }

        if (skipPages == null || skipPages.size() == 0) {
            return;
        }

        Log.d(TAG, "pullStack:" + activityModuleStack);
        boolean isSkip = false;

        if (activityModuleStack.isEmpty()) {
            return;
        }
        ActivityModule top = activityModuleStack.get(activityModuleStack.size() - 1);
        // At most one entry is removed per call; the recursive call handles the next one.
        for (String page : skipPages) {
            if (top.getActivityName().contains(page)) {
                Log.d(TAG, "finish:" + top);
                Activity activity = top.getActivityReference().get();
                if (activity != null) {
                    activity.finish();
                }
                activityModuleStack.remove(top);
                isSkip = true;
                break;
            }
        }
        if (isSkip) {
            pullStack(activityModuleStack);
        }
    }

    /**
     * Completes a jump recorded by jumpToNotOD, firing only when the resumed Activity has the
     * stored class name and hashCode, so another instance of the same class does not trigger it.
     */
    public static void onActivityResumed(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{activity});
            return;
        }

        if (activity == null) {
            return;
        }

        Log.d(TAG, "onActivityResumed:" + activity.getClass().getName() + "@" + activity.hashCode());
        if (needJumpActivityModule != null
                && activity.getClass().getName().equals(needJumpActivityModule.getActivityName())
                && activity.hashCode() == needJumpActivityModule.getActivityHashCode()
                && !TextUtils.isEmpty(needJumpUrl)) {
            Log.d(TAG, "jump:" + needJumpUrl);

            // The stored URL is parsed and handed to Navn from the resumed page; clearing both
            // fields afterwards makes the jump happen only once.
            Navn.from(activity).to(Uri.parse(needJumpUrl));

            needJumpActivityModule = null;
            needJumpUrl = "";
        }
    }
}
