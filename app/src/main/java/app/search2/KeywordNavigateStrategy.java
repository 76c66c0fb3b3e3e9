/*
 * Navigation strategy for a search response that reads url, keyword, regex and match from the
 * response's innerMap and decides whether to jump straight to a URL. A URL with no regex causes a
 * direct jump. A regex result jumps only when match is "true" and a URL is present. Each jump
 * posts a NavigateEvent, opens the URL through Navn and records click tracking, and returning true
 * tells the caller navigation was handled. When the surgeon hook supports a method id, its
 * dispatch replaces that method's body.
 */
package app.search2;

import android.net.Uri;
import android.taobao.zenlarex.extra.uc.g;
import android.text.TextUtils;

import appcontext.AppContextHolder;
import app.event.NavigateEvent;
import app.searchstate.SearchKeywordHolder;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.newsearch.result.repository.strategy.ISearchNavigateStrategy;
import com.alibaba.wireless.search.aksearch.inputpage.util.SpmUtil;
import com.alibaba.wireless.ut.DataTrack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeywordNavigateStrategy implements ISearchNavigateStrategy {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Sends a click-leave view-click event carrying the keyword, the URL and a fixed spm-cnt. When
     * the surgeon hook supports id "2", the dispatch runs instead.
     */
    public final void trackClickLeave(String keyword, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, keyword, url});
            return;
        }
        HashMap<String, String> params = g.b(4,
                "se_keyword", keyword,
                "url", url);
        params.put("spm-cnt", "a262eq.12424138/product.clkLeave.0");
        DataTrack.getInstance().viewClick("Page_AMNewSNOfferViewController", "se_keyWord_clkLeave", params);
    }

    @Override
    public final boolean execute(MtopResponse mtopResponse) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, mtopResponse});
        }
        try {
            // optString returns an empty string for absent keys, so missing fields count as empty
            // in the TextUtils checks below. A missing innerMap throws JSONException, which yields
            // false.
            JSONObject mResult = mtopResponse.getDataJsonObject().getJSONObject("innerMap");

            String url = mResult.optString("url");
            String keyword = mResult.optString("keyword");
            String regex = mResult.optString("regex");
            String match = mResult.optString("match");
            // Direct jump: for example, url "x" with regex "" navigates. The keyword tracked here
            // comes from SearchKeywordHolder, not from the response.
            if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(regex)) {
                EventBus.getDefault().post(new NavigateEvent(0));
                Navn.from().to(Uri.parse(url));
                trackClickLeave(SearchKeywordHolder.getInstance().getKeyword(), url);

                Map params = new HashMap(AppContextHolder.getInstance().pageTracker.getCommonArgs());
                params.put("text", SearchKeywordHolder.getInstance().getKeyword());
                params.put("clickType", "directJump");
                params.put("spm-cnt", SpmUtil.getSpmPrefix() + "searchbox.0");
                DataTrack.getInstance().viewClick("", "searchBoxViewClick", params);
                return true;
            } else {
                // The token response is tracked whenever regex and match are both non-empty, even
                // when match is "false" and no navigation follows.
                if (!TextUtils.isEmpty(regex) && !TextUtils.isEmpty(match)) {
                    HashMap<String, String> tokenParams = new HashMap<String, String>();
                    tokenParams.put("wordText", keyword);
                    tokenParams.put("url", url);
                    DataTrack.getInstance().customEvent("", "am_main_search_keyword_token_rsp", tokenParams);
                }
                if (!TextUtils.isEmpty(regex) && !TextUtils.isEmpty(url) && TextUtils.equals(match, "true")) {
                    EventBus.getDefault().post(new NavigateEvent(0));
                    Navn.from().to(Uri.parse(url));
                    trackClickLeave(keyword, url);
                    HashMap<String, String> regexParams = new HashMap<String, String>();
                    regexParams.put("regex", regex);
                    regexParams.put("wordText", keyword);
                    regexParams.put("result", "true");
                    DataTrack.getInstance().customEvent("", "am_main_search_keyword_token_regex", regexParams);
                    return true;
                }
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }
}
