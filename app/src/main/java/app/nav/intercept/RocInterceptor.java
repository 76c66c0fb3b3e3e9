/*
 * Intercepts navigation to m.shop.example or any subdomain of it when the URL has a non-empty
 * __positionId__ query parameter and none of the Weex markers. On a match it copies the URL's
 * query into the intent and reports a cross-UI alarm. intercept first rewrites the URI through
 * TitleBarUrlRewriter, then runs both parse-based checks on the rewritten string; returning true
 * claims the navigation. Whether intercept is consulted at all is decided by NavInterceptChecker
 * through shouldIntercept.
 */
package app.nav.intercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.ut.mini.UTPageHitHelper;

import app.nav2.NavInterceptChecker;
import app.nav2.TitleBarUrlRewriter;

public final class RocInterceptor implements Interceptor {
    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        uri = TitleBarUrlRewriter.getInstance().addShowTitleParam(uri);
        String url = uri.toString();
        // The Weex check runs first, so a URL carrying any Weex marker is let through even on the
        // matching host; each helper reparses the rewritten string on its own.
        boolean isNeedInterceptor = !isLaunchURLHaveRocParamWeex(url) && iSLaunchURLInejctPositionId(url);
        if (isNeedInterceptor) {
            // The query comes from the rewritten URI, not from the one passed in.
            NavIntentUtil.putQueryParams(intent, uri.getQuery());
            submitCrossUiMonitor(url);
            return true;
        }
        return false;
    }

    /**
     * 检测跳转URL是否带有Weex的参数
     * @param url 跳转地址
     * @return 是否带有Weex参数
     */
    private boolean isLaunchURLHaveRocParamWeex(final String url) {
        Uri uri = Uri.parse(url);
        /**
         * 检测 __weex__
         */
        boolean haveIt = false;
        // Any one of the four parameters with a non-empty value counts; a present but empty value
        // such as __wx__= does not.
        if (!TextUtils.isEmpty(uri.getQueryParameter("__weex__"))
                || !TextUtils.isEmpty(uri.getQueryParameter("__wx__"))
                || !TextUtils.isEmpty(uri.getQueryParameter("wh_weex"))
                || !TextUtils.isEmpty(uri.getQueryParameter("_wx_tpl"))) {
            haveIt = true;
        }
        return haveIt;
    }

    /**
     * 检测 __positionId__参数
     * 只有指定域名才使用该跳转方式
     * @param url 跳转地址
     * @return 是否带有__positionId__参数
     */
    private boolean iSLaunchURLInejctPositionId(final String url) {
        Uri uri = Uri.parse(url);
        boolean result = false;
        // The host check gates the parameter check, and a URL with no host never matches. Example:
        // a.m.shop.example?__positionId__=7 gives true, while m.shop.example?__positionId__= gives
        // false.
        if (isSameHostAs_M_domain(uri)) {
            if (!TextUtils.isEmpty(uri.getQueryParameter("__positionId__"))) {
                result =  true;
            }
        }
        return  result;
    }

    private boolean isSameHostAs_M_domain(final Uri uri) {
        String host = uri.getHost();
        // The leading dot in the suffix keeps a host like xm.shop.example from matching, and the
        // exact compare admits the bare domain.
        return host != null && (host.endsWith(".m.shop.example") || host.equals("m.shop.example"));
    }

    /**
     * 上报跨UI跳转监控，带上当前页面名
     * @param url 跳转地址
     */
    private void submitCrossUiMonitor(final String url) {
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        // Reported as a failure alarm with code -1001. The detail is the bare URL when no current
        // page name is known, otherwise a value built from both the URL and the page name.
        AppMonitor.Alarm.commitFail("1688_nav", "cross_ui", "-1001", TextUtils.isEmpty(pageName) ? url : android.taobao.zenlarex.jsbridge.api.e.c(url, pageName));
    }

    @Override
    public String getKey() {
        return "roc_interceptor";
    }

    @Override
    public boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    /**
     * Left empty: this interceptor reads no configuration.
     */
    @Override
    public void setConfig(String config) {

    }
}
