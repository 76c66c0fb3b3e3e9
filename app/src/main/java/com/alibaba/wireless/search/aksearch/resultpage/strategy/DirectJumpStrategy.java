/*
 * Handles a search response whose innerMap asks for a jump straight to a URL. execute reads url,
 * keyword, regex and match from innerMap. When a jump happens it posts a FinishActivityEvent,
 * navigates with Navn, records click tracking and returns true. Otherwise it may log the regex
 * outcome and returns false.
 */
package com.alibaba.wireless.search.aksearch.resultpage.strategy;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.search.aksearch.inputpage.util.SpmUtil;
import com.alibaba.wireless.search.aksearch.resultpage.event.FinishActivityEvent;
import com.alibaba.wireless.search.aksearch.resultpage.repertoty.SearchLayoutProtocolResponse;
import com.alibaba.wireless.search.aksearch.util.GlobalPlaceholderManager;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.ut.DataTrack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectJumpStrategy implements ISearchNavigateStrategy {

    @Override
    public boolean execute(MtopResponse response, SearchLayoutProtocolResponse result) {
        try {
            JSONObject dataObject = response.getDataJsonObject();
            // A missing innerMap throws JSONException, which is swallowed so execute returns
            // false; optString gives an empty string for absent keys.
            JSONObject innerMapObj = dataObject.getJSONObject("innerMap");
            String url = innerMapObj.optString("url");
            String wordText = innerMapObj.optString("keyword");
            String regex = innerMapObj.optString("regex");
            String match = innerMapObj.optString("match");

            // Case one: a URL with no regex jumps unconditionally. The tracked text here comes
            // from the global placeholder keyword, not the keyword in the response.
            if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(regex)) {
                // 表示直接跳转url
                EventBus.getDefault().post(new FinishActivityEvent());
                Navn.from().to(Uri.parse(url));
                clkLeaveTrack(GlobalPlaceholderManager.getInstance().getKeyWord(), url);

                // Copies the current scene's common args so the keys added below do not alter the
                // scene's own map.
                Map<String, String> trackParams = new HashMap<>(StaticSceneManager.getSearchInputSceneManager().getCurrentScene().getCommonArgs());
                trackParams.put("text", GlobalPlaceholderManager.getInstance().getKeyWord());
                trackParams.put("clickType", "directJump");
                trackParams.put("spm-cnt", SpmUtil.getSpmPrefix() + "searchbox.0");
                DataTrack.getInstance().viewClick("", "searchBoxViewClick", trackParams);
                return true;
            } else if (!TextUtils.isEmpty(regex) && !TextUtils.isEmpty(match)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("wordText", wordText);
                map.put("url", url);
                DataTrack.getInstance().customEvent("",
                        "am_main_search_keyword_token_rsp", map);
            }

            // Case two: with regex and url both set, only match equal to "true" jumps; match
            // "false" has logged the token event above and ends in false.
            if (!TextUtils.isEmpty(regex) && !TextUtils.isEmpty(url) && TextUtils.equals(match, "true")) {
                // 符合正则则直接跳转业务url
                EventBus.getDefault().post(new FinishActivityEvent());
                Navn.from().to(Uri.parse(url));
                clkLeaveTrack(wordText, url);

                HashMap<String, String> map = new HashMap<>();
                map.put("regex", regex);
                map.put("wordText", wordText);
                map.put("result", "true");
                DataTrack.getInstance().customEvent("",
                        "am_main_search_keyword_token_regex", map);
                return true;
            }
        } catch (JSONException e) {
            // ignore
        }
        return false;
    }

    /**
     * Records a clkLeave click event with the keyword and target url under a fixed page name and
     * spm-cnt.
     */
    private void clkLeaveTrack(String se_keyword, String url) {
        final Map<String, String> args = new HashMap<>(4);
        args.put("se_keyword", se_keyword);
        args.put("url", url);
        args.put("spm-cnt", "a262eq.12424138/product.clkLeave.0");
        DataTrack.getInstance().viewClick("Page_AMNewSNOfferViewController",
                "se_keyWord_clkLeave", args);
    }
}
