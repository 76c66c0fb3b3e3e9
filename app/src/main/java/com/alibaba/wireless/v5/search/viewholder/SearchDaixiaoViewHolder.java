/*
 * Recycler row with a fixed text. Tapping it finishes the hosting Activity and then opens a
 * separate site with the model's URL-encoded keyword as the only parameter. The model is used only
 * at click time, and a null model leaves the earlier listener in place.
 */
package com.alibaba.wireless.v5.search.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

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
        if (null != searchActivityModel) {
            promoteTV.setText("查看一件代发的商品");
            promoteTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing happens before navigation. It is skipped when the context is not
                    // an Activity.
                    if (itemView.getContext() instanceof Activity) {
                        Activity preActivity = (Activity) itemView.getContext();
                        preActivity.finish();
                    }
                    // Here the navigation is inside the try, so if encoding throws, the screen has
                    // already been finished but nothing is opened.
                    try {
                        HashMap<String, String> para = new HashMap<String, String>();
                        para.put("key", searchActivityModel.getKeyWord() == null ? null : URLEncoder.encode(searchActivityModel.getKeyWord(), "UTF-8"));
                        Nav.from(null).to(Tools.buildUri("http://daixiao.m.1688.com", para));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("SearchOfferGridView", "UnsupportedEncodingException");
                    }
                }
            });
        }
    }
}
