/*
 * A holder whose single fixed label, when tapped, finishes the hosting activity and opens a
 * separate page. The model's keyword is sent there URL-encoded as "key". Unlike the promotion
 * holders, it sends no "type" or "sale" and passes no intent to Nav.
 */
package com.alibaba.wireless.search.v5search.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SearchDaixiaoViewHolder extends AliRecyclerAdapter.AliViewHolder {
    public TextView promoteTV;

    static {
        ReportUtil.addClassCallTime(-2024039513);
    }

    public SearchDaixiaoViewHolder(View view){
        super(view);
    }

    @Override
    public void initViews(View itemView) {
        promoteTV = (TextView) itemView.findViewById(R.id.v5_search_promote);
    }

    public void updateView(final SearchActivityModel searchActivityModel){
        // A null model returns before the label or listener are set, leaving whatever the previous
        // bind left.
        if(searchActivityModel == null)
            return;
        promoteTV.setText("查看一件代发的商品");
        promoteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs before the queries are built, so the activity closes even when
                // encoding later fails.
                if(itemView.getContext() instanceof Activity){
                    ((Activity)itemView.getContext()).finish();
                }
                // Navigation sits inside the try block, so an encoding failure skips it entirely
                // and only writes a log line.
                try {
                    HashMap<String, String> queries = new HashMap<String, String>();
                    queries.put("key",searchActivityModel.getKeyWord() == null ? null : URLEncoder.encode(searchActivityModel.getKeyWord(),"UTF-8"));
                    Nav.from(null).to(Tools.buildUri("http://daixiao.m.market.example", queries));;

                } catch (UnsupportedEncodingException e) {
                    Log.e("SearchOfferGridView","UnsupportedEncodingException");
                }
            }
        });
    }

}
