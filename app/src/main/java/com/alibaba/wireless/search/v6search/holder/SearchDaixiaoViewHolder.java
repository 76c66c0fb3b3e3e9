/*
 * Shows a SearchActivityModel's user name in orange. A tap closes the hosting Activity, logs a
 * click named from the user type when one is set, and then opens the user link when one is set.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchDaixiaoViewHolder extends AliRecyclerAdapter.AliViewHolder {

    public TextView promoteTV;

    static {
        ReportUtil.addClassCallTime(1026448609);
    }

    public SearchDaixiaoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        promoteTV = itemView.findViewById(R.id.v5_search_promote);
    }

    /**
     * A null model returns early, so the view keeps its earlier text and click listener.
     */
    public void updateView(final SearchActivityModel searchActivityModel) {
        if (searchActivityModel == null) {
            return;
        }

        promoteTV.setText(searchActivityModel.getUserName());

        promoteTV.setTextColor(Color.parseColor("#FF6600"));
        promoteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Activity is finished even when the user link is empty, unlike the combined
                // holder, which finishes only when a link is present.
                if (itemView.getContext() instanceof Activity) {
                    ((Activity) itemView.getContext()).finish();
                }

                if (!TextUtils.isEmpty(searchActivityModel.getUserType())) {
                    // The event name joins the user type directly to "click"; type "abc" gives
                    // "search_list_filter_abcclick".
                    UTLog.pageButtonClick("search_list_filter_" + searchActivityModel.getUserType() + "click");
                }

                if (!TextUtils.isEmpty(searchActivityModel.getUserLink())) {
                    Nav.from(null).to(Uri.parse(searchActivityModel.getUserLink()));
                }
            }
        });
    }

}
