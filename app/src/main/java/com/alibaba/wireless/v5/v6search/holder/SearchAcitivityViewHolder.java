/*
 * Binds a single-text-view search row for a SearchActivityModel. The text is the activity name
 * between a fixed two-character prefix and suffix, and a tap opens a search-results URL built from
 * the model's keyword and sale value. initViews must run before updateView, because updateView
 * writes to textView.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SearchAcitivityViewHolder extends AliRecyclerAdapter.AliViewHolder {
    public TextView textView;
    public SearchAcitivityViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        textView = (TextView) itemView.findViewById(R.id.v5_search_promote);
    }

    public void updateView(final SearchActivityModel searchActivityModel) {
        if (searchActivityModel != null) {
            // This event is reported on every bind, not only on tap.
            UTLog.pageButtonClick("searchlist_filter_dacu_exp");
            // The prefix and suffix are two characters each, which the span offsets rely on; a
            // null name becomes the text "null".
            final SpannableString ss = new SpannableString("\u67e5\u770b" + searchActivityModel.getActivityName() + "\u5546\u54c1");
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景颜色
            // For a three-character name the total length is 7, so black covers 0–2 and 5–7 and
            // the highlight covers 2–5.
            ss.setSpan(new ForegroundColorSpan(0xFFFF7300), 2, ss.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景颜色
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), ss.length() - 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景颜色
            textView.setText(ss);
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    UTLog.pageButtonClick("searchlist_filter_dacu_click");
                    // 点击打开商品列表，增加参数sale
                    HashMap<String, String> para = new HashMap<String, String>();
                    try {
                        // A null keyword stores a null "key"; if encoding ever failed, "key" would
                        // be absent from the URL parameters.
                        para.put("key", searchActivityModel.getKeyWord() == null ? null: URLEncoder.encode(searchActivityModel.getKeyWord(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("SearchOfferGridView", "UnsupportedEncodingException");
                    }
                    para.put("type", String.valueOf(0));
                    // Uses the param when it is non-empty, otherwise the numeric id.
                    if(TextUtils.isEmpty(searchActivityModel.getParam())) {
                        para.put("sale", String.valueOf(searchActivityModel.getId()));
                    } else {
                        para.put("sale", String.valueOf(searchActivityModel.getParam()));
                    }

                    Intent intent = new Intent();
                    // This origin value is what distinguishes taps from this row in the navigation
                    // intent.
                    intent.putExtra("fromWhere", "from_activity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", para), intent);
                }
            });
        }
    }
}
