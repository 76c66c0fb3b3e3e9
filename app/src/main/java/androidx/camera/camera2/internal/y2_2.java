/*
 * Runs one deferred task chosen by a kind code; only kind 2 does any work, and every other kind
 * returns without effect. For kind 2 it drains a PageData record into a flat map of JSON strings,
 * adds derived flags and the current network type to the record's flags object, then sends the map
 * as one custom tracking event and writes a matching info-level log event. Each field it reads is
 * set to null afterwards, so a second run on the same record reports only what was added since.
 */
package androidx.camera.camera2.internal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.NetworkStatusUtils;
import com.taobao.android.riverlogger.RVLBuilder;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import pagedata.PageData;

import java.util.HashMap;

public final class y2_2 implements Runnable {
    public final int a;
    public final Object b;

    public y2_2(int kind, Object payload) {
        this.a = kind;
        this.b = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.a;
        Object payload = this.b;
        switch (kind) {
            case 2:
                // For kind 2 the payload must be a PageData; any other type throws
                // ClassCastException here.
                PageData pageData = (PageData) payload;
                HashMap<String, String> hashMap = new HashMap<>();
                RVLBuilder event = RVLLog.build(RVLLevel.Info, "ZenlaRex/AliWebApmInfo").event("collect");
                JSON performance = pageData.config;
                if (performance != null) {
                    hashMap.put("performance", performance.toJSONString());
                    // The log event gets the parsed object itself, appended before the field is
                    // cleared, while the map gets its serialized text.
                    event.append("performance", pageData.config);
                    pageData.config = null;
                }
                JSON solneTecInfo = pageData.errorInfo;
                if (solneTecInfo != null) {
                    hashMap.put("solneTecInfo", solneTecInfo.toJSONString());
                    pageData.errorInfo = null;
                }
                String emptyScreenInfo = pageData.pageUrl;
                if (emptyScreenInfo != null) {
                    hashMap.put("u4EmptyScreenInfo", emptyScreenInfo);
                    pageData.pageUrl = null;
                }
                JSON wpData = pageData.resourceInfo;
                if (wpData != null) {
                    hashMap.put("wvWPData", wpData.toJSONString());
                    pageData.resourceInfo = null;
                }
                JSON jstSolneTecInfo = pageData.perfInfo;
                // flags is dereferenced unconditionally further down, so the record must always
                // carry a non-null flags object.
                JSONObject pageInfo = pageData.flags;
                if (jstSolneTecInfo != null) {
                    hashMap.put("jstSolneTecInfo", jstSolneTecInfo.toJSONString());
                    pageInfo.put("solneTecOccured", Boolean.TRUE);
                    pageData.perfInfo = null;
                }
                JSON resourceRequest = pageData.extraInfo;
                if (resourceRequest != null) {
                    hashMap.put("resourceRequest", resourceRequest.toJSONString());
                    pageData.extraInfo = null;
                }
                JSON jsErrors = pageData.items;
                if (jsErrors != null) {
                    hashMap.put("jsError", jsErrors.toJSONString());
                    // The count is read before the list is cleared, so three queued errors store
                    // jsErrorCount 3. Clearing empties the list object itself, so any other holder
                    // of it also sees it empty.
                    pageInfo.put("jsErrorCount", Integer.valueOf(pageData.items.size()));
                    pageData.items.clear();
                    pageData.items = null;
                }
                JSONObject pageInfoExt = pageData.attributes;
                // attributes must be non-null; it is only reported when it has entries and, unlike
                // the other fields, is never reset.
                if (!pageInfoExt.isEmpty()) {
                    hashMap.put("pageInfoExt", pageInfoExt.toJSONString());
                }
                pageInfo.put("networkStatus", NetworkStatusUtils.getNetworkType());
                // Serialized only after every flag above is put, so the string includes
                // solneTecOccured, jsErrorCount and networkStatus.
                hashMap.put("pageInfo", pageInfo.toJSONString());
                DataTrack.getInstance().customEvent("UT", "1688_ZenlaRex_APM", hashMap);
                event.append("pageInfo", pageInfo);
                event.append("pageInfoExt", pageInfoExt);
                event.done();
                return;
        }
    }
}
