/*
 * Binds a SearchActivityModel into one promotion toggle that shows the bold activity name and, on
 * each tap, flips a static selected flag and reopens the search page. When the flag turns on, the
 * page gets a "sale" value; when it turns off, "sale" is cleared on the current intent. The flag
 * is static, so it is shared by every instance of this class and read back on the next bind.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SearchAcitivityViewHolder extends AliRecyclerAdapter.AliViewHolder {

    public TextView textView;

    /**
     * Static, so one value covers all instances of this class. It is independent of the flag in
     * SearchAcitivityAndDaixiaoViewHolder.
     */
    public static boolean SELECTED = false;

    static {
        ReportUtil.addClassCallTime(754683818);
    }

    public SearchAcitivityViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        textView = itemView.findViewById(R.id.v5_search_promote);
    }

    public void updateView(final SearchActivityModel searchActivityModel) {
        if (searchActivityModel == null) {
            return;
        }
        UTLog.pageButtonClick("searchlist_filter_dacu_exp");
        textView.setSelected(SELECTED);
        SpannableString spannableString = new SpannableString(searchActivityModel.getActivityName() + " 商品");
        // The span covers everything but the last two characters, "商品". For "ABC" that gives "ABC
        // 商品", bold over 0..4.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setTextColor(Color.parseColor(SELECTED ? "#FFFFFF" : "#FF6600"));
        textView.setText(spannableString);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the params are read, so "sale" reflects the new
                // state. The colour updates only on the next bind.
                SELECTED = !SELECTED;
                UTLog.pageButtonClick("searchlist_filter_dacu_click");
                String key = null;
                HashMap<String, String> param = new HashMap<>();
                try {
                    key = (searchActivityModel.getKeyWord() == null) ? null : URLEncoder.encode(searchActivityModel.getKeyWord(), "UTF-8");
                    param.put("key", key);
                } catch (UnsupportedEncodingException e) {
                    Log.e("SearchOfferGridView", "UnsupportedEncodingException");
                }
                param.put("type", String.valueOf(0));
                // When selected, a non-empty model param is sent as "sale"; otherwise the id is
                // sent. When not selected, no "sale" goes into the URL.
                if (SELECTED) {
                    if (TextUtils.isEmpty(searchActivityModel.getParam())) {
                        param.put("sale", String.valueOf(searchActivityModel.getId()));
                    } else {
                        param.put("sale", String.valueOf(searchActivityModel.getParam()));
                    }
                } else {
                    SearchIntentUtil.setValueByIntent(itemView.getContext(), "sale", "");
                }
                Intent intent = new Intent();
                // This differs from the combined holder only in this "fromWhere" tag.
                intent.putExtra("fromWhere", "from_activity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Tools.buildUri("http://search.m.market.example/index.htm", param);
                Nav.from(null).to(uri, intent);
            }
        });
    }

}
