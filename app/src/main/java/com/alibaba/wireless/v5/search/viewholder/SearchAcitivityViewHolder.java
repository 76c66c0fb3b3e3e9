/*
 * Recycler row with one text that shows an activity name and opens search results filtered by that
 * activity when tapped. The text is the name between a two-character prefix and a two-character
 * suffix, with the name in orange and the rest in black. A null model leaves the earlier text and
 * listener in place. The listener reads the model captured at bind time.
 */
package com.alibaba.wireless.v5.search.viewholder;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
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
        if (null != searchActivityModel) {
            // Worked example: a three-character name gives a text length of 7, with spans [0,2)
            // black, [2,5) orange and [5,7) black. A null name is joined as the text "null".
            SpannableString content = new SpannableString("查看" + searchActivityModel.getActivityName() + "商品");
            content.setSpan(new ForegroundColorSpan(0xFF000000), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new ForegroundColorSpan(0xFFFF7300), 2, content.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new ForegroundColorSpan(0xFF000000), content.length() - 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(content);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> para = new HashMap<String, String>();
                    try {
                        // A null keyword stores a null value. If encoding throws, only a log line
                        // is written and "key" is left out of the URI.
                        para.put("key", searchActivityModel.getKeyWord() == null ? null : URLEncoder.encode(searchActivityModel.getKeyWord(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("SearchOfferGridView", "UnsupportedEncodingException");
                    }
                    para.put("type", String.valueOf(0));

                    // A non-empty param wins over the id. For example, a null param with id 5
                    // gives sale=5.
                    if (TextUtils.isEmpty(searchActivityModel.getParam()))
                        para.put("sale", String.valueOf(searchActivityModel.getId()));
                    else
                        para.put("sale", String.valueOf(searchActivityModel.getParam()));
                    Intent i = new Intent();
                    // Set because navigation starts with a null source passed to Nav.from rather
                    // than an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", para), i);
                }
            });
        }
    }
}
