/*
 * Binds a SearchActivityModel into two text views: a promotion toggle that shows the bold activity
 * name and reopens the search page with or without a "sale" filter, and a second view that shows a
 * user name and opens that user's link. The toggle's state lives in a static flag shared by every
 * instance of this class, so it survives rebinding and is read again by the next updateView call.
 * updateView uses the views that initViews finds, so initViews must have run first.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.app.Activity;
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

public class SearchAcitivityAndDaixiaoViewHolder extends AliRecyclerAdapter.AliViewHolder {

    public TextView promoteTV;
    public TextView daixiaoTV;

    /**
     * Static, so one value covers every instance of this class; it is separate from the flag of
     * the same name in SearchAcitivityViewHolder.
     */
    public static boolean SELECTED = false;

    static {
        ReportUtil.addClassCallTime(2130136606);
    }

    public SearchAcitivityAndDaixiaoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        promoteTV = itemView.findViewById(R.id.v5_search_promote);
        daixiaoTV = itemView.findViewById(R.id.v5_search_daixiao);
    }

    public void updateView(final SearchActivityModel searchActivityModel) {
        if (searchActivityModel == null) {
            return;
        }
        promoteTV.setSelected(SELECTED);
        UTLog.pageButtonClick("searchlist_filter_dacu_exp");
        // A null activity name still builds a string here, giving "null 商品".
        SpannableString spannableString = new SpannableString(searchActivityModel.getActivityName() + " 商品");
        // The span stops two characters before the end, so it leaves only "商品" plain and bolds the
        // space. For example, name "ABC" gives "ABC 商品" (length 6) and bolds 0..4, which is "ABC
        // ".
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // White while selected, orange otherwise; it is set together with the selected state above
        // so the two agree.
        promoteTV.setTextColor(Color.parseColor(SELECTED ? "#FFFFFF" : "#FF6600"));
        promoteTV.setText(spannableString);
        promoteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("searchlist_filter_dacu_click");
                // The flag is flipped before the params are built, so the request carries the new
                // state. The view itself is only recoloured the next time updateView runs.
                SELECTED = !SELECTED;
                String key = null;

                HashMap<String, String> param = new HashMap<>();
                try {
                    // A null keyword puts a null "key" into the map. UTF-8 is a charset every Java
                    // platform must support, so the catch is not expected to run.
                    key = (searchActivityModel.getKeyWord() == null) ? null : URLEncoder.encode(searchActivityModel.getKeyWord(), "UTF-8");
                    param.put("key", key);
                } catch (UnsupportedEncodingException e) {
                    Log.e("SearchOfferGridView", "UnsupportedEncodingException");
                }
                // "type" is always "0" for this entry point.
                param.put("type", String.valueOf(0));
                // While selected, the model's param is sent as "sale" when present; otherwise its id
                // is used. Turned off, no "sale" is sent and the one on the current intent is cleared.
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
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "fromWhere" extra travels on the intent, not in the URL, and tags this entry
                // point.
                intent.putExtra("fromWhere", "search_from_activity_and_daixiao");
                Uri uri = Tools.buildUri("http://search.m.market.example/index.htm", param);
                Nav.from(null).to(uri, intent);
            }
        });

        daixiaoTV.setText(searchActivityModel.getUserName());

        daixiaoTV.setTextColor(Color.parseColor("#FF6600"));
        daixiaoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the current screen first when the context is an Activity and a user link is
                // present, then opens the link.
                if (itemView.getContext() instanceof Activity && !TextUtils.isEmpty(searchActivityModel.getUserLink())) {
                    ((Activity) itemView.getContext()).finish();
                }

                // The event is logged only when a user type is present; a null or empty user link
                // leaves navigation out and the screen open.
                if (!TextUtils.isEmpty(searchActivityModel.getUserType())) {
                    // The event name joins the user type directly to "click". For example, user
                    // type "abc" gives "search_list_filter_abcclick".
                    UTLog.pageButtonClick("search_list_filter_" + searchActivityModel.getUserType() + "click");
                }

                if (!TextUtils.isEmpty(searchActivityModel.getUserLink())) {
                    Nav.from(null).to(Uri.parse(searchActivityModel.getUserLink()));
                }
            }
        });
    }

}
