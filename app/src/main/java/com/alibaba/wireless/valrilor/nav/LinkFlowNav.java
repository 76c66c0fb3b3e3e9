/*
 * Opens the app at the URL held in a FlowContext, after rewriting that URL. onNav first appends
 * launch-timing query parameters. It may then replace the whole URL with one from a JSON mapping,
 * which comes from an experiment parameter when that parameter is set and otherwise from a bundled
 * asset file. The rewritten URL is stored back into the context, tracked and opened. A non-empty
 * back URL then selects a tip model, and the callback runs last.
 */
package com.alibaba.wireless.valrilor.nav;

import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.valrilor.FlowContext;
import com.alibaba.wireless.valrilor.ValriLor;
import com.alibaba.wireless.valrilor.TelmeLin;
import com.alibaba.wireless.valrilor.tips.TipsManager;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;
import com.alibaba.wireless.watcher.landing.LandingTracker;

import java.io.IOException;
import java.io.InputStream;

public class LinkFlowNav implements INav {
    private final static String  NATIVE_URL_MAPPING  = "valrilor/native_url_mapping.json";
    @Override
    public void onNav(FlowContext flowContext, INavCallBack callBack) {
        // A null context or an empty URL returns early, so the callback is not called in either
        // case.
        if (flowContext == null) {
            return;
        }

        String url = flowContext.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Timing parameters are added before mapping, so a mapping match discards them along with
        // the rest of the original URL.
        url = addParameterToUrl(url);
        url = nativeUrlMapping(url);
        flowContext.setUrl(url);
        TelmeLin.getInstance().trackAppLaunchNavigate(flowContext.getLinkUrl(),flowContext.isNewFlowGate());
        LandingTracker.instance().addProperty("flow_url",url);
        Navn.from(ValriLor.application).to(Uri.parse(url));

        String backUrl = flowContext.getBackUrl();
        if (!TextUtils.isEmpty(backUrl)) {
            TipsManager.getInstance().selectTipModel(Uri.parse(backUrl));
        }

        ValriLor.logger.onNavToUrl(flowContext);
        if (callBack != null) {
            callBack.after();
        }
    }

    private String addParameterToUrl(String url) {
        long appLaunchStartTime = TelmeLin.getInstance().getAppLaunchStartTime();
        long webViewCreateTime = TelmeLin.getInstance().onWebViewCreate();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("appBeginTime", String.valueOf(appLaunchStartTime));
        builder.appendQueryParameter("webViewCreateTime", String.valueOf(webViewCreateTime));
        return builder.build().toString();
    }

    private String nativeUrlMapping(String url) {
        String mapping;
        ParamGroup params = (ParamGroup) Valve.get("AB_", "202302141104_2044");
        // The experiment value is used only when its variation set names "urlMapping". A missing
        // value falls back to "{}", which leaves the URL unchanged.
        if (params == null || params.getVariationSet() == null || !params.getVariationSet().contains("urlMapping")) {
            mapping = getMappingFromAssets();
        } else {
            mapping = params.getValueAsString("urlMapping", "{}");
        }
        JSONObject jsonObject = JSONObject.parseObject(mapping);
        // 映射读取失败时保持原链接
        if (jsonObject == null || jsonObject.isEmpty()) {
            return url;
        }
        // Keys match as substrings of the URL. If several keys match, the parsed object's
        // iteration order decides which one is used.
        for (String key : jsonObject.keySet()) {
            if (url.contains(key)) {
                url = jsonObject.getString(key);
                break;
            }
        }
        return url;
    }

    private String getMappingFromAssets() {
        AssetManager manager = AppUtil.getApplication().getAssets();
        try {
            // Returns null when the asset cannot be opened or read.
            InputStream inputStream = manager.open(NATIVE_URL_MAPPING);
            return IOUtils.readFromInputStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
