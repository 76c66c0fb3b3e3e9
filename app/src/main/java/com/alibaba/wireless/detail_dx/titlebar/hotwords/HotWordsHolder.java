/*
 * Fetches shop search hot words for an offer and shows them in the title bar's search navigator.
 * sendHotWordRequest sends an mtop request through NetService and reads hotKeyWordList from the
 * response. It keeps the first entry in topWord and topLinkUrl, then posts a task that installs a
 * click tracker on the navigator and passes it the whole list. Both fields stay empty strings
 * until a response with a non-empty list arrives.
 */
package com.alibaba.wireless.detail_dx.titlebar.hotwords;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.title.ODSearchNavigator;
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee;

import java.util.HashMap;

public class HotWordsHolder {
    private final ODSearchNavigator odSearchNavigator;
    public String topWord = "";
    public String topLinkUrl = "";

    public HotWordsHolder(ODSearchNavigator odSearchNavigator) {
        this.odSearchNavigator = odSearchNavigator;
    }


    public void sendHotWordRequest(String offerId) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.wireless.hotkeyword.getShopSearchHotKeyWordsV2";
        mtopApi.VERSION = "1.0";

        mtopApi.put("appName", "android");
        mtopApi.put("itemId", offerId);
        mtopApi.put("rescnt", 3);
        mtopApi.put("source", "od_shop_shade");
        mtopApi.put("subScene", "od_search");

        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        // Results whose data is not a POJOResponse, and responses without a hotKeyWordList array,
        // return without touching the navigator or the two fields.
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.getData() instanceof POJOResponse) {
                    POJOResponse odSearchHotWordResponsePOJOResponse = (POJOResponse) netResult.getData();
                    JSONObject data = odSearchHotWordResponsePOJOResponse.getData();

                    //首个作为默认展示
                    JSONArray jsonArray = data != null ? data.getJSONArray("hotKeyWordList") : null;
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String word = jsonObject.getString("keyword");
                            // Copies "keyword" into a "word" entry on the same object, so the
                            // array passed to setWord carries the text under both keys.
                            jsonObject.put("word", word);
                            String linkUrl = jsonObject.getString("linkUrl");
                            // Only index 0 becomes the default. With an empty array the loop never
                            // runs, so topWord and topLinkUrl keep their previous values, yet
                            // setWord is still called with the empty list.
                            if (i == 0) {
                                topWord = word;
                                topLinkUrl = linkUrl;
                            }
                        }
                        // The listener and word list are applied in a Runnable posted through
                        // Handler_, not directly inside the network callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                odSearchNavigator.setListener(new SearchNavigatorMarquee.OnSearchClickListener() {
                                    @Override
                                    public void onSearchClick(JSONObject transParam) {
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        // Tracking values are read from the captured response data
                                        // at click time. clickInfo falls back to "" when
                                        // trackInfoModel is absent, and keywordTrace comes from
                                        // the clicked word's transParam.
                                        JSONObject jsonObject = data.getJSONObject("trackInfoModel");
                                        hashMap.put("clickInfo", jsonObject != null ? jsonObject.getString("clickInfo") : "");
                                        hashMap.put("keywordTrace", transParam.getString("keywordTrace"));
                                        hashMap.put("spm-cnt", "a262eq.8239380.head.search");
                                        DetailUTHelper.commitClickEvent(odSearchNavigator.getContext(), "hotWordsClick", hashMap);
                                    }
                                });
                                odSearchNavigator.setWord(jsonArray);
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });


    }

}
