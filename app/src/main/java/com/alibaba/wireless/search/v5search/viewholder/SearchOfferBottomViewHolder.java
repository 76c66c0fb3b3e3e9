/*
 * A RecyclerView holder for the strip of related search words shown beneath offer results.
 * updateView stores the vertical product flag and shows one or two words. A tap on either word
 * reopens the search page with that word as "key", the stored flag and type 0. The flag is kept in
 * a field because onClick runs later than the bind that supplied it.
 */
package com.alibaba.wireless.search.v5search.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchOfferBottomViewHolder extends AliRecyclerAdapter.AliViewHolder implements View.OnClickListener {

    public LinearLayout mBottomLayout;
    public TextView mRelativeWord1, mRelativeWord2;

    /**
     * Set only after the empty-list check, so a null or empty list keeps the flag from the
     * previous bind.
     */
    private String verticalProductFlag;

    static {
        ReportUtil.addClassCallTime(-2080170397);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public SearchOfferBottomViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {

        mRelativeWord1 = (TextView) itemView.findViewById(R.id.relativeword1);
        mRelativeWord2 = (TextView) itemView.findViewById(R.id.relativeword2);
        mBottomLayout = (LinearLayout) itemView.findViewById(R.id.zerolessbottomlayout);
    }

    public void updateView(List<String> relatedWords , String verticalProductFlag){
        // A null or empty list returns at once. Text, visibility and listeners then stay as the
        // previous bind left them.
        if(relatedWords == null || relatedWords.size() == 0)
            return;
        this.verticalProductFlag = verticalProductFlag;
        if (relatedWords.size() == 0) {//大家都在搜没有返回
            mBottomLayout.setVisibility(View.GONE);
        } else if (relatedWords.size() == 1) {//只返回了一个sug
            // Hidden for a single word; the two-word branch shows it again.
            mRelativeWord2.setVisibility(View.GONE);
            mRelativeWord1.setText(relatedWords.get(0));
        } else {
            // With two or more words, only the first two are shown.
            mRelativeWord1.setText(relatedWords.get(0));
            mRelativeWord2.setText(relatedWords.get(1));
            mRelativeWord2.setVisibility(View.VISIBLE);
        }
        // This holder listens to both words, so onClick compares the clicked view by reference to
        // find the source.
        mRelativeWord1.setOnClickListener(this);
        mRelativeWord2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new map and intent are built per tap; only verticalProductFlag carries state from
        // updateView.
        HashMap<String, String> queries = new HashMap<String, String>();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (v == mRelativeWord1) {
            try {
                // The word is UTF-8 URL-encoded, so "blue cup" becomes "blue+cup". If encoding
                // throws, "key" is omitted.
                queries.put("key",
                        mRelativeWord1.getText().toString() == null
                                ? null
                                : URLEncoder
                                .encode(mRelativeWord1.getText()
                                        .toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("SearchHistoryView", "UnsupportedEncodingException");
            }
            // The stored flag is put as is, including when it is null.
            queries.put("verticalProductFlag",verticalProductFlag);
            queries.put("type", String.valueOf(0));
            // Both branches send the same three queries and differ only in which TextView supplies
            // the word.
            Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", queries), intent);
        } else if (v == mRelativeWord2) {
            try {
                queries.put("key",
                        mRelativeWord2.getText().toString() == null
                                ? null
                                : URLEncoder
                                .encode(mRelativeWord2.getText()
                                        .toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("SearchHistoryView", "UnsupportedEncodingException");
            }
            queries.put("verticalProductFlag",verticalProductFlag);
            queries.put("type", String.valueOf(0));
            Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", queries), intent);
        }
    }
}
