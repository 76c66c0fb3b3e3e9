/*
 * Binds one item of a nested list to a text view whose tap reports a tracking URL and then opens
 * the item's page. Session information, when present, is appended to the item URL before
 * navigation.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.v5.v6search.model.V6SearchAdvShopItemInfo;

public class SearchAdvQuickViewHolder extends NestListView.ViewHolder {

    private TextView textView;

    public SearchAdvQuickViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.v6_search_adv_quick_item_tv);
    }

    public void updateDate(final V6SearchAdvShopItemInfo itemInfo) {
        if(itemInfo != null) {
            textView.setText(itemInfo.itemTitle);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty itemUrl a tap does nothing at all, and the eurl request is not
                    // sent either.
                    if(!TextUtils.isEmpty(itemInfo.itemUrl)) {
                        // The tracking request is issued before navigation, and only when an eurl
                        // exists.
                        if (!TextUtils.isEmpty(itemInfo.eurl)) {
                            P4PHttpUtil.connectP4PUrl(itemInfo.eurl);
                        }

                        String target = itemInfo.itemUrl;
                        // Example: itemUrl "p?id=1" with sessionId "s9" opens
                        // "p?id=1&tracelog=p4p&sessionid=s9"; without a sessionId the URL is
                        // opened unchanged.
                        if (!TextUtils.isEmpty(itemInfo.sessionId)) {
                            target = itemInfo.itemUrl + "&tracelog=p4p&sessionid=" + itemInfo.sessionId;
                        }
                        Nav.from(null).to(Uri.parse(target));
                    }
                }
            });
        }
    }
}
