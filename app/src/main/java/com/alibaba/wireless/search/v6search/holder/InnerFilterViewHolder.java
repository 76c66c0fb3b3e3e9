/*
 * Binds a block of suggested refinement searches: a title chosen from the tracking type, and up to
 * eight tappable text slots. initViews looks the slots up once and must run before updateView,
 * which dereferences them. updateView clears every slot, then fills one slot per tip and attaches
 * a listener. On a tap the listener logs the tip with the block's tracking info and opens a new
 * search for the tip's name.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.v6search.model.SnModel;
import com.alibaba.wireless.search.v6search.model.SnTipsModel;
import com.alibaba.wireless.search.v6search.model.TrackInfo;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class InnerFilterViewHolder extends AliRecyclerAdapter.AliViewHolder {
    private TextView[] textViewList;

    private TextView titleTv;

    static {
        ReportUtil.addClassCallTime(563767852);
    }

    public InnerFilterViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initViews(View view) {
        // Fixed to eight slots, so only the first eight tips of a list are shown.
        textViewList = new TextView[8];
        textViewList[0] = itemView.findViewById(R.id.v6_search_inner_filter_tv_00);
        textViewList[1] = itemView.findViewById(R.id.v6_search_inner_filter_tv_01);
        textViewList[2] = itemView.findViewById(R.id.v6_search_inner_filter_tv_02);
        textViewList[3] = itemView.findViewById(R.id.v6_search_inner_filter_tv_03);
        textViewList[4] = itemView.findViewById(R.id.v6_search_inner_filter_tv_04);
        textViewList[5] = itemView.findViewById(R.id.v6_search_inner_filter_tv_05);
        textViewList[6] = itemView.findViewById(R.id.v6_search_inner_filter_tv_06);
        textViewList[7] = itemView.findViewById(R.id.v6_search_inner_filter_tv_07);
        titleTv = itemView.findViewById(R.id.v6_search_inner_filter_name);
    }

    public void updateView(SnModel model) {
        if (model == null) {
            return;
        }
        final TrackInfo trackInfo = model.getTrackInfo();
        if (trackInfo != null) {
            // createTitle returns null for unknown types, which empties the title. Without track
            // info, the title keeps its previous text.
            titleTv.setText(createTitle(trackInfo.getJnType()));
        }

        List<SnTipsModel> wapSnTips = model.getWapSnTips();
        // Slots beyond the list size are cleared of text and listeners from a previously bound model.
        for (TextView slot : textViewList) {
            slot.setText(null);
            slot.setOnClickListener(null);
        }
        // A null or empty tip list leaves every slot blank after the clearing above.
        if (CollectionUtil.isEmpty(wapSnTips)) {
            return;
        }

        // Example: twelve tips fill slots 0 to 7 and the last four are dropped, while three tips
        // fill slots 0 to 2 and the rest stay blank. The slot index is found with indexOf on the
        // full list.
        for (final SnTipsModel tips : wapSnTips.subList(0, Math.min(wapSnTips.size(), textViewList.length))) {
            int index = wapSnTips.indexOf(tips);

            TextView tv = textViewList[index];
            tv.setText(tips.getDescription());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HashMap<String, String> map = new HashMap<String, String>();

                    String sn = tips.getName();
                    String encoderSn = sn;
                    // If encoding throws, the raw name is sent instead.
                    try {
                        encoderSn = URLEncoder.encode(sn, "UTF-8");
                    } catch (Exception e) {
                        Log.d("InnerFilterViewHolder", "encoder err:" + encoderSn);
                    }

                    // The encoded name goes under three query keys (keywords, keyword and key),
                    // next to the inner-filter origin marker.
                    map.put("fromWhere", "from_inner");
                    map.put("keywords", encoderSn);
                    map.put("keyword", encoderSn);
                    map.put("key", encoderSn);


                    HashMap<String, String> trackMap = new HashMap<String, String>();
                    // Tracking records the current search key, read by SearchIntentUtil from the
                    // item's context. It adds the tip's fields and, when present, the track info
                    // captured at bind time.
                    String queryWord = SearchIntentUtil.getKey(itemView.getContext());
                    trackMap.put("se_keyword", queryWord);
                    trackMap.put("type", tips.getType());
                    trackMap.put("name", tips.getName());
                    trackMap.put("feature", tips.getFeature());
                    trackMap.put("description", tips.getDescription());

                    if (trackInfo != null) {
                        trackMap.put("jnTypeValue", trackInfo.getJnTypeValue());
                        trackMap.put("pos", String.valueOf(trackInfo.getPos()));
                        trackMap.put("query", trackInfo.getQuery());
                        trackMap.put("index", String.valueOf(trackInfo.getIndex()));
                        trackMap.put("jnType", trackInfo.getJnType());
                        trackMap.put("userId", String.valueOf(trackInfo.getUserId()));
                        trackMap.put("version", trackInfo.getVersion());
                    }

                    UTLog.pageButtonClickExt("InnerFilterView", trackMap);

                    // The parameter map becomes the query of the search page URI, which Nav then
                    // opens.
                    Uri uri = Tools.buildUri("http://search.m.market.example/index.htm", map);
                    Nav.from(null).to(uri);
                }
            });
        }
    }

    /**
     * jnType values that createTitle maps to the 细选 and 相关搜索 titles.
     */
    public static final String TYPE_DETAIL = "detail_select";
    public static final String TYPE_RELATIVE = "rele_query";

    private String createTitle(String jnType) {
        if (TYPE_DETAIL.equals(jnType)) {
            return "细选";
        } else if (TYPE_RELATIVE.equals(jnType)) {
            return "相关搜索";
        }
        return null;
    }
}
