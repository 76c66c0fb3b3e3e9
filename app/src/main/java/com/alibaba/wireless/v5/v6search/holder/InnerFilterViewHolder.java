/*
 * Shows a titled row of up to eight related filter words below search results. initViews must run
 * before updateView, which fills the slots it looked up. updateView clears every slot and then
 * binds the first filters. Tapping a filter logs a click with the current search key and the
 * filter's fields, then opens the search page with the key and filter name joined by a space.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.v5.v6search.model.V6SearchInnerFilterModel;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.HashMap;
import java.util.List;

public class InnerFilterViewHolder extends AliRecyclerAdapter.AliViewHolder {

    private TextView[] textViewList=null;
    private TextView titleTv;
    public InnerFilterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        // Eight slots are fixed, so only the first eight filters of a list are shown.
        textViewList=new TextView[8];
        textViewList[0] = (TextView) itemView.findViewById(R.id.v6_search_inner_filter_tv_00);
        textViewList[1] = (TextView) itemView.findViewById(R.id.v6_search_inner_filter_tv_01);
        textViewList[2] = (TextView) itemView.findViewById(R.id.v6_search_inner_filter_tv_02);
        textViewList[3] = (TextView) itemView.findViewById(R.id.v6_search_inner_filter_tv_03);
        textViewList[4] = (TextView) itemView.findViewById(R.id.v6_search_inner_filter_tv_04);
        textViewList[5] = (TextView) itemView.findViewById(R.id.v6_search_inner_filter_tv_05);
        textViewList[6] = (TextView) itemView.findViewById(R.id.v6_search_inner_filter_tv_06);
        textViewList[7] = (TextView) itemView.findViewById(R.id.v6_search_inner_filter_tv_07);
        titleTv=(TextView) itemView.findViewById(R.id.v6_search_inner_filter_name);
    }

    public void updateView(String title,List<V6SearchInnerFilterModel> filterList) {
        // An empty title leaves whatever title the view already shows.
        if (!TextUtils.isEmpty(title)) {//非空
            titleTv.setText(title);
        }

        // Slots from a previously bound list are cleared first, so a shorter list leaves none stale.
        for (TextView slot : textViewList) {
            slot.setText(null);
            slot.setOnClickListener(null);
        }
        if(!CollectionUtil.isEmpty(filterList)){
            // The sublist caps the loop at the slot count, so a list of twelve filters binds only
            // its first eight.
            for (final V6SearchInnerFilterModel model:filterList.subList(0, Math.min(filterList.size(), textViewList.length))){
                textViewList[filterList.indexOf(model)].setText(model.name);
                textViewList[filterList.indexOf(model)].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same query, made of the current search key, a space and the filter
                        // name, goes under three parameter names; key T恤 with filter 纯棉 gives T恤
                        // 纯棉.
                        HashMap<String, String> par0 = new HashMap<String, String>();
                        par0.put("fromWhere", "from_inner");//置入"fromWhere"
                        par0.put("keywords",
                                SearchIntentUtil.getKey(itemView.getContext()) + " " + model.name);//拼接关键字
                        par0.put("keyword",
                                SearchIntentUtil.getKey(itemView.getContext()) + " " + model.name);//拼接关键字
                        par0.put("key",
                                SearchIntentUtil.getKey(itemView.getContext()) + " " + model.name);//拼接关键字

                        // The tracking properties keep the original key and the filter's type,
                        // name and feature as separate fields.
                        HashMap<String, String> properties = new HashMap<String, String>();
                        properties.put("se_keyword", SearchIntentUtil.getKey(itemView.getContext()));
                        properties.put("type", model.type);
                        properties.put("name", model.name);
                        properties.put("feature", model.feature);

                        UTLog.pageButtonClickExt("InnerFilterView",properties);
                        // Navigation comes after logging, to a URI built from par0; Nav.from is
                        // given null rather than a context.
                        Nav.from(null)
                                .to(Tools.buildUri("http://search.m.market.example/index.htm", par0));
                    }
                });
            }
        }
    }
}
