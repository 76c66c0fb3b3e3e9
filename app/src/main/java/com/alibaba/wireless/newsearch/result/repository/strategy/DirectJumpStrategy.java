/*
 * Decides from a search response whether to leave search and open a URL directly. execute reads
 * the "innerMap" object from the response data and jumps in two cases: a non-empty url with no
 * regex, or a url and regex together with match equal to "true". Each jump posts a
 * FinishActivityEvent, navigates to the URL, then records tracking events. It returns true only
 * when a jump happened, so the caller can skip normal result handling; in every other case,
 * including a missing innerMap, it returns false.
 */
package com.alibaba.wireless.newsearch.result.repository.strategy;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.newsearch.result.event.FinishActivityEvent;
import com.alibaba.wireless.search.aksearch.inputpage.util.SpmUtil;
import com.alibaba.wireless.search.aksearch.util.GlobalPlaceholderManager;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.ut.DataTrack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接跳转逻辑
 */
public class DirectJumpStrategy implements ISearchNavigateStrategy {

    /**
     * Records the click-leave event for a direct jump; both jump branches call it after
     * navigating, with the keyword and target URL.
     */
    private void clkLeaveTrack(String word, String url) {
        Map<String, String> args = new HashMap<>(4);
        args.put("se_keyword", word);
        args.put("url", url);
        args.put("spm-cnt", "a262eq.12424138/product.clkLeave.0");

        DataTrack.getInstance().viewClick("Page_AMNewSNOfferViewController","se_keyWord_clkLeave",args);
    }

    @Override
    public boolean execute(MtopResponse response) {
        try {

            // getJSONObject throws JSONException when innerMap is absent, which sends control to
            // the catch and the final false.
            JSONObject innerMap = response.getDataJsonObject().getJSONObject("innerMap");

            // optString gives an empty string for missing keys, so the TextUtils.isEmpty checks
            // below treat an absent field and an empty one alike.
            String url = innerMap.optString("url");
            String keyword = innerMap.optString("keyword");
            String regex = innerMap.optString("regex");
            String match = innerMap.optString("match");

            //没有regex,正常跳转业务
            if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(regex)) {
                EventBus.getDefault().post(new FinishActivityEvent());
                Navn.from().to(Uri.parse(url));
                clkLeaveTrack(GlobalPlaceholderManager.getInstance().getKeyWord(), url);
                // The scene's common args are copied into a new map, so the keys added below do
                // not change the scene's own map.
                Map<String, String> args = new HashMap<String, String>(StaticSceneManager.getSearchInputSceneManager().getCurrentScene().getCommonArgs());
                args.put("text", GlobalPlaceholderManager.getInstance().getKeyWord());
                args.put("clickType", "directJump");
                args.put("spm-cnt", SpmUtil.getSpmPrefix()+"searchbox.0");
                DataTrack.getInstance().viewClick("", "searchBoxViewClick", args);
                return true;
            }

            // Logged whenever regex and match are both set, whatever match says, before deciding
            // whether to jump.
            if (!TextUtils.isEmpty(regex) && !TextUtils.isEmpty(match)) {
                HashMap<String,String> params = new HashMap<>();
                params.put("wordText",keyword);
                params.put("url",url);
                DataTrack.getInstance().customEvent("","am_main_search_keyword_token_rsp",params);
            }

            //正常跳转业务,增加regex.match == true 正常跳转业务
            if (!TextUtils.isEmpty(regex) && !TextUtils.isEmpty(url) && TextUtils.equals(match,"true")) {
                EventBus.getDefault().post(new FinishActivityEvent());
                Navn.from().to(Uri.parse(url));
                clkLeaveTrack(keyword, url);

                HashMap<String,String> params = new HashMap<>();
                params.put("regex",regex);
                params.put("wordText",keyword);
                params.put("result","true");
                DataTrack.getInstance().customEvent("","am_main_search_keyword_token_regex",params);

                return true;
            }
        } catch (JSONException e) {
        }

        return false;
    }
}
