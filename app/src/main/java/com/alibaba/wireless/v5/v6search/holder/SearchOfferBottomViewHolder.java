/*
 * Shows up to two related search words under a search result and opens a new search for whichever
 * word is tapped. updateView stores the vertical product flag and fills the words. onClick then
 * reads the stored flag and the tapped view's current text to build the search URL, so initViews
 * and at least one updateView with a non-empty list must come before a tap.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class SearchOfferBottomViewHolder extends AliRecyclerAdapter.AliViewHolder implements View.OnClickListener {

    public SearchOfferBottomViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Set from the most recent updateView call that received a non-empty list, and sent with every
     * search launched from this row.
     */
    private String verticalProductFlag;

    public TextView mRelativeWord1;
    public TextView mRelativeWord2;
    public LinearLayout mBottomLayout;

    @Override
    public void initViews(View itemView) {
        mRelativeWord1 = (TextView) itemView.findViewById(R.id.relativeword1);
        mRelativeWord2 = (TextView) itemView.findViewById(R.id.relativeword2);
        mBottomLayout = (LinearLayout) itemView.findViewById(R.id.zerolessbottomlayout);
    }

    public void updateView(List<String> wirelessRecomm, String verticalProductFlag) {
        // An early return leaves the texts, visibility and flag from the previous bind in place.
        if(wirelessRecomm == null || wirelessRecomm.size() == 0) {
            return;
        }

        this.verticalProductFlag = verticalProductFlag;

        if (wirelessRecomm.size() == 0) {
            mBottomLayout.setVisibility(View.GONE);
        } else if (wirelessRecomm.size() == 1) {
            mRelativeWord2.setVisibility(View.GONE);
            mRelativeWord1.setText(wirelessRecomm.get(0));
        } else {
            // Shown again explicitly, because a recycled holder may have hidden it during an
            // earlier one-word bind.
            mRelativeWord2.setVisibility(View.VISIBLE);
            mRelativeWord1.setText(wirelessRecomm.get(0));
            mRelativeWord2.setText(wirelessRecomm.get(1));
        }
        // Both listeners are set on every bind, but a view set to GONE receives no taps.
        mRelativeWord1.setOnClickListener(this);
        mRelativeWord2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> para = new HashMap<String, String>();
        // The same intent and map serve both branches; a click from any other view builds them and
        // navigates nowhere.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v == mRelativeWord1) {
            try {
                // The displayed word is URL-encoded, so "a b" is sent as "a+b".
                para.put("key", mRelativeWord1.getText().toString() == null ? null : URLEncoder.encode(mRelativeWord1.getText().toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("SearchHistoryView", "UnsupportedEncodingException");
            }
            para.put("verticalProductFlag", verticalProductFlag);
            para.put("type", String.valueOf(0));
            Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", para), intent);
        } else if (v == mRelativeWord2) {
            try {
                para.put("key", mRelativeWord2.getText().toString() == null ? null : URLEncoder.encode(mRelativeWord2.getText().toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("SearchHistoryView", "UnsupportedEncodingException");
            }
            para.put("verticalProductFlag", verticalProductFlag);
            para.put("type", String.valueOf(0));
            Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", para), intent);
        }
    }
}
