/*
 * Handles a search started from a tapped suggestion that carries a URL. It assembles tracking
 * parameters from the model, reports a suggestion_expose event with the time elapsed since
 * suggestions appeared, copies selected bundle values into an intent and navigates to the
 * suggestion's URL, returning true. A model with no suggestion, or a suggestion without a URL,
 * returns false with nothing tracked or opened.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class SuggestionSearchInterceptor extends AbstractSearchInterceptor {
    static {
        ReportUtil.addClassCallTime(1621114355);
    }

    @Override
    public boolean onSearch(SearchModel searchModel) {
        if (searchModel.getSearchSuggestionModel() == null) {
            return false;
        }
        SearchSuggestionModel searchSuggestionModel = searchModel.getSearchSuggestionModel();
        if (!TextUtils.isEmpty(searchSuggestionModel.getUrl())) {

            //埋点传参
            HashMap<String, String> trackpara = SearchRequestConstants.getArgs();
            trackpara.put("text", searchModel.getKeyWord());
            trackpara.put("clickType", searchSuggestionModel.getType());
            trackpara.put("input_keywords", searchModel.getInputKeyWord());
            // currentTab is added only when a tab code exists, so the key is absent rather than
            // empty otherwise.
            if (!TextUtils.isEmpty(searchModel.getTabCode())) {
                trackpara.put("currentTab", searchModel.getTabCode());
            }

            // Tracking strings are joined from two sources: the tapped suggestion's own track
            // info, followed by "&" for click data and "^" for expose data, then the model's
            // suggestion-list track info appended after it. For example click infos a and b give
            // "a&b".
            String clickData = "";
            String exposeData = "";
            if (searchSuggestionModel.getTrackInfoModel() != null) {
                if (!TextUtils.isEmpty(searchSuggestionModel.getTrackInfoModel().getClickInfo())) {
                    clickData = searchSuggestionModel.getTrackInfoModel().getClickInfo() + "&";
                }

                if (!TextUtils.isEmpty(searchSuggestionModel.getTrackInfoModel().getExposeInfo())) {
                    exposeData = searchSuggestionModel.getTrackInfoModel().getExposeInfo() + "^";
                }
            }

            if (searchModel.getSuggestTrackInfoModel() != null) {
                clickData += searchModel.getSuggestTrackInfoModel().getClickInfo();
                exposeData += searchModel.getSuggestTrackInfoModel().getExposeInfo();
            }
            trackpara.put("click_data", clickData);
            trackpara.put("expo_data", exposeData);

            // spm-cnt is the SPM A value, a dot, the SPM B value for this context, then
            // ".searchbox.0"; A a1 and B b2 give a1.b2.searchbox.0.
            String spmCnt = SpmDataCenter.getInstance().getSpmA() + "." + SearchConfig.getInstance().getSpmB(searchModel.getContext());
            trackpara.put("spm-cnt", spmCnt + ".searchbox.0");
            //点击suggestion时，上报suggestion expose，需要计算时间
            if (searchModel.getSuggestionStartTime() > 0) {
                // The exposure is only reported when a start time was recorded; the milliseconds
                // elapsed since then are sent as the dwell time.
                long hangTime = System.currentTimeMillis() - searchModel.getSuggestionStartTime();
                DataTrack.getInstance().viewExpose("", "suggestion_expose", hangTime, trackpara);
            }

            Intent intent = new Intent();
            // Only these six bundle keys are forwarded; with no bundle the intent carries just
            // fromSuggest and a freshly generated pageId.
            if (searchModel.getBundle() != null) {
                intent.putExtra("tags", searchModel.getBundle().getString("tags"));
                intent.putExtra("filtOfferTags", searchModel.getBundle().getString("filtOfferTags"));
                intent.putExtra("filtId", searchModel.getBundle().getString("filtId"));
                intent.putExtra("category", searchModel.getBundle().getString("category"));
                intent.putExtra("source", searchModel.getBundle().getString("source"));
                intent.putExtra("subScene", searchModel.getBundle().getString("subScene"));
            }
            intent.putExtra("fromSuggest", true);
            intent.putExtra("pageId", SearchSNUTUtil.generatePageId());
            Navn.from().to(Uri.parse(searchSuggestionModel.getUrl()), intent);
            return true;
        }
        return false;
    }
}
