/*
 * Turns a suggestion DTO into a display model: the constructor strips highlight markers from the
 * suggestion words and records where each marked run starts and ends, then copies the remaining
 * fields unchanged. The start and end lists are filled in step, so the view can pair them by
 * index, and isNeedHighlight guards that pairing. A null DTO or empty words leaves every field at
 * its default, with empty marker lists.
 */
package com.alibaba.wireless.search.aksearch.inputpage.model;

import android.text.TextUtils;

import com.alibaba.wireless.search.aksearch.inputpage.dto.GetSuggestionItemDto;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionModel {

    /**
     * Source-only holder for the string values that type may take; the view holder compares
     * getType against these constants to choose a row layout.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String SUGGEST = "suggest";
        String PROMOTION = "promotion";
        String NORMAL = "normal";
        String VERTICAL_PRODUCT = "verticalProduct";
    }

    private String keyword;     // 推荐关键词
    private List<Integer> keyStart = new ArrayList<>();     // 用于高亮的开始位置
    private List<Integer> keyEnd = new ArrayList<>();       // 用于高亮的结束位置
    private long count;         // 商品数量

    private String url;         // 跳转btob地址
    private String type;        // SearchSuggestionModel#Type
    private String iconUrl;     // icon地址
    private String tabCode;     // Tab Code
    private String verticalProductFlag;

    private TrackInfoModel trackInfoModel;

    static {
        ReportUtil.addClassCallTime(-1624649349);
    }

    public SearchSuggestionModel(GetSuggestionItemDto model) {
        if (model == null || TextUtils.isEmpty(model.getWords())) {
            return;
        }

        String keyword = model.getWords();
        StringBuilder sb = new StringBuilder(keyword);
        // '_' marks the start and '%' the end of a highlighted part; the markers are stripped
        if (keyword.contains("_") && keyword.contains("%")) {
            // Markers are stripped only when both kinds occur; if only one kind is present, the
            // markers stay in the keyword as literal characters and no positions are recorded.
            sb = new StringBuilder();
            char[] chars = keyword.toCharArray();
            for (char c : chars) {
                if (c == '_') {
                    // Positions come from sb.length() before the next kept character, so they
                    // index the stripped text: "_ab%c" gives keyword "abc", keyStart [0] and
                    // keyEnd [2], and the run [0,2) covers "ab".
                    keyStart.add(sb.length());
                } else if (c == '%') {
                    keyEnd.add(sb.length());
                } else {
                    sb.append(c);
                }
            }
        }
        this.keyword = sb.toString();
        count = model.getCount();
        url = model.getUrl();
        type = model.getType();
        iconUrl = model.getIconUrl();
        tabCode = model.getTabCode();
        verticalProductFlag = model.getVerticalProductFlag();
        trackInfoModel = model.getTrackInfoModel();
    }

    public String getKeyword() {
        return keyword;
    }

    public List<Integer> getKeyStart() {
        return keyStart;
    }

    public List<Integer> getKeyEnd() {
        return keyEnd;
    }

    /**
     * True only when there is at least one run and both lists have the same length, so index i of
     * each list can be read together as one run.
     */
    public boolean isNeedHighlight() {
        return keyStart != null && keyStart.size() > 0 &&
                keyEnd != null && keyEnd.size() > 0 &&
                keyStart.size() == keyEnd.size();
    }

    public long getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }
    @Type
    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTabCode() {
        return tabCode;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public TrackInfoModel getTrackInfoModel() {
        return trackInfoModel;
    }
}
