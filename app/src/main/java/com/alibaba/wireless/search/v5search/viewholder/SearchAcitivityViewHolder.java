/*
 * A RecyclerView holder showing one promotion line built from a SearchActivityModel. Tapping the
 * line reopens the search page with the model's keyword, type 0 and a sale filter. The fixed
 * prefix and suffix are black, with the activity name in orange. Every call to updateView replaces
 * the click listener, so the listener always uses the model from the latest bind.
 */
package com.alibaba.wireless.search.v5search.viewholder;

import android.content.Intent;
import android.graphics.Color;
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SearchAcitivityViewHolder extends AliRecyclerAdapter.AliViewHolder {

    public TextView textView;

    static {
        ReportUtil.addClassCallTime(-1596705552);
    }

    public SearchAcitivityViewHolder(View view){
        super(view);
    }

    @Override
    public void initViews(View itemView) {
        textView = (TextView) itemView.findViewById(R.id.v5_search_promote);
    }
    public void updateView(final SearchActivityModel searchActivityModel){
        if(searchActivityModel == null)
            return;
        // The spans split the text into two prefix characters, the name and two suffix characters.
        // A three-character name gives length 7 and spans [0,2), [2,5) and [5,7). An empty name
        // gives length 4 and an empty middle span [2,2).
        SpannableString spannableString = new SpannableString("查看"+searchActivityModel.getActivityName() + "商品");
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK),0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xffFF7300),2,spannableString.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK),spannableString.length()-2,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> queries = new HashMap<String, String>();
                try {
                    // A null keyword becomes a null "key". If UTF-8 encoding throws, the map
                    // simply has no "key" entry.
                    queries.put("key",searchActivityModel.getKeyWord() == null ? null : URLEncoder.encode(searchActivityModel.getKeyWord(),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e("SearchOfferGridView","UnsupportedEncodingException");
                }
                queries.put("type", String.valueOf(0));
                // When param is null or empty, the id is sent as "sale"; otherwise param is sent
                // as text.
                if(TextUtils.isEmpty(searchActivityModel.getParam())){
                    queries.put("sale",String.valueOf(searchActivityModel.getId()));
                }else{
                    queries.put("sale",String.valueOf(searchActivityModel.getParam()));
                }

                // A fresh intent with FLAG_ACTIVITY_NEW_TASK is built on every tap and handed to
                // Nav together with the URI.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String url = "http://search.m.market.example/index.htm";
                Nav.from(null).to(Tools.buildUri(url, queries),intent);
            }
        });
    }

}
