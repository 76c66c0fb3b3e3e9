/*
 * Shows the title of a V6SearchAdvShopItemInfo and, on tap, opens its item URL. Before opening it,
 * the holder fires the eurl request through P4PHttpUtil when one is set, and it appends p4p trace
 * parameters when a session id is present.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.v6search.model.V6SearchAdvShopItemInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * sug V6速查推广意图词
 */
public class SearchAdvQuickViewHolder extends NestListView.ViewHolder {

    private TextView textView;

    static {
        ReportUtil.addClassCallTime(192662662);
    }

    public SearchAdvQuickViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView
                .findViewById(R.id.v6_search_adv_quick_item_tv);
    }

    public void updateDate(final V6SearchAdvShopItemInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }
        textView.setText(itemInfo.itemTitle);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty item URL makes the tap do nothing, so the eurl request is not sent
                // either.
                if (!TextUtils.isEmpty(itemInfo.itemUrl)) {
                    if (!TextUtils.isEmpty(itemInfo.eurl)) {
                        P4PHttpUtil.connectP4PUrl(itemInfo.eurl);
                    }
                    String url = itemInfo.itemUrl;
                    if (!TextUtils.isEmpty(itemInfo.sessionId)) {
                        // The suffix starts with "&", so it relies on itemUrl already having a
                        // query. For example, "…?id=1" with session "s9" becomes
                        // "…?id=1&tracelog=p4p&sessionid=s9".
                        url = itemInfo.itemUrl + "&tracelog=p4p&sessionid=" + itemInfo.sessionId;
                    }
                    Nav.from(null).to(Uri.parse(url));
                }
            }
        });
    }
}
