/*
 * Opens a URL from a template click event and then reports the click. The event arguments supply
 * the target URL, an optional last spm segment and an optional P4P URL. The spm value comes from
 * the RocUIComponent reached through the DinamicContext. appendSpmD merges that value with the
 * segment, and appendUriQuery writes the result into the URL's query before NavRouter navigates.
 * Every method whose name lacks the inner prefix first asks the static ISurgeon hook whether it
 * handles that method's key; if it does, the call is handed over and the local body is skipped.
 */
package com.alibaba.wireless.roc.event;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import app.nav2.NavRouter;

import java.util.List;
import java.util.Set;

public class OpenUrlWithP4PEventHandler extends AbsDinamicEventHandler {
    /**
     * Shared by all instances; each dispatching method copies it into a local before testing it,
     * so the support check and the dispatch use the same value.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(View view, Object args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, args});
            return;
        }
        super.handleEvent(view, args);
    }

    @Override
    public void prepareBindEvent(View view, Object args, Object dinamicContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, args, dinamicContext});
            return;
        }
        super.prepareBindEvent(view, args, dinamicContext);
    }

    /**
     * The main click entry: after the hook check and the base call it returns early on null
     * arguments, otherwise builds the URL, navigates, then reports the click through ClickHelper
     * and P4PHttpUtil.
     */
    @Override
    public void handleEvent(View view, String eventType, Object eventArgs, Object extraArgs, Object dinamicContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view, eventType, eventArgs, extraArgs, dinamicContext});
            return;
        }
        super.handleEvent(view, eventType, eventArgs, extraArgs, dinamicContext);
        if (eventArgs == null) {
            return;
        }

        String uri = "";
        String spmD = "";
        String p4pUrl = "";

        // A String argument is only the URL, while a List is read by position as url, spm d
        // segment, P4P URL, and missing trailing entries leave those values empty; any other type
        // leaves the URL empty.
        if (eventArgs instanceof String) {
            uri = eventArgs.toString();
        } else if (eventArgs instanceof List) {
            List list = (List) eventArgs;
            if (list.size() > 0) {
                uri = list.get(0) != null ? list.get(0).toString() : "";
                if(list.size() > 1) {
                    spmD = list.get(1).toString();
                }
                if (list.size() > 2) {
                    p4pUrl = list.get(2).toString();
                }
            }
        }

        String spm = "";

        if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
            RocUIComponent component = ((DinamicContext) dinamicContext).getUiComponent();
            // 若存在attachedUIComponent，则使用attachedUIComponent
            if(component != null && component.getAttachedUIComponent() != null) {
                component = component.getAttachedUIComponent();
            }

            if (component != null && component.mRocComponent != null) {
                // With useNewExpose off, the component's spmc is always taken; with it on, it is
                // taken only when the text "spm" appears nowhere in the URL, so a URL already
                // carrying one keeps it.
                if (!component.useNewExpose) {
                    spm = component.mRocComponent.getSpmc();
                } else {
                    if (!uri.contains("spm")) {
                        spm = component.mRocComponent.getSpmc();
                    }
                }
            }
        }

        // A null or empty spm is normalized to "" here. A segment is merged only when both parts
        // are non-empty, e.g. spm "a.b.c" with spmD "x" becomes "a.b.x".
        if (!TextUtils.isEmpty(spm)) {
            if (!TextUtils.isEmpty(spmD)) {
                spm = appendSpmD(spm, spmD);
            }
        } else {
            spm = "";
        }

        // 都为空时，不拼接spm
        if (!TextUtils.isEmpty(spm) && Uri.parse(uri).isHierarchical()) {
            uri = appendUriQuery(uri, spm);
        }

        // Any exception from parsing or navigating is dropped, so the click reporting below still
        // runs.
        try {
            Uri _uri = Uri.parse(uri);
            // URLs on this host are not opened directly; the whole URL becomes the videoUrl
            // parameter of the player page instead.
            if ("media-cdn.example".equals(_uri.getHost())) {
                // The original uri is encoded so it stays whole inside videoUrl.
                String url = "http://video-player.example/index.html?videoUrl=" + Uri.encode(uri);
                NavRouter.create(null).navigate(Uri.parse(url));
            } else {
                NavRouter.create(null).navigate(_uri);
            }
        } catch (Exception e) {

        }

        // Reporting runs whatever the navigation outcome: extraArgs reaches ClickHelper only when
        // it is a JSONObject, and the P4P URL from the third list entry is sent only when
        // non-empty.
        if (extraArgs instanceof JSONObject) {
            ClickHelper.p4pClick((JSONObject) extraArgs);
        }

        if (!TextUtils.isEmpty(p4pUrl)) {
            P4PHttpUtil.connectP4PUrl(p4pUrl);
        }

    }

    /**
     * 组装uri对应的params。
     * 如果url没有query，拼接spm=xxx
     * 如果url有query，有spm==null， 拼接&spm=xxx
     * 如果url有query，有spm!=null， 替换&spm=xxx
     */
    public String appendUriQuery(String uri, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, uri, value});
        }
        return innerAppendUriQuery(uri, value);
    }


    private String innerAppendUriQuery(String uri, String value) {
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(value)) {
            return uri;
        }
        Uri _uri = Uri.parse(uri);
        if (_uri.getQueryParameter("spm") == null) {
            _uri = _uri.buildUpon().appendQueryParameter("spm", value).build();
        } else {
            Set<String> names = _uri.getQueryParameterNames();
            // clearQuery acts only on the new builder, so the loop can still read the old values
            // from _uri until it is reassigned after the loop.
            Uri.Builder builder = _uri.buildUpon().clearQuery();

            for (String name : names) {
                if ("spm".equals(name)) {
                    builder.appendQueryParameter(name, value);
                } else {
                    String queryValue = _uri.getQueryParameter(name);
                    builder.appendQueryParameter(name, queryValue);
                }
            }
            _uri = builder.build();
        }
        return _uri.toString();
    }

    /**
     * 组装spm d的内容
     */
    private String appendSpmD(String spmc, String spmd) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, spmc, spmd});
        }
        return innerAppendSpmD(spmc, spmd);
    }

    /**
     * 组装spm d的内容：用spmd替换spm的最后一段
     */
    private String innerAppendSpmD(String spmc, String spmd) {
        // Empty inputs return spmc as given; otherwise the dotted spmc is split and passed on with
        // an empty spmc2, so only its last segment is replaced.
        if (TextUtils.isEmpty(spmc) || TextUtils.isEmpty(spmd)) {
            return spmc;
        }

        return appendSpmD(spmc.split("\\."), "", spmd);
    }

    /**
     * 合并成spm的字符串格式
     */
    private String appendSpmD(String[] spmArray, String spmc2, String spmD) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, spmArray, spmc2, spmD});
        }
        return innerAppendSpmD(spmArray, spmc2, spmD);
    }

    /**
     * 合并成spm的字符串格式
     */
    private String innerAppendSpmD(String[] spmArray, String spmc2, String spmD) {
        if (spmArray == null) {
            return "";
        }

        // Joins the segments with dots, putting spmD in place of the last segment and a non-empty
        // spmc2 in place of the one before it, while empty replacements keep the original segment.
        // For example, "a","b","c" with spmc2 "" and spmD "x" gives "a.b.x", and a single segment
        // "a" gives just "x".
        StringBuilder buffer = new StringBuilder();
        for (int idx = 0, size = spmArray.length; idx < size; idx++) {
            if (idx == spmArray.length-1 && !TextUtils.isEmpty(spmD)) {
                buffer.append(spmD);
            } else if (idx == spmArray.length-2 && !TextUtils.isEmpty(spmc2)) {
                buffer.append(spmc2);
            } else {
                buffer.append(spmArray[idx]);
            }
            if (idx != spmArray.length-1) {
                buffer.append(".");
            }
        }
        return buffer.toString();

    }

}
