/*
 * Shows up to two related search words plus an image-search entry under the results. It stores the
 * vertical-product flag passed in so clicks can use it later. The holder itself is the click
 * listener for all three views. onClick tells them apart by reference: a word tap reopens the
 * search page with that word as the key, and the image entry starts the image capture screen.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class SearchOfferBottomViewHolder extends AliRecyclerAdapter.AliViewHolder implements View.OnClickListener {

    public TextView mRelativeWord1;
    public TextView mRelativeWord2;
    public RelativeLayout mBottomLayout;
    /**
     * Set on each updateView and read only in onClick, so a click sends the flag from the most
     * recent bind.
     */
    private String verticalProductFlag;
    private View mImgSearchView;

    static {
        ReportUtil.addClassCallTime(-1547783523);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public SearchOfferBottomViewHolder(View holder) {
        super(holder);
    }

    @Override
    public void initViews(View holder) {
        mRelativeWord1 = (TextView) holder.findViewById(R.id.relativeword1);
        mRelativeWord2 = (TextView) holder.findViewById(R.id.relativeword2);
        mBottomLayout = (RelativeLayout) holder.findViewById(R.id.zerolessbottomlayout);
        mImgSearchView = holder.findViewById(R.id.search_relative_img_search_tv);
    }


    public void updateView(List<String> relativeWords, String verticalProductFlag) {
        // A null or empty list returns before anything is touched, so the views keep their earlier
        // text, visibility and listeners.
        if (relativeWords == null || relativeWords.size() == 0) {
            return;
        }

        this.verticalProductFlag = verticalProductFlag;

        if (relativeWords.size() == 0) {
            mBottomLayout.setVisibility(View.GONE);
        } else if (relativeWords.size() == 1) {
            // Only word 2 is hidden for a single word; it is made visible again when a later list
            // has two words.
            mRelativeWord2.setVisibility(View.GONE);
            // Words beyond the first two are never shown.
            mRelativeWord1.setText(relativeWords.get(0));
        } else {
            // 只显示2个
            mRelativeWord2.setVisibility(View.VISIBLE);
            mRelativeWord1.setText(relativeWords.get(0));
            mRelativeWord2.setText(relativeWords.get(1));
        }
        // All three listeners are set again on each bind, always to this holder.
        mRelativeWord1.setOnClickListener(this);
        mRelativeWord2.setOnClickListener(this);
        mImgSearchView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> param = new HashMap<String, String>();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v == mRelativeWord1) {
            String key = null;
            try {
                // The key is the text currently shown in the view, encoded as UTF-8. The catch is
                // not expected to run, because UTF-8 is a required charset.
                key = URLEncoder.encode(mRelativeWord1.getText().toString(), "UTF-8");
                param.put("key", key);
            } catch (UnsupportedEncodingException e) {
                Log.e("SearchHistoryView",
                        "UnsupportedEncodingException");
            }
            // A null flag from updateView is put into the map as null.
            param.put("verticalProductFlag", verticalProductFlag);
            param.put("type", String.valueOf(0));
            // Here "fromWhere" goes into the URL params, while the intent carries only the flags.
            param.put("fromWhere", "from_sug");
            Uri uri = Tools.buildUri("http://search.m.market.example/index.htm", param);
            Nav.from(null).to(uri, intent);
            UTLog.pageButtonClick("search_zero_less_relative_word_1_click");

        } else if (v == mRelativeWord2) {
            String key = null;
            try {
                key = URLEncoder.encode(mRelativeWord2.getText().toString(), "UTF-8");
                param.put("key", key);
            } catch (UnsupportedEncodingException e) {
                Log.e("SearchHistoryView",
                        "UnsupportedEncodingException");
            }
            param.put("verticalProductFlag", verticalProductFlag);
            param.put("type", String.valueOf(0));
            param.put("fromWhere", "from_sug");
            Uri uri = Tools.buildUri("http://search.m.market.example/index.htm", param);
            Nav.from(null).to(uri, intent);
            UTLog.pageButtonClick("search_zero_less_relative_word_2_click");
        } else if (v == mImgSearchView) {
            UTLog.pageButtonClick("search_relative_search_pic_click");
            // An implicit intent named by its action string. setPackage limits resolution to this
            // app's own package.
            Intent intent1 = new Intent("com.alibaba.wireless.v5.search.searchimage.capture.searchImagecaptureactivity");
            intent1.setPackage(AppUtil.getPackageName());
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // It is started from the item view's context; the NEW_TASK flag lets this work when
            // that context is not an Activity.
            itemView.getContext().startActivity(intent1);
        }


    }
}
