/*
 * Turns a popup's content URL into the URL of a container page that hosts it, and opens URLs
 * through Navn from a Fragment or an interactive scene. buildPopUrl tags the content URL with the
 * popup's trace id, encodes it as the contentUrl parameter of the container URL, then appends the
 * span context, layout entries, a content type and, for H5 content, a gesture flag. The navigate
 * methods act only when a host Activity can be reached. Each method first offers its call to the
 * static $surgeonFlag dispatcher.
 */
package com.alibaba.wireless.popcontainer;

import android.app.Activity;
import android.net.Uri;
import android.taobao.windvane.jsbridge.a_2;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.compute.interactive.InteractiveScene;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.monitor.RHBOpenTracing;

import java.util.Set;

import app.span2.SpanContextCodec;

public final class PopUrlHelper {
    private static transient ISurgeon $surgeonFlag;

    public static String buildPopUrl(String originPopUrl, JSONObject layoutParams, String popId, String telmeLiaModel){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{originPopUrl, popId, telmeLiaModel, layoutParams});
        }
        String traceId = ComputeMonitor.getRhbTraceId(popId);
        if (traceId != null && !TextUtils.isEmpty(traceId)) {
            // Trace id is added to the query string of the raw URL.
            originPopUrl = Uri.parse(originPopUrl).buildUpon()
                    .appendQueryParameter("rhbTraceId", traceId).build().toString();
        }
        // The builder starts from the URL that may already carry rhbTraceId, so the trace id ends
        // up inside the encoded content URL.
        Uri.Builder builder = Uri.parse(originPopUrl).buildUpon();
        if(originPopUrl.contains("cybert.m.market.example")){
            builder.appendQueryParameter("bgColor","00000000");
        }
        String telmeLiaContainerUrl = "http://telmelia.m.market.example/index.htm";
        // Only the PopUpView model picks the other container page; any other value, null included,
        // keeps the default.
        if ("PopUpView".equals(telmeLiaModel)) {
            telmeLiaContainerUrl = "http://popups.m.market.example/index.htm";
        }
        StringBuilder resultUrl = new StringBuilder(b_2.e( telmeLiaContainerUrl, "?contentUrl=")
                .append(Uri.encode(builder.build().toString())).toString());
        // insert RHB Trace
        RHBOpenTracing rhbTracing = ComputeMonitor.getRHBTracing(popId);
        if (rhbTracing != null) {
            // The serialized span context is appended without encoding.
            resultUrl.append("&spanContext="+ SpanContextCodec.serialize(rhbTracing.getSpan().context()));
        }
        if (layoutParams != null) {
            JSONObject for_layout = layoutParams.getJSONObject("layout");
            if (for_layout != null) {
                Set<String> set = for_layout.keySet();
                // Each key of the layout object is written with its value unencoded, in the
                // object's key order; getString converts non-string values, and a null value
                // appends the text null.
                for (String key : set) {
                    a_2.h(resultUrl, "&", key, "=");
                    resultUrl.append(for_layout.getString(key));
                }
            }
        }
        // Content type comes from the original URL in this order: the cybert host, then
        // wh_weex=true, otherwise h5. Only h5 adds enableGesturePassthrough=true, and only when
        // the original URL does not mention that name at all.
        if(originPopUrl.contains("cybert.m.market.example")){
            resultUrl.append("&contentType=cybert");
        }else{
            if(originPopUrl.contains("wh_weex=true")) {
                resultUrl.append("&contentType=weex");
            }else{
                resultUrl.append("&contentType=h5");
                if(!originPopUrl.contains("enableGesturePassthrough")){
                    resultUrl.append("&enableGesturePassthrough=true");
                }
            }
        }
        String frameUrl = resultUrl.toString();
        // The encoded contentUrl holds androidGlobal%3Dfalse rather than androidGlobal=false, so
        // this match and the replace only hit the raw parts appended after it; replace removes
        // every &global=true.
        if(frameUrl.contains("androidGlobal=false")){
            frameUrl = frameUrl.replace("&global=true", "");
        }
        return frameUrl;
    }

    public static void navigateFragment(Fragment fragment,String url){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{url, fragment});
            return;
        }
        // A fragment detached from its Activity makes this a no-op.
        if(fragment.getActivity() != null){
            Navn.from(fragment.getActivity()).to(Uri.parse(url));
        }
    }

    public static void navigateScene(String url,InteractiveScene interactiveScene){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{url, interactiveScene});
            return;
        }
        // Scenes that are neither a Fragment nor an Activity are ignored.
        if(interactiveScene.getScene() instanceof Fragment) {
            Fragment fragment = (Fragment)interactiveScene.getScene();
            if(fragment.getActivity() != null) {
                Navn.from(fragment.getActivity()).to(Uri.parse(url));
            }
        }else if(interactiveScene.getScene() instanceof Activity){
            Navn.from((Activity)interactiveScene.getScene()).to(Uri.parse(url));
        }
    }

}
