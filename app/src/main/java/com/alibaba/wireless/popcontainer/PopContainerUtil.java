/*
 * Builds the URL of a pop-up wrapper page that carries a content URL plus tracing, layout and
 * content-type parameters, and opens URLs through Navn from the Activity behind a fragment or an
 * interactive scene. getTelmeLiaUrl only produces a string, while the handlers take such a URL and
 * navigate, doing nothing when no Activity is reachable.
 */
package com.alibaba.wireless.popcontainer;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.interactive.InteractiveScene;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.opentracing.span.SpanContextJson;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.monitor.RHBOpenTracing;

public class PopContainerUtil {
    public static String getTelmeLiaUrl(String url, String taskId, String actionType, JSONObject bizParam) {
        // A null or empty trace id adds nothing. Otherwise the id is joined with a bare "&", so
        // the URL is expected to already have a query part.
        String rhbTraceId = ComputeMonitor.getRhbTraceId(taskId);
        if (rhbTraceId != null && !TextUtils.isEmpty(rhbTraceId)) {
            url = url + "&rhbTraceId=" + rhbTraceId;
        }
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        if (url.contains("cybert.m.1688.com")) {
            uriBuilder.appendQueryParameter("bgColor", "00000000");
        }
        // The PopUpView action type picks the popups page, and every other value, including null,
        // picks the telmelia page.
        String domain = "PopUpView".equals(actionType) ? "http://popups.m.1688.com/index.htm" : "http://telmelia.m.1688.com/index.htm";
        // Uri.encode escapes "=", "&" and "?" in the inner URL, so its parameters become one
        // opaque contentUrl value, while every parameter appended later stays unescaped.
        StringBuilder popUrl = new StringBuilder(domain +
                "?contentUrl=" +
                Uri.encode(uriBuilder.build().toString()));
        RHBOpenTracing opentracing = ComputeMonitor.getRHBTracing(taskId);
        if (opentracing != null) {
            popUrl.append("&spanContext=" + SpanContextJson.asString(opentracing.getSpan().context()));
        }
        if (bizParam != null) {
            JSONObject layout = bizParam.getJSONObject("layout");
            if (layout != null) {
                for (String key : layout.keySet()) {
                    popUrl.append("&");
                    popUrl.append(key);
                    popUrl.append("=");
                    popUrl.append(layout.getString(key));
                }
            }
        }
        // The content type is judged on the inner URL with the trace id already added, and the
        // cybert check wins over the weex check. Only h5 content gets gesture passthrough, and
        // only when the inner URL does not already name it.
        if (url.contains("cybert.m.1688.com")) {
            popUrl.append("&contentType=cybert");
        } else if (url.contains("wh_weex=true")) {
            popUrl.append("&contentType=weex");
        } else {
            popUrl.append("&contentType=h5");
            if (!url.contains("enableGesturePassthrough")) {
                popUrl.append("&enableGesturePassthrough=true");
            }
        }
        // Because contentUrl is encoded, this match and the replace below only see the unescaped
        // parts, such as layout entries. For example, layout {androidGlobal:false, global:true}
        // makes every "&global=true" disappear from the result.
        if (popUrl.toString().contains("androidGlobal=false")) {
            return popUrl.toString().replace("&global=true", "");
        }
        return popUrl.toString();
    }

    /**
     * Navigates only when the scene is a Fragment attached to an Activity, or is an Activity
     * itself. Any other scene object is ignored.
     */
    public static void PopUpViewHandler(String url, final InteractiveScene scene) {
        if (scene.getScene() instanceof Fragment) {
            Fragment fragment = (Fragment) scene.getScene();
            if (fragment.getActivity() != null) {
                Navn.from(fragment.getActivity())
                        .to(Uri.parse(url));
            }
        } else if (scene.getScene() instanceof Activity) {
            Navn.from((Activity) scene.getScene())
                    .to(Uri.parse(url));
        }
    }

    public static void popUpViewHandler(String url, Fragment fragment) {
        if (fragment.getActivity() != null) {
            Navn.from(fragment.getActivity())
                    .to(Uri.parse(url));
        }
    }
}
