/*
 * Intercepts a search submission and, when the trimmed keyword qualifies, opens a target URL
 * directly. Two routes are tried in order. If the keyword matches any regex from Orange config
 * (outside the live-search scene), an mtop recommend request runs, and onSearch blocks on a
 * CountDownLatch until the response reports success and a URL. Otherwise the keyword is looked up
 * in the keyword/url rules loaded from SpaceX in onInit, which must run first. onSearch returns
 * true only when a jump target was found and opened.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import app.request.SearchSceneParams;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.util.SpmUtil;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class DirectJumpSearchInterceptor extends AbstractSearchInterceptor {

    /**
     * Keyword-to-URL rules from SpaceX; stays null when SpaceX returned no data at init, leaving
     * only the regex route.
     */
    private JSONArray spaceXDirectJumpArray;

    /**
     * Orange config whose values are regexes and whose keys are ignored; regexMatches reloads it
     * on every search.
     */
    private Map<String, String> regexMap;

    private static final String MIN_SEARCH_KEYWORD_REGEX = "android_main_search_keyword_regex";

    @Override
    public void onInit() {
        super.onInit();
        // Read only here, so SpaceX rules that change later are not seen until onInit runs again.
        JSONObject spaceXData = (JSONObject) SpacexServiceSupport.instance()
                .getData("search", "search_direct_jump", null);
        if (spaceXData != null) {
            spaceXDirectJumpArray = spaceXData.getJSONArray("search_direct_jump_array");
        }
        regexMap = OrangeConfig.getInstance().getConfigs(MIN_SEARCH_KEYWORD_REGEX);
    }

    /**
     * Hands the network result to the waiting onSearch; result is true only for a "true" success
     * string plus a non-empty URL.
     */
    public interface DataArrivalCallback {
        void onDataArrived(boolean result, String directUrl);
    }

    @Override
    public boolean onSearch(SearchModel searchModel) {
        // Without a keyword or an input scene nothing is done and false is returned.
        if (!TextUtils.isEmpty(searchModel.getKeyWord()) && searchModel.getSearchInputScene() != null) {
            // Matching uses the trimmed keyword, while the tracking event below records the
            // untrimmed text.
            final String keyword = searchModel.getKeyWord().trim();

            String targetUrl = null;


            //==========================根据mtop服务查询==========================//
            if (regexMatches(keyword)) {
                //命中正则

                CountDownLatch latch = new CountDownLatch(1);
                final AtomicBoolean success = new AtomicBoolean(false);

                // A regex hit commits to the remote route: its answer is returned even when false,
                // so the SpaceX rules are never consulted for that keyword. The callback opens the
                // URL itself.
                getTokenDirectUrl(keyword, latch, new DataArrivalCallback() {
                    @Override
                    public void onDataArrived(boolean result, String directUrl) {
                        success.set(result);
                        if (!TextUtils.isEmpty(directUrl)) {
                            Navn.from().to(Uri.parse(directUrl));
                        }
                        latch.countDown();
                    }
                });

                try {
                    // Blocks the calling thread until the response arrives; an interrupt abandons
                    // the jump and returns false.
                    latch.await();
                } catch (InterruptedException e) {
                    return false;
                }
                return success.get();
            }
            //==========================根据服务端接口查询==========================//
            if(spaceXDirectJumpArray != null && spaceXDirectJumpArray.size() > 0){
                // The first rule whose "keyword" equals the keyword exactly wins. For example,
                // rules {a→u1} and {a→u2} give u1.
                for (int i=0;i<spaceXDirectJumpArray.size();i++) {
                    JSONObject jumpRule = spaceXDirectJumpArray.getJSONObject(i);
                    if (jumpRule != null && keyword.equals(jumpRule.getString("keyword"))) {
                        //命中，则跳转并return
                        targetUrl = jumpRule.getString("url");
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                Navn.from().to(Uri.parse(targetUrl));
                // The copy constructor builds a separate map, so the extra tracking keys do not
                // alter the scene's common args.
                Map<String, String> map = new HashMap<>(searchModel.getSearchInputScene().getCommonArgs());
                map.put("text", searchModel.getKeyWord());
                map.put("clickType", "directJump");
                map.put("spm-cnt", SpmUtil.getSpmPrefix() + "searchbox.0");
                DataTrack.getInstance().viewClick("", "searchBoxViewClick", map);
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a recommend request with appId and nested params (bizName, query) asynchronously. The
     * reply is read from data.data.intelligent.
     */
    private void getTokenDirectUrl(final String keyWord, final CountDownLatch latch, final DataArrivalCallback callback) {
        NetService netService = (NetService) ServiceManager.get(NetService.class);

        MtopApi api = new MtopApi();
        Map<String, Object> params = new HashMap<>();
        api.API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
        api.VERSION = "2.0";
        api.put("appId", 39799);
        params.put("bizName", "intelligent");
        params.put("query", keyWord);
        api.put("params", params);

        NetRequest netRequest = new NetRequest(api, JSONObject.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {

                try {
                    JSONObject data = (JSONObject) netResult.getData();
                    JSONObject intelligent = data.getJSONObject("data").getJSONObject("intelligent");
                    String successStr = intelligent.getString("success");
                    String directUrl = intelligent.getString("url");
                    // success "true" with url "" still counts as a failure and passes null.
                    if (TextUtils.equals(successStr, "true") && !TextUtils.isEmpty(directUrl)) {
                        callback.onDataArrived(true, directUrl);
                    } else {
                        callback.onDataArrived(false, null);
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("wordText", keyWord);
                    map.put("url", directUrl);
                    // Logged for both outcomes, with a null url on failure.
                    DataTrack.getInstance().customEvent("", "am_main_search_keyword_token_rsp", map);
                } finally {
                    // Releases onSearch even if parsing throws before the callback runs, so the
                    // wait cannot hang.
                    latch.countDown();
                }
            }

            @Override
            public void onProgress(String netRequestId, int progress, int total) {

            }
        });
    }


    private boolean regexMatches(String keyword) {
        SearchSceneParams searchInputScene = StaticSceneManager.getSearchInputSceneManager().getCurrentScene();

        // Reloaded on each call so config pushed after init takes effect. The live-search vertical
        // flag switches the regex route off.
        regexMap = OrangeConfig.getInstance().getConfigs(MIN_SEARCH_KEYWORD_REGEX);
        if (regexMap == null || regexMap.isEmpty()
                || (searchInputScene != null && TextUtils.equals(searchInputScene.getVerticalProductFlag(), "search_input_live"))) {
            return false;
        }

        Iterator iterator = regexMap.values().iterator();
        while (iterator.hasNext()) {
            String regex = (String) iterator.next();
            // String.matches needs the whole keyword to match: "\\d+" accepts "123" but not
            // "a123". The first matching value ends the scan, in map iteration order.
            if (keyword.matches(regex)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("regex", regex);
                map.put("wordText", keyword);
                map.put("result", "true");
                DataTrack.getInstance().customEvent("" , "am_main_search_keyword_token_regex" , map);
                return true;
            }
        }

        return false;
    }
}
