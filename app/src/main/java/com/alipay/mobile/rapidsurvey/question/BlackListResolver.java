/*
 * Decides whether a survey invitation may appear on the current screen, using three blacklists
 * read from a JSON config: H5 URL prefixes, activity class names and tab tags. parse fills the
 * three sets. Both check overloads then pick one list by screen kind (H5 page, tab home screen or
 * any other activity) and return true only when the screen is not blacklisted. Until parse has
 * filled a set, that set is null and its matcher returns false.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.H5Resolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.TabResolver;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackListResolver {
    private static final String TAG = "[Questionnaire]BlackListResolver";

    /**
     * Each set is null when its JSON array is missing or empty, and every matcher treats null as
     * having no entries.
     */
    private Set<String> mH5Set;
    private Set<String> mViewSet;
    private Set<String> mTabSet;

    /**
     * Expected shape: {"h5":[...],"view":{"android":[...]},"tab":{"android":[...]}}. Null input
     * leaves all sets unchanged. A missing "view" or "tab" object keeps that set's earlier value,
     * while "h5" is always reassigned, possibly to null.
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        mH5Set = jsonArrayToSet(jsonObject.optJSONArray("h5"));

        JSONObject viewObject = jsonObject.optJSONObject("view");
        if (viewObject != null) {
            JSONArray viewArray = viewObject.optJSONArray("android");
            mViewSet = jsonArrayToSet(viewArray);
        }

        JSONObject tabObject = jsonObject.optJSONObject("tab");
        if (tabObject != null) {
            JSONArray tabArray = tabObject.optJSONArray("android");
            mTabSet = jsonArrayToSet(tabArray);
        }
    }

    /**
     * Returns null rather than an empty set for a missing or empty array. An element that
     * getString cannot read is logged and skipped, and duplicates collapse, so the set can hold
     * fewer items than the array.
     */
    private Set<String> jsonArrayToSet(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        Set<String> result = new HashSet<>();
        for (int i = 0; i < jsonArray.length(); i ++) {
            try {
                result.add(jsonArray.getString(i));
            }catch (Exception e) {
                LogUtil.warn(TAG, e);
            }
        }

        return result;
    }

    /**
     * Returns true when the invitation may be shown. An H5 page with an empty top URL, or a tab
     * screen with an empty tab tag, is treated like a blacklist hit. Any other activity is matched
     * by its fully qualified class name.
     */
    public boolean check(Activity activity) {
        if (activity == null) {
            LogUtil.info(TAG, "check blacklist activity == null");
            return false;
        }

        // 是否在 h5 黑名单中
        if (H5Resolver.isH5Activity(activity)) {
            String url = H5Resolver.getTopUrl();
            LogUtil.info(TAG, "当前是h5，当前url:" + url);
            if (TextUtils.isEmpty(url) || matchH5(url)) {
                LogUtil.info(TAG, "命中黑名单，url: " + url);
                return false;
            }else {
                LogUtil.info(TAG, "没有命中黑名单，开始进行邀约");
                return true;
            }

        }else {
            // 是否是首页
            if (TabResolver.isTabActivity(activity)) {
                String tabTag = TabResolver.getTabTag();
                LogUtil.info(TAG, "当前是首页，tabTag:" + tabTag);
                if (TextUtils.isEmpty(tabTag)) {
                    LogUtil.info(TAG, "当前是首页，获取到 tabTag == null，默认不展示问卷");
                    return false;
                }else {
                    if (matchTab(tabTag)) {
                        LogUtil.info(TAG, "命中黑名单，tabTag:" + tabTag);
                        return false;
                    }else {
                        LogUtil.info(TAG, "没有命中黑名单，开始进行邀约");
                        return true;
                    }
                }
            }else {
                // 是否在 xml view 黑名单中
                String activityName = activity.getClass().getName();
                LogUtil.info(TAG, "当前是activity:" + activityName);
                if (matchView(activityName)) {
                    LogUtil.info(TAG, "命中黑名单，activity:" + activityName);
                    return false;
                }else {
                    LogUtil.info(TAG, "没有命中黑名单，开始进行邀约");
                    return true;
                }
            }
        }
    }

    /**
     * Makes the same decision as check(Activity), but the given url also blocks. On an H5 page, a
     * top URL that starts with url is blocked. On a plain activity, the class name must equal url
     * exactly. An empty url blocks every H5 page with a non-empty top URL, since every string
     * starts with "". url must be non-null on H5 pages whose top URL is non-empty, because
     * startsWith is called with it.
     */
    public boolean check(Activity activity, String url) {
        if (activity == null) {
            LogUtil.info(TAG, "check blacklist 2 activity == null");
            return false;
        }

        if (H5Resolver.isH5Activity(activity)) {
            String type = "当前是h5";
            // This variable holds the top H5 URL, not a class name.
            String activityName = H5Resolver.getTopUrl();
            LogUtil.info(TAG, type + "，配置url:" + url + "，当前url:" + activityName);
            if (TextUtils.isEmpty(activityName) || activityName.startsWith(url) || matchH5(activityName)) {
                LogUtil.info(TAG, "命中黑名单，url: " + activityName);
                return false;
            }else {
                LogUtil.info(TAG, "没有命中黑名单，开始进行邀约");
                return true;
            }
        }else {
            if (TabResolver.isTabActivity(activity)) {
                String tabTag = TabResolver.getTabTag();
                LogUtil.info(TAG, "当前是首页，tabTag:" + tabTag);
                if (TextUtils.isEmpty(tabTag)) {
                    LogUtil.info(TAG, "当前是首页，获取到 tabTag == null，默认不展示问卷");
                    return false;
                }else {
                    if (matchTab(tabTag)) {
                        LogUtil.info(TAG, "命中黑名单，tabTag:" + tabTag);
                        return false;
                    }else {
                        LogUtil.info(TAG, "没有命中黑名单，开始进行邀约");
                        return true;
                    }
                }
            }else {
                // 判断是否是页面黑名单
                String activityName = activity.getClass().getName();
                LogUtil.info(TAG, "当前是activity:" + activityName);
                if (activityName.equals(url) || matchView(activity.getClass().getName())) {
                    // 命中黑名单
                    LogUtil.info(TAG, "命中黑名单，activity:" + activityName);
                    return false;
                }else {
                    LogUtil.info(TAG, "没有命中黑名单，开始进行邀约");
                    return true;
                }
            }
        }

    }

    /**
     * Matches by prefix. An entry "/pay" matches "/pay/index?x=1" but not "/home/pay". An empty
     * entry in the set would match every non-empty URL.
     */
    public boolean matchH5(String h5) {
        if (TextUtils.isEmpty(h5)) {
            return false;
        }

        if (mH5Set == null || mH5Set.isEmpty()) {
            return false;
        }

        for (String str : mH5Set) {
            if (h5.startsWith(str)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches the exact, case-sensitive fully qualified class name, unlike the prefix matching in
     * matchH5.
     */
    public boolean matchView(String xmlClassName) {
        if (TextUtils.isEmpty(xmlClassName)) {
            return false;
        }

        if (mViewSet == null) {
            return false;
        }

        return mViewSet.contains(xmlClassName);
    }

    /**
     * Matches the tag exactly. Returns false for an empty tag or when no tab list was parsed.
     */
    public boolean matchTab(String tabTag) {
        if (!TextUtils.isEmpty(tabTag) && mTabSet != null) {
            return mTabSet.contains(tabTag);
        }

        return false;
    }

}
