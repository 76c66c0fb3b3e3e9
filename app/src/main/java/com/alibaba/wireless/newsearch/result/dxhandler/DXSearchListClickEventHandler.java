/*
 * Adds the clicked item's list position as "lhb_index" to the click's tracking args, then passes
 * the event to the inherited click-tracking handler. handleEvent calls addLhbIndexInSearchList
 * inside a try. That method gets the search list view through getSearchListView and asks it for
 * the clicked component's position. It writes the position into
 * trackInfo.uiTrackInfo.<trackKey>.args, either on the event's data or on a node reached by an
 * optional dotted path. Any failure while writing is logged, and the parent handler still runs.
 */
package com.alibaba.wireless.newsearch.result.dxhandler;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.newsearch.result.view.ISearchListView;
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext;
import com.alibaba.wireless.roc.pelrito.eventhandler.DXClickTrackEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import logging.AppLog;

public class DXSearchListClickEventHandler extends DXClickTrackEventHandler {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "DXSearchListClickEventHandler";

    public DXSearchListClickEventHandler() {
    }

    /**
     * Expects objArr[0] to be the uiTrackInfo key and an optional objArr[1] to be a dotted path to
     * the node holding trackInfo. A component the list does not know (negative position) leaves
     * the data untouched. Keys missing along the way give fastjson nulls, and the resulting
     * exception is caught in handleEvent.
     */
    private void addLhbIndexInSearchList(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        Component component;
        JSONArray jSONArray;
        ISurgeon iSurgeon = $surgeonFlag;
        // When InstrumentAPI reports support for key "2" on the static flag, the call and its
        // arguments go to the flag and nothing below runs; every method here has the same guard
        // with its own key.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, objArr, dXRuntimeContext});
        } else if (objArr != null && objArr.length >= 1 && dXRuntimeContext != null) {
            String trackKey = (String) objArr[0];
            ISearchListView searchListView = getSearchListView(dXRuntimeContext);
            if (searchListView != null) {
                if (dXRuntimeContext.getUserContext() instanceof CyberDXUserContext) {
                    component = ((CyberDXUserContext) dXRuntimeContext.getUserContext()).getComponent();
                } else {
                    component = null;
                }
                if (component != null) {
                    int position = searchListView.getPosition(component);
                    if (position < 0) {
                        return;
                    }
                    // Without a path, the event's own data is the root: position 5 with trackKey
                    // "click" puts "5" at trackInfo.uiTrackInfo.click.args.lhb_index.
                    if (objArr.length <= 1 || TextUtils.isEmpty((String) objArr[1])) {
                        dXRuntimeContext.getData().getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject(trackKey).getJSONObject("args").put("lhb_index", String.valueOf(position));
                        return;
                    }
                    JSONObject data = dXRuntimeContext.getData();
                    String dataPath = (String) objArr[1];
                    String[] segments;
                    if (dataPath.contains(".")) {
                        segments = dataPath.split("\\.");
                    } else {
                        segments = new String[]{dataPath};
                    }
                    // Walk the dotted path; a segment like "name[2]" selects an element of the array "name".
                    for (String segment : segments) {
                        if (!segment.contains("[") || !segment.contains("]")) {
                            data = data.getJSONObject(segment);
                        } else {
                            int openIndex = segment.indexOf(91);
                            int closeIndex = segment.indexOf(93);
                            // Empty brackets, a missing array or an index outside 0..size-1 leave
                            // data unchanged, so that segment is skipped; a non-numeric index
                            // makes parseInt throw NumberFormatException.
                            if (openIndex + 1 < closeIndex) {
                                String key = segment.substring(0, openIndex);
                                int arrayIndex = Integer.parseInt(segment.substring(openIndex + 1, closeIndex));
                                if (data.containsKey(key) && (jSONArray = data.getJSONArray(key)) != null && arrayIndex >= 0 && arrayIndex < jSONArray.size()) {
                                    data = jSONArray.getJSONObject(arrayIndex);
                                }
                            }
                        }
                    }
                    // The args object is changed in place, so the index stays in the runtime
                    // context's data rather than in a copy.
                    data.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject(trackKey).getJSONObject("args").put("lhb_index", String.valueOf(position));
                }
            }
        }
    }

    @Nullable
    private ISearchListView getSearchListView(DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ISearchListView) iSurgeon.surgeon$dispatch("3", new Object[]{this, dXRuntimeContext});
        } else if (!(dXRuntimeContext.getUserContext() instanceof CyberDXUserContext) || !(((CyberDXUserContext) dXRuntimeContext.getUserContext()).getContext() instanceof SearchRenderContext)) {
            return null;
        } else {
            return ((SearchRenderContext) ((CyberDXUserContext) dXRuntimeContext.getUserContext()).getContext()).getSearchListView();
        }
    }

    @Override
    public void handleEvent(DXEvent dXEvent, Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, dXEvent, objArr, dXRuntimeContext});
            return;
        }
        try {
            addLhbIndexInSearchList(objArr, dXRuntimeContext);
        } catch (Exception e) {
            AppLog.errorThrowable(TAG, "handleEvent error", e);
        }
        // Runs after the index step even when that step failed, so the parent handler always
        // receives the event.
        super.handleEvent(dXEvent, objArr, dXRuntimeContext);
    }
}
