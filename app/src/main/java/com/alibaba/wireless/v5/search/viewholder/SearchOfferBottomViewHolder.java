/*
 * Recycler row listing up to two related search words. updateView fills the slots and saves
 * verticalProductFlag, and onClick sends that flag along with the tapped word and type 0 to the
 * search results page. A null or empty list returns before anything changes, so the row keeps its
 * earlier words, flag and listeners.
 */
package com.alibaba.wireless.v5.search.viewholder;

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

    public TextView mRelativeWord1;
    public TextView mRelativeWord2;
    public LinearLayout mBottomLayout;
    /**
     * Written only by updateView and read by onClick. It stays null if no non-empty list has been
     * bound yet.
     */
    private String verticalProductFlag;

    public SearchOfferBottomViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        mRelativeWord1 = (TextView) itemView.findViewById(R.id.relativeword1);
        mRelativeWord2 = (TextView) itemView.findViewById(R.id.relativeword2);
        mBottomLayout = (LinearLayout) itemView.findViewById(R.id.zerolessbottomlayout);
    }

    /**
     * The early return also skips saving the new flag, so clicks on a recycled row keep sending
     * the older flag.
     */
    public void updateView(List<String> list, String verticalProductFlag) {
        if (null == list || 0 == list.size()) {
            return;
        }
        this.verticalProductFlag = verticalProductFlag;

        if (list.size() == 0) {
            mBottomLayout.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            // Hidden for a single word; the two-word branch shows it again.
            mRelativeWord2.setVisibility(View.GONE);
            mRelativeWord1.setText(list.get(0));
        } else {
            mRelativeWord1.setText(list.get(0));
            mRelativeWord2.setText(list.get(1));
            mRelativeWord2.setVisibility(View.VISIBLE);
        }
        // Both slots get this holder as listener. onClick tells them apart by reference, so a slot
        // that is GONE never triggers a search.
        mRelativeWord1.setOnClickListener(this);
        mRelativeWord2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> para = new HashMap<String, String>();
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v == mRelativeWord1) {
            try {
                // The tapped word is URL-encoded, so "a b" becomes "a+b". If encoding fails, the
                // error is logged and "key" is left out.
                para.put("key", mRelativeWord1.getText().toString() == null ? null : URLEncoder.encode(mRelativeWord1.getText().toString(),
                        "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("SearchHistoryView", "UnsupportedEncodingException");
            }
            // The flag is put as it is, without encoding, and may be null.
            para.put("verticalProductFlag", verticalProductFlag);
            para.put("type", String.valueOf(0));
            Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", para), i);
        } else if (v == mRelativeWord2) {
            try {
                para.put("key", mRelativeWord2.getText().toString() == null ? null : URLEncoder.encode(mRelativeWord2.getText().toString(),
                        "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("SearchHistoryView", "UnsupportedEncodingException");
            }
            para.put("verticalProductFlag", verticalProductFlag);
            para.put("type", String.valueOf(0));
            Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", para), i);
        }

    }

}
