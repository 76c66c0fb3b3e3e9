/*
 * Binds a row showing the model's user name. A tap closes the hosting activity, reports a click
 * event named after the user type, and opens the user link if the model has one. initViews must
 * run before updateView, because updateView writes to promoteTV.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

public class SearchDaixiaoViewHolder extends AliRecyclerAdapter.AliViewHolder {
    public TextView promoteTV;
    public SearchDaixiaoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        promoteTV = (TextView) itemView.findViewById(R.id.v5_search_promote);
    }

    public void updateView(final SearchActivityModel searchActivityModel) {
        if (searchActivityModel != null) {
            promoteTV.setText(searchActivityModel.getUserName());
            promoteTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing depends only on the context type here, so a model with an empty
                    // link still closes the host activity and then opens nothing.
                    if(itemView.getContext() instanceof Activity) {
                        Activity activity = (Activity)itemView.getContext();
                        activity.finish();
                    }

                    if(!TextUtils.isEmpty(searchActivityModel.getUserType())) {
                        // The type is joined to "click" with no separator: user type "x" gives
                        // "search_list_filter_xclick".
                        UTLog.pageButtonClick("search_list_filter_" + searchActivityModel.getUserType() + "click");
                    }
                    if(!TextUtils.isEmpty(searchActivityModel.getUserLink())) {
                        // 搜索页 - 代销或淘宝分销点击，打开用户链接
                        Nav.from(null).to(Uri.parse(searchActivityModel.getUserLink()));
                    }
                }
            });
        }
    }
}
