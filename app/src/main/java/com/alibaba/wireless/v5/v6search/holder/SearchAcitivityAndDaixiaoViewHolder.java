/*
 * Binds one search-list row that holds two tappable text views, both fed from a single
 * SearchActivityModel. The first shows the activity name between a fixed two-character prefix and
 * suffix and opens a search-results URL filtered by that activity. The second shows the user name
 * and opens the model's user link. initViews must run before updateView, because updateView writes
 * to the two views that initViews looks up. Each updateView call replaces both click listeners, so
 * a tap always uses the model from the latest bind.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

public class SearchAcitivityAndDaixiaoViewHolder extends AliRecyclerAdapter.AliViewHolder {
    public TextView promoteTV, daixiaoTV;
    public SearchAcitivityAndDaixiaoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        promoteTV = (TextView) itemView.findViewById(R.id.v5_search_promote);
        daixiaoTV = (TextView) itemView.findViewById(R.id.v5_search_daixiao);
    }

    public void updateView(final SearchActivityModel searchActivityModel) {
        if (searchActivityModel != null) {
            // This event is reported every time the row is bound, separately from the click event
            // reported inside the listener.
            UTLog.pageButtonClick("searchlist_filter_dacu_exp");
            // The escaped prefix and suffix are two characters each, and the span offsets below
            // depend on that; a null activity name is concatenated as the text "null".
            final SpannableString ss = new SpannableString("\u67e5\u770b" + searchActivityModel.getActivityName() + "\u5546\u54c1");
            ss.setSpan(new ForegroundColorSpan(0xFF666666), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景颜色
            // Worked example: a four-character name gives a total length of 8, so the spans cover
            // 0–2, 2–6 and 6–8, and only the name gets the highlight color.
            ss.setSpan(new ForegroundColorSpan(0xFFFF7300), 2, ss.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景颜色
            ss.setSpan(new ForegroundColorSpan(0xFF666666), ss.length() - 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景颜色
            promoteTV.setText(ss);
            promoteTV.setOnClickListener(new View.OnClickListener() {
                public void onClick(View thisView) {
                    UTLog.pageButtonClick("searchlist_filter_dacu_click");
                    // 点击打开商品列表，增加参数sale
                    HashMap<String, String> para = new HashMap<String, String>();
                    try {
                        // A null keyword stores a null "key". UTF-8 is a charset every Java
                        // platform must support, so the catch is not expected to run; if it did,
                        // "key" would simply be left out of the map.
                        para.put("key", searchActivityModel.getKeyWord() == null ? null: URLEncoder.encode(searchActivityModel.getKeyWord(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("SearchOfferGridView", "UnsupportedEncodingException");
                    }
                    para.put("type", String.valueOf(0));
                    // A non-empty param takes precedence over the id for "sale"; for example, an
                    // empty param and an id of 12 give sale=12.
                    if(TextUtils.isEmpty(searchActivityModel.getParam())) {
                        para.put("sale", String.valueOf(searchActivityModel.getId()));
                    } else {
                        para.put("sale", String.valueOf(searchActivityModel.getParam()));
                    }

                    // The intent carries only the task flag and the origin extra; the destination
                    // comes from the URI built out of para.
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fromWhere", "search_from_activity_and_daixiao");
                    Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", para), intent);
                }
            });

            daixiaoTV.setText(searchActivityModel.getUserName());
            daixiaoTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host activity is finished before the link opens, and only when the
                    // context really is an Activity and there is a link to open.
                    if(itemView.getContext() instanceof Activity && !TextUtils.isEmpty(searchActivityModel.getUserLink())) {
                        Activity activity = (Activity)itemView.getContext();
                        activity.finish();
                    }
                    // The type is joined to "click" with no separator, so user type "x" reports
                    // "search_list_filter_xclick"; an empty type reports nothing.
                    if(!TextUtils.isEmpty(searchActivityModel.getUserType())) {
                        UTLog.pageButtonClick("search_list_filter_" + searchActivityModel.getUserType() + "click");
                    }
                    // This navigation runs after the host activity may already have been finished
                    // above.
                    if(!TextUtils.isEmpty(searchActivityModel.getUserLink())) {
                        // 搜索页 - 代销或淘宝分销点击，打开用户链接
                        Nav.from(null).to(Uri.parse(searchActivityModel.getUserLink()));
                    }
                }
            });
        }
    }
}
