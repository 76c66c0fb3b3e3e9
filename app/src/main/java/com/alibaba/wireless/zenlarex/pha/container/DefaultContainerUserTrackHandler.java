/*
 * Reports PHA container page views to DataTrack and the UT tracker. pageAppear may first leave the
 * current page, then builds a page name from the URL plus the page id from CommonUtils.getPagePid,
 * enters the page under a camel-cased name, and records the URL and any scm query parameter as
 * page properties. pageDisappear leaves the page, and refreshUT re-reports the same activity by
 * leaving, calling UT skipPage and appearing again. Each method that takes an activity does
 * nothing when it is null.
 */
package com.alibaba.wireless.zenlarex.pha.container;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.phacontainer.IUserTrack;
import com.taobao.pha.core.utils.CommonUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class DefaultContainerUserTrackHandler implements IUserTrack {
    static {
        Dog.watch(254, "com.taobao.android:pha-core");
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    @Override
    public void pageAppear(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        // The Orange value defaults to "true"; only the exact string "false" makes pageAppear call
        // pageLeave before entering, so by default no leave is sent here.
        String disableDisapear = OrangeConfig.getInstance().getConfig("PHA_ORANGE_TAB_CONFIG", "__disable_page_disappear__", "true");
        boolean isDisableDisapear = !("false".equals(disableDisapear));
        Log.e("pha_android", "page disappear disable: " + isDisableDisapear);
        if (!isDisableDisapear) {
            DataTrack.getInstance().pageLeave(activity);
        }
        // Without a URL the fixed name PHA_TAB is used.
        String pageName = "PHA_TAB";
        if (!TextUtils.isEmpty(url)) {
            pageName = getPageName(url);
        }

        DataTrack.getInstance().pageEnter(activity, CamelCaseUtil.urlToCamelCase(pageName));

        Uri uri = Uri.parse(pageName);
        DataTrack.getInstance().updatePageName(activity, CamelCaseUtil.urlToCamelCase(pageName));
        DataTrack.getInstance().updatePageProperty(activity, "url", pageName);
        if (uri.isHierarchical() && uri.getQueryParameter("scm") != null) {
            Map<String, String> utParam = new HashMap<>();
            utParam.put("scm", uri.getQueryParameter("scm"));
            DataTrack.getInstance().updatePageProperty(activity, utParam);
        }
    }

    @Override
    public void pageDisappear(Activity activity) {
        if (activity == null) {
            return;
        }
        DataTrack.getInstance().pageLeave(activity);
    }

    @Override
    public void refreshUT(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        pageDisappear(activity);
        UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
        pageAppear(activity, url);
    }

    @Override
    public void skipPage(Activity activity) {
        if (activity == null) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
    }

    @Override
    public void updatePageName(Activity activity,String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(getPageName(url));
        Uri pureUri = uri.buildUpon().clearQuery().build();
        String pageName = pureUri.toString();

        DataTrack.getInstance().updatePageName(activity, pageName);

    }

    /**
     * Appends the page id as an extra path segment when getPagePid returns a non-empty value;
     * otherwise the URL comes back unchanged.
     */
    private String getPageName(String url) {
        String pageName = url;
        String pageId = CommonUtils.getPagePid(url);

        if (!TextUtils.isEmpty(pageId)) {
            pageName = Uri.parse(url).buildUpon().appendPath(pageId).toString();
        }

        return pageName;
    }

    @Override
    public void destroy() {

    }
}
