/*
 * DinamicX event handler that opens a URL taken from args[0], first setting its spm query
 * parameter from the clicked component's spm-c, with its last segment replaced by args[1] when
 * given. Inside a DinamicContext it also routes one fixed host through a wrapper page and, for
 * links asking for a zoom transition on level-0 devices, builds a shared-element transition
 * Intent; every other case navigates through NavRouter directly. A static flag gates all events,
 * and two static caches keep the experiment switch and device level across instances once read.
 */
package com.alibaba.wireless.newsearch.result.dxhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.common.ViewSnapshot;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.application.common.a_2;

import java.util.Set;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import abtest2.VariationReader;
import app.nav2.NavRouter;

/**
 * 打开页面
 */
public class DXOpen_url_no_p4pEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_OPEN_URL_NO_P4P = 4651032756764328738L;
    /**
     * While false, handleEvent returns at once for every instance of this handler.
     */
    public static boolean sCanShowOverlay = true;

    // -1 表示尚未读取实验配置
    private static int transAnimationEnable = -1;
    // Integer.MAX_VALUE 表示尚未读取设备等级
    private static int deviceLevel = Integer.MAX_VALUE;

    /**
     * Returns spm_c unchanged if either part is empty; otherwise e.g. "a.b.c" with d "x" becomes
     * "a.b.x".
     */
    private String appendSpmD(String spm_c, String spm_d) {
        if (TextUtils.isEmpty(spm_c) || TextUtils.isEmpty(spm_d)) {
            return spm_c;
        }
        return appendSpmD(spm_c.split("\\."), "", spm_d);
    }

    /**
     * Joins the segments with dots, substituting d for the last and el for the second-to-last when
     * those are non-empty; a single segment "c" becomes just d, and null gives an empty string.
     */
    private String appendSpmD(String[] spm_cs, String el, String d) {
        if (spm_cs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < spm_cs.length; i++) {
            if (i == spm_cs.length - 1 && !TextUtils.isEmpty(d)) {
                sb.append(d);
            } else if (i == spm_cs.length - 2 && !TextUtils.isEmpty(el)) {
                sb.append(el);
            } else {
                sb.append(spm_cs[i]);
            }
            if (i != spm_cs.length - 1) {
                sb.append(".");
            }
        }
        return sb.toString();
    }

    /**
     * Sets the spm query parameter to d, appending it when absent; otherwise the query is rebuilt
     * in its original key order with spm replaced and every other key copied.
     */
    public String appendUriQuery(String url, String d) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(d)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("spm") == null) {
            uri = uri.buildUpon().appendQueryParameter("spm", d).build();
        } else {
            // Keys come back once each, so a repeated key keeps only its first value after the
            // rebuild.
            Set<String> keys = uri.getQueryParameterNames();
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String key : keys) {
                if ("spm".equals(key)) {
                    builder.appendQueryParameter(key, d);
                } else {
                    builder.appendQueryParameter(key, uri.getQueryParameter(key));
                }
            }
            uri = builder.build();
        }
        return uri.toString();
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || !sCanShowOverlay || runtimeContext == null) {
            return;
        }
        // Only a DinamicContext gets spm rewriting, host wrapping and transitions; any other user
        // context just navigates to args[0].
        if (runtimeContext.getDxUserContext() instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext)(runtimeContext.getDxUserContext());
            String url = "";
            String d = "";
            if (args.length > 0 && args[0] != null) {
                // A null args[0] leaves url empty, as in the other branch.
                url = args[0].toString();
                if (args.length > 1 && args[1] != null) {
                    d = args[1].toString();
                }
            }
            String spm = "";
            if (dinamicContext != null) {
                RocUIComponent component = dinamicContext.getUiComponent();
                // The attached component, when present, supplies spm-c instead of the direct one.
                if (component != null && component.getAttachedUIComponent() != null) {
                    component = component.getAttachedUIComponent();
                }
                // spm-c is read only when the URL text contains no "spm" substring anywhere, so an
                // existing spm parameter is left untouched.
                if (component != null && component.mRocComponent != null && !url.contains("spm")) {
                    spm = component.mRocComponent.getSpmc();
                }
            }
            if (!TextUtils.isEmpty(spm)) {
                if (!TextUtils.isEmpty(d)) {
                    spm = appendSpmD(spm, d);
                }
            }
            // The hierarchical check matters because appendUriQuery calls getQueryParameter, which
            // throws on opaque URIs such as mailto links.
            if (!TextUtils.isEmpty(spm) && Uri.parse(url).isHierarchical()) {
                url = appendUriQuery(url, spm);
            }
            try {
                Uri uri = Uri.parse(url);
                // Links on this host are not opened directly: the whole URL is encoded into the
                // videoUrl parameter of a player page, which is opened instead.
                if ("media.cdn.example".equals(uri.getHost())) {
                    url = "http://playvideo.m.shop.example/index.html?videoUrl=" + Uri.encode(url);
                    uri = Uri.parse(url);
                    NavRouter.create(null).navigate(uri);
                    return;
                }
                // isOpaque is tested first because getQueryParameter throws on opaque URIs;
                // anything without transAnimation=zoom navigates plainly.
                if (uri.isOpaque() || !"zoom".equals(uri.getQueryParameter("transAnimation"))) {
                    NavRouter.create(null).navigate(uri);
                    return;
                }
                // Fills the static switch on first use; if the group lookup returns null it stays
                // -1 and the lookup is retried on the next event.
                getTransAnimationEnable();
                Intent intent = null;
                FragmentActivity activity = null;
                if (transAnimationEnable == 1) {
                    if (deviceLevel == Integer.MAX_VALUE) {
                        // Whatever this returns replaces the MAX_VALUE sentinel, so the level is
                        // read only once per process.
                        deviceLevel = a_2.e().getInt("deviceLevel", -1);
                    }
                    if (deviceLevel == 0) {
                        // Any failure along this chain, such as a null page context or a released
                        // fragment, is swallowed and leaves intent null, falling back to plain
                        // navigation below.
                        try {
                            dinamicContext = (DinamicContext) (runtimeContext.getDxUserContext());
                            PageContext pageContext = getActivityContext(dinamicContext.getUiComponent().mContext);
                            JSON jsonData = runtimeContext.getData();
                            activity = pageContext.getFragmentWeakRef().get().getActivity();
                            // The scene transition requires FEATURE_ACTIVITY_TRANSITIONS on the
                            // window; the root view is shared under the name dxTransAnimation and
                            // the bound data travels as JSON text in dxData.
                            if (jsonData != null && activity != null && activity.getWindow() != null && activity.getWindow().hasFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)) {
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<>(runtimeContext.getRootView(), "dxTransAnimation"));
                                intent = new Intent();
                                intent.putExtra("animationData", options.toBundle());
                                intent.putExtra("dxData", jsonData.toString());
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                try {
                    // A snapshot of the root view is taken on every zoom path before navigating;
                    // failures here do not stop navigation.
                    ViewSnapshot.captureView(runtimeContext.getRootView());
                } catch (Exception e) {
                    e.toString();
                }

                // Both intent and activity must be set to navigate with the transition; otherwise
                // a plain navigation is done.
                if (intent != null && activity != null) {
                    NavRouter.create(activity).navigateWithIntent(uri, intent);
                } else {
                    NavRouter.create(null).navigate(uri);
                }
            } catch (Exception e) {
            }
        } else {
            String url = "";
            if (args.length > 0 && args[0] != null) {
                url = args[0].toString();
            }
            try {
                Uri uri = Uri.parse(url);
                NavRouter.create(null).navigate(uri);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    /**
     * Registers the experiment group, then reads its boolean flag into the static cache as 1 or 0.
     */
    private void getTransAnimationEnable() {
        if (transAnimationEnable == -1) {
            ExperimentManager2.put(new DefaultVariationGroup("AB_", "202311271702_4797"));

            VariationReader group = (DefaultVariationGroup) ExperimentManager2.get("AB_", "202311271702_4797");
            if (group != null) {
                transAnimationEnable = group.getBoolean("true_or_false") ? 1 : 0;
            }
        }
    }

    /**
     * Accepts a ComponentContext, which yields its page context, or a PageContext itself; any
     * other context gives null.
     */
    private PageContext getActivityContext(Context context) {
        if (context instanceof ComponentContext) {
            return ((ComponentContext) context).getPageContext();
        } else if (context instanceof PageContext) {
            return (PageContext) context;
        }
        return null;
    }
}
