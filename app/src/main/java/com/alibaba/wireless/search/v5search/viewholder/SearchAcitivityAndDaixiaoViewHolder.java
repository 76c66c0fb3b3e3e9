/*
 * A RecyclerView holder for a row with two links taken from one SearchActivityModel. The first is
 * a coloured promotion line that reopens the search page filtered by the activity. The second is a
 * seller name that finishes the hosting activity and opens that seller's link. updateView writes
 * to the TextViews bound by initViews and replaces both click listeners on each call. Each
 * listener captures the model from its own bind.
 */
package com.alibaba.wireless.search.v5search.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SearchAcitivityAndDaixiaoViewHolder extends AliRecyclerAdapter.AliViewHolder {

    public TextView promoteTV,daixiaoTV;

    static {
        ReportUtil.addClassCallTime(579769316);
    }

    public SearchAcitivityAndDaixiaoViewHolder(View view){
        super(view);
    }

    @Override
    public void initViews(View itemView) {
        promoteTV = (TextView) itemView.findViewById(R.id.v5_search_promote);
        daixiaoTV = (TextView) itemView.findViewById(R.id.v5_search_daixiao);
    }

    public void updateView(final SearchActivityModel searchActivityModel){
        // A null model returns before anything is set, so text and listeners from a previous bind
        // stay in place.
        if(searchActivityModel == null)
            return;
        // The text is a fixed two-character prefix, the activity name and a two-character suffix.
        // The prefix and suffix are coloured grey and the name orange. For a four-character name
        // the length is 8, giving spans [0,2), [2,6) and [6,8). A null name is concatenated as the
        // text "null".
        SpannableString spannableString = new SpannableString("查看"+searchActivityModel.getActivityName() + "商品");
        spannableString.setSpan(new ForegroundColorSpan(0xff666666),0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xffFF7300),2,spannableString.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff666666),spannableString.length()-2,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        promoteTV.setText(spannableString);
        promoteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> queries = new HashMap<String, String>();
                try {
                    // A null keyword is stored as a null "key"; otherwise the keyword is UTF-8
                    // URL-encoded. If encoding throws, "key" is left out.
                    queries.put("key",searchActivityModel.getKeyWord() == null ? null : URLEncoder.encode(searchActivityModel.getKeyWord(),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e("SearchOfferGridView","UnsupportedEncodingException");
                }
                queries.put("type", String.valueOf(0));
                // The "sale" filter takes the model's param when it is non-empty and falls back to
                // its id. For example, an empty param with id 12 sends sale=12.
                if(TextUtils.isEmpty(searchActivityModel.getParam())){
                    queries.put("sale",String.valueOf(searchActivityModel.getId()));
                }else{
                    queries.put("sale",String.valueOf(searchActivityModel.getParam()));
                }

                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String url = "http://search.m.market.example/index.htm";
                Nav.from(null).to(Tools.buildUri(url, queries),intent);
            }
        });

        daixiaoTV.setText(searchActivityModel.getUserName());
        daixiaoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting activity is finished before navigating, so the current screen closes
                // first. A context that is not an Activity is left alone.
                if(itemView.getContext() instanceof Activity){
                    ((Activity)itemView.getContext()).finish();
                }
                UTLog.pageButtonClick("search_result_daixiao");
                // The raw user link is parsed as is, with no queries and no intent, unlike the
                // promotion tap.
                Nav.from(null).to(Uri.parse(searchActivityModel.getUserLink()));
            }
        });
    }
}
