/*
 * Builds WeexFragment instances whose argument Bundle carries the page URL, load flags, an id and
 * any custom options. It also forwards pager selection changes to such fragments. The shorter
 * getFrag overloads fill in defaults, and all of them end in the six-argument version.
 */
package com.alibaba.wireless.weex.ui.component.viewpager.page;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.data.RocDService;
import com.alibaba.wireless.weex.data.utils.RocUtils;

import java.util.HashMap;

public class PageHelper {
    /**
     * Defaults single to false.
     */
    public static Fragment getFrag(String url, boolean canLoadPage, long delayLoad) {
        return getFrag(url, false, canLoadPage, delayLoad);
    }

    public static Fragment getFrag(String url, boolean single, boolean canLoadPage, long delayLoad) {
        return getFrag(url, single, canLoadPage, delayLoad, null);
    }

    public static Fragment getFrag(String url, boolean single, boolean canLoadPage, long delayLoad,
                                   HashMap<String, String> customOpt) {
        // Passes a null rocId, so the full overload generates one.
        return getFrag(url, null, single, canLoadPage, delayLoad, customOpt);
    }

    public static Fragment getFrag(String url, String rocId, boolean single, boolean canLoadPage, long delayLoad,
                                   HashMap<String, String> customOpt) {
        Bundle args = new Bundle();
        // The URL returned by RocUtils.getPressUrl replaces the argument. It is the value stored
        // under every URL key and parsed for query parameters below.
        url = RocUtils.getPressUrl(url);
        args.putBoolean("canLoadPage", canLoadPage);
        args.putLong("delayLoad", delayLoad);
        args.putBoolean("isSinglePage", single);
        args.putString("__url__", url);
        args.putString("__existtitle__", "1");
        args.putString("URL", url);
        // A null or empty rocId falls back to RocDService.generateId().
        if (!TextUtils.isEmpty(rocId)) {
            args.putString("__rocid__", rocId);
        } else {
            args.putString("__rocid__", RocDService.generateId());
        }
        if (customOpt != null) {
            args.putSerializable(WeexFragment.FRAGMENT_ARG_CUSTOM_OPT, customOpt);
        }
        args.putString(RocAirInterceptor.WEEX_URL, url);
//        添加预加载的配置，如果有的话
        Uri uri = Uri.parse(url);
        // Only the exact string "true" sets the preload flag; any other value or a missing
        // parameter leaves it unset.
        if ("true".equals(uri.getQueryParameter(WeexFragment.WEEX_PRELOAD))) {
            args.putBoolean(WeexFragment.WEEX_PRELOAD, true);
        }
        // Runs after all fixed keys are set, so a query parameter with the same name as one of
        // them replaces that entry with its string value. For a repeated parameter,
        // getQueryParameter stores only its first value.
        for (String key : uri.getQueryParameterNames()) {
            args.putString(key, uri.getQueryParameter(key));
        }
        WeexFragment weexFragment = new WeexFragment();
        weexFragment.setArguments(args);
        return weexFragment;
    }

    /**
     * Forwards a pager selection to the fragment and does nothing for null.
     */
    public static void onFragSelected(WeexFragment weexFragment, boolean isFromClick) {
        if (weexFragment != null) {
            weexFragment.onPageItemSelected(isFromClick);
        }
    }

    public static void onFragUnselected(WeexFragment weexFragment) {
        if (weexFragment != null) {
            weexFragment.onPageItemUnselected();
        }
    }
}
