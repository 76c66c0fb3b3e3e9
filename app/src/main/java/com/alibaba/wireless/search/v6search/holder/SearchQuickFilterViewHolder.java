/*
 * A quick-filter chip that reuses SearchFilterViewHolder's binding and adds a marker icon shown
 * only for one specific tag name.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v6search.filter.holder.SearchFilterViewHolder;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchQuickFilterViewHolder extends SearchFilterViewHolder {

    private View specialIcon;

    private static final String ICON_SPECIAL = "新人首单优惠";

    static {
        ReportUtil.addClassCallTime(-228708037);
    }

    public SearchQuickFilterViewHolder(View itemView) {
        super(itemView);
        // textView is the inherited field, pointed here at this layout's own text view so the
        // superclass binding writes to it.
        textView = (TextView) itemView
                .findViewById(R.id.v6_search_quick_filter_attribute_tv);
        specialIcon = itemView.findViewById(R.id.v6_search_quick_filter_attribute_iv);
    }

    @Override
    public void updateDate(SearchFilterTagModel tagModel) {
        super.updateDate(tagModel);
        // The superclass binds first. The icon appears only on an exact, case-sensitive match of
        // the tag name to ICON_SPECIAL, and is GONE for every other name, so a recycled holder
        // drops a stale icon.
        specialIcon.setVisibility(ICON_SPECIAL.equals(tagModel.getName()) ? View.VISIBLE : View.GONE);
    }

}
