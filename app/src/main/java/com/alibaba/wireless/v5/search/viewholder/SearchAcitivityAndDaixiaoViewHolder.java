/*
 * Recycler row with two tappable texts for a search activity. The promote text shows the activity
 * name in colour and opens search results filtered by that activity. The second text shows a user
 * name; tapping it finishes the hosting Activity, logs the click and opens the user's link.
 * updateView reads the model again inside each listener, so clicks use the model given at the last
 * non-null bind. A null model leaves the earlier text and listeners in place.
 */
package com.alibaba.wireless.v5.search.viewholder;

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
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SearchAcitivityAndDaixiaoViewHolder extends AliRecyclerAdapter.AliViewHolder {

    public TextView promoteTV;
    public TextView daixiaoTV;

    public SearchAcitivityAndDaixiaoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        promoteTV = (TextView) itemView.findViewById(R.id.v5_search_promote);
        daixiaoTV = (TextView) itemView.findViewById(R.id.v5_search_daixiao);
    }

    public void updateView(final SearchActivityModel searchActivityModel) {
        if (null != searchActivityModel) {
            // A null activity name is joined as "null". For a four-character name the text is 8
            // long, giving spans of prefix [0,2), name [2,6) and suffix [6,8). The prefix and
            // suffix are grey and the name is orange. The middle span is empty when the name is
            // empty.
            SpannableString content = new SpannableString("查看" + searchActivityModel.getActivityName() + "商品");
            content.setSpan(new ForegroundColorSpan(0xFF666666), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new ForegroundColorSpan(0xFFFF7300), 2, content.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new ForegroundColorSpan(0xFF666666), content.length() - 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            promoteTV.setText(content);
            promoteTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> para = new HashMap<String, String>();
                    try {
                        // A null keyword puts a null value under "key". An encoding failure only
                        // logs, and "key" is left out.
                        para.put("key", searchActivityModel.getKeyWord() == null ? null : URLEncoder.encode(searchActivityModel.getKeyWord(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("SearchOfferGridView", "UnsupportedEncodingException");
                    }
                    para.put("type", String.valueOf(0));
                    // "sale" takes the param when it is non-empty and otherwise the numeric id.
                    // For example, param "" with id 12 gives sale=12, and param "x7" gives
                    // sale=x7.
                    if (TextUtils.isEmpty(searchActivityModel.getParam())) {
                        para.put("sale", String.valueOf(searchActivityModel.getId()));
                    } else {
                        para.put("sale", String.valueOf(searchActivityModel.getParam()));
                    }
                    Intent i = new Intent();
                    // NEW_TASK lets the search page start without an Activity source, because
                    // Nav.from gets null.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", para), i);
                }
            });

            daixiaoTV.setText(searchActivityModel.getUserName());
            daixiaoTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current screen is finished only when the item's context is itself an
                    // Activity. In the other case it stays open, but the navigation below still
                    // runs.
                    if (itemView.getContext() instanceof Activity) {
                        Activity preActivity = (Activity) itemView.getContext();
                        preActivity.finish();
                    }

                    UTLog.pageButtonClick("search_result_daixiao");

                    // Navigates to the raw user link. No Intent or flags are passed here, unlike
                    // the promote click.
                    Nav.from(null).to(Uri.parse(searchActivityModel.getUserLink()));

                }
            });
        }
    }
}
