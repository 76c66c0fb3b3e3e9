/*
 * Chooses the fragment that shows the "discover" promotion page, using the URL that
 * PromotionManager returns. If isWeexUrl accepts that URL, a PromotionWeexFragment is built, and
 * createWeexFragment copies selected query parameters and the full URL into its arguments Bundle;
 * otherwise a plain PromotionFragment is created. isWeexUrl and createWeexFragment each parse the
 * same URL string on their own.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.alibaba.wireless.roc.util.WXFilter;
import com.alibaba.wireless.v5.home.widget.PromotionManager;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

public class PromotionFragmentFactory {

    public static Fragment newInstance() {
        String url = PromotionManager.getUrl("discover");
        // An empty URL, or a Weex config that reports degrade, makes isWeexUrl return false, so
        // the plain fragment is used.
        return isWeexUrl(url) ? createWeexFragment(url) : createPromotionFragment();
    }

    public static PromotionFragment createPromotionFragment() {
        return new PromotionFragment();
    }

    public static PromotionWeexFragment createWeexFragment(String url) {
        Bundle bundle = new Bundle();
        Uri uri = Uri.parse(url);
        String positionId = uri.getQueryParameter("__positionId__");
        // Each parameter is copied only when present and non-empty, so the fragment finds no key
        // rather than an empty string.
        if (!TextUtils.isEmpty(positionId)) {
            bundle.putString("__positionId__", positionId);
        }
        String pageId = uri.getQueryParameter("__pageId__");
        if (!TextUtils.isEmpty(pageId)) {
            bundle.putString("__pageId__", pageId);
        }

        String pageInstanceId = uri.getQueryParameter("__pageInstanceId__");
        if (!TextUtils.isEmpty(pageInstanceId)) {
            bundle.putString("__pageInstanceId__", pageInstanceId);
        }

        String category = uri.getQueryParameter("__tindex__");
        if(!TextUtils.isEmpty(category)) {
            bundle.putString("__tindex__", category);
        }
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("__url__", url);
        }

        String showTitle = uri.getQueryParameter("__existtitle__");
        // Only the exact value "1" adds "__hideTitle__" as "true"; any other value, or none,
        // leaves the title shown.
        if ("1".equals(showTitle)) {
            bundle.putString("__hideTitle__", "true");
        }
        return PromotionWeexFragment.newInstance(bundle);
    }

    public static boolean isWeexUrl(String url) {
        if (TextUtils.isEmpty(url) || AliWXConfigManger.getInstance().isDegrade()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String weexPage = uri.getQueryParameter(WXFilter.WH_WX);
        // Accepts only when the WH_WX parameter is exactly "true" and at least one of WX_TPL or
        // WX_PID is non-empty. For example, a URL with the flag set to "true" but neither of those
        // parameters still returns false.
        if (!TextUtils.isEmpty(weexPage) && "true".equals(weexPage)) {
            String positionId = uri.getQueryParameter(WXFilter.WX_TPL);
            String pageId = uri.getQueryParameter(WXFilter.WX_PID);
            if (!TextUtils.isEmpty(positionId) || !TextUtils.isEmpty(pageId)) {
                return true;
            }
        }
        return false;
    }
}
