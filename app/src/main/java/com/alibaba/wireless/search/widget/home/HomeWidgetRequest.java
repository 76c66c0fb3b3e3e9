/*
 * Fetches hot search keywords for a home widget and hands them to a CallBack as a list of maps.
 * fetchHotKeywords builds an MTOP request to a common gateway and sends it asynchronously through
 * NetService. On a successful result it posts the parsing through Handler_.b(), and the parsed
 * list of hotWord/tabCode maps goes to the callBack given at construction. On a failed request the
 * callback is never called.
 */
package com.alibaba.wireless.search.widget.home;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

public final class HomeWidgetRequest {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Receives the parsed list only from the Runnable posted to Handler_.b(), and only after a
     * successful response.
     */
    public final CallBack callBack;

    public interface CallBack {
        /**
         * Each map has the keys hotWord and tabCode. The list is empty when the response holds no
         * hotKeywords array.
         */
        void onWidgetDataArrived(List<Map<String, String>> infoList);
    }

    public HomeWidgetRequest(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each call sends a new, independent request, so two calls can deliver two lists to the same
     * callBack.
     */
    public final void fetchHotKeywords() {
        // When the hook supports id "1", the fetch is handed to it and no request is sent.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // NetService is looked up from ServiceLocator on every call rather than kept in a field.
        NetService mNetService = ServiceLocator.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.mbox.fc.common.gateway";
        mtopApi.VERSION = "2.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;

        // These four entries are sent as request data. params is passed as a JSON string holding
        // an empty object.
        mtopApi.put("fcGroup", "cbu-fc");
        mtopApi.put("fcName", "alibaba-search-input");
        mtopApi.put("serviceName", "HotKeywordService");
        mtopApi.put("params", "{}");

        // HomeWidgetInfoResponse.class is passed as the expected response type. run checks
        // getData() against it with instanceof before casting.
        mNetService.asynConnect(new NetRequest(mtopApi, HomeWidgetInfoResponse.class), new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onDataArrive(final NetResult netResult) {
                ISurgeon listenerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(listenerSurgeon, "2")) {
                    listenerSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                // All three checks must pass. Otherwise the result is dropped with no log, and the
                // callback is not called.
                if (null != netResult.getData() && netResult.isSuccess() && netResult.isApiSuccess()) {
                    // Parsing and the callback run inside a Runnable posted to Handler_.b(), so
                    // callBack runs wherever that handler runs its work, not directly in
                    // onDataArrive.
                    Handler_.b().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void run() {
                            ISurgeon runSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(runSurgeon, "1")) {
                                runSurgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            // If the data is of any other type, nothing is delivered.
                            if (netResult.getData() instanceof HomeWidgetInfoResponse) {
                                HomeWidgetInfoResponse response = (HomeWidgetInfoResponse) netResult.getData();
                                // A missing hotKeywords array leaves infoList empty, and the empty
                                // list is still passed to the callback.
                                JSONArray array = response.getData().getJSONArray("hotKeywords");
                                List<Map<String, String>> infoList = new ArrayList<Map<String, String>>();
                                if (array != null) {
                                    for (int i = 0; i < array.size(); i++) {
                                        // Null entries are skipped, so the list can be shorter
                                        // than the array. For example, [{keyword:a, tabCode:t},
                                        // null] gives one map, {hotWord=a, tabCode=t}.
                                        if (array.getJSONObject(i) != null) {
                                            Map<String, String> tempMap = new HashMap<String, String>();
                                            // The server's keyword field is stored under the key
                                            // hotWord. A missing key stores null.
                                            tempMap.put("hotWord", array.getJSONObject(i).getString("keyword"));

                                            tempMap.put("tabCode", array.getJSONObject(i).getString("tabCode"));
                                            infoList.add(tempMap);
                                        }
                                    }
                                }

                                callBack.onWidgetDataArrived(infoList);
                            }
                        }
                    });
                }
            }

            @Override
            public final void onProgress(String api, int version, int progress) {
                // Apart from the hook check, progress updates are ignored.
                ISurgeon progressSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(progressSurgeon, "1")) {
                    progressSurgeon.surgeon$dispatch("1", new Object[]{this, api, version, progress});
                }
            }
        });
    }
}
