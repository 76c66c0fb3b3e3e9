/*
 * Opens a URL from a template click, adds an spm tracking value taken from the component, then
 * reports the click. The href comes from a String arg or from the first list element, and an
 * optional second element gives a position. The spm is the component's spmc with its last
 * dot-separated segment replaced by that position. It is added to the spm query parameter of
 * hierarchical URLs or replaces it. Hosts equal to "video.cdn.example" are wrapped in a player
 * page URL before NavRouter navigates, and ClickHelper.p4pClick runs afterwards when obj is a
 * JSONObject.
 */
package com.alibaba.wireless.roc.event;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import app.nav2.NavRouter;

import java.util.List;
import java.util.Set;

public class OpenUrlEventHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(View view, Object arg) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, view, arg});
            return;
        }
        super.handleEvent(view, arg);
    }

    @Override
    public void prepareBindEvent(View view, Object obj, Object obj2) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, obj, obj2});
            return;
        }
        super.prepareBindEvent(view, obj, obj2);
    }

    @Override
    public void handleEvent(View view, String eventName, Object arg, Object obj, Object obj2) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, view, eventName, arg, obj, obj2});
            return;
        }
        super.handleEvent(view, eventName, arg, obj, obj2);
        if (arg == null) {
            return;
        }
        String href = "";
        String pos = "";
        if (arg instanceof String) {
            href = arg.toString();
        } else if (arg instanceof List) {
            if (((List) arg).size() > 0 && ((List) arg).get(0) != null) {
                href = ((List) arg).get(0).toString();

                if (((List) arg).size() > 1) {
                    pos = ((List) arg).get(1).toString();
                }
            }
        }

        String spm = "";
        if (obj2 != null && (obj2 instanceof DinamicContext)) {
            RocUIComponent uiComponent = ((DinamicContext) obj2).getUiComponent();

            // When the component is attached to another UI component, the spm is taken from that
            // attached one.
            if (uiComponent != null && uiComponent.getAttachedUIComponent() != null) {
                uiComponent = uiComponent.getAttachedUIComponent();
            }

            if (uiComponent != null) {
                RocComponent rocComponent = uiComponent.mRocComponent;

                if (rocComponent != null) {
                    // The older expose mode always uses spmc; the new mode skips it when the text
                    // "spm" appears anywhere in href.
                    if (!uiComponent.useNewExpose) {
                        spm = rocComponent.getSpmc();
                    } else {
                        if (href.contains("spm")) {
                            // the url already carries an spm; leave it untouched
                        } else {
                            spm = rocComponent.getSpmc();
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(spm)) {
            if (!TextUtils.isEmpty(pos)) {
                // Example: spmc "a.b.c.d" with pos "5" becomes "a.b.c.5".
                spm = appendSpmD(spm, pos);
            }
        }

        // Opaque URIs such as mailto: get no spm, because query parameters apply only to
        // hierarchical URIs.
        if (!TextUtils.isEmpty(spm) && Uri.parse(href).isHierarchical())
            href = appendUriQuery(href, spm);
        try {
            Uri uri = Uri.parse(href);
            // Video links are not opened directly: the href, spm included, is encoded into the
            // videoUrl parameter of a player page.
            if ("video.cdn.example".equals(uri.getHost())) {
                //视频
                href = "http://player.shop.example/index.html?videoUrl=" + Uri.encode(href);
                NavRouter.create(null).navigate(Uri.parse(href));
            } else {
                NavRouter.create(null).navigate(uri);
            }
        } catch (Exception e) {
        }

        // The click report runs whether or not navigation succeeded, because navigation errors
        // above are swallowed.
        if (obj instanceof JSONObject) {
            ClickHelper.p4pClick((JSONObject) obj);
        }

    }

    /**
     * The last segment is replaced only when both parts are non-empty; otherwise spmPart1 comes
     * back unchanged.
     */
    private String appendSpmD(String spmPart1, String spmPart2) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, spmPart1, spmPart2});
        }
        if (!TextUtils.isEmpty(spmPart1) && !TextUtils.isEmpty(spmPart2)) {
            return appendSpmD(spmPart1.split("\\."), "", spmPart2);
        } else {
            return spmPart1;
        }
    }

    /**
     * Rebuilds the dotted string, putting d in place of the last part and c in place of the
     * second-to-last whenever each is non-empty. The caller passes an empty c, so only the last
     * segment changes. A single-part input "x" with d "5" yields "5".
     */
    private String appendSpmD(String[] spmParts, String c, String d) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, spmParts, c, d});
        }
        if (spmParts == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < spmParts.length; i++) {
            if (i == spmParts.length - 1 && !TextUtils.isEmpty(d)) {
                builder.append(d);
            } else if (i == spmParts.length - 2 && !TextUtils.isEmpty(c)) {
                builder.append(c);
            } else {
                builder.append(spmParts[i]);
            }
            if (i != spmParts.length - 1) {
                builder.append(".");
            }
        }

        return builder.toString();
    }


    /**
     * If no spm parameter exists, one is appended. Otherwise the query is rebuilt in the order
     * getQueryParameterNames gives, with spm's value replaced, and a key repeated in the query
     * keeps only its first value. An empty originalUri or spm returns originalUri unchanged.
     */
    public String appendUriQuery(String originalUri, String spm) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, originalUri, spm});
        }
        if (!TextUtils.isEmpty(originalUri) && !TextUtils.isEmpty(spm)) {
            Uri uri = Uri.parse(originalUri);
            Uri result;
            if (uri.getQueryParameter("spm") == null) {
                result = uri.buildUpon().appendQueryParameter("spm", spm).build();
            } else {

                Set<String> keySet = uri.getQueryParameterNames();
                Uri.Builder builder = uri.buildUpon().clearQuery();
                for (String key : keySet) {
                    if ("spm".equals(key)) {
                        builder.appendQueryParameter(key, spm);
                    } else {
                        builder.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }
                result = builder.build();

            }
            return result.toString();
        }
        return originalUri;
    }

}
