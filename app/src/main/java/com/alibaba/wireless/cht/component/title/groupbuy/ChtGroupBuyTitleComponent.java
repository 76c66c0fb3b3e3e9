/*
 * Title bar component for the group-buy detail layout. It inflates its own layout and binds to
 * ChtTitleVM. It listens on the event bus for click events and turns a share click into a tracking
 * call followed by the inherited share action.
 */
package com.alibaba.wireless.cht.component.title.groupbuy;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.OfferConstants;
import com.alibaba.wireless.cht.component.title.AbsChtTitleComponent;
import com.alibaba.wireless.cht.component.title.ChtTitleVM;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.ut.DataTrack;

import de.greenrobot.event.Subscribe;

public class ChtGroupBuyTitleComponent extends AbsChtTitleComponent<ChtTitleVM> {

    public ChtGroupBuyTitleComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_cht_detail_group_title_layout;
    }

    @Override
    public Class<ChtTitleVM> getTransferClass() {
        return ChtTitleVM.class;
    }

    @Subscribe
    public void onEvent(ClickEvent event) {
        // Null events are ignored so the comparison below never calls getEvent on a missing event.
        if (event == null) {
            return;
        }
        if ("$shareClick".equals(event.getEvent())) {
            DataTrack.getInstance().viewClick("", "share_cht_jc_click", OfferConstants.args);
            share();
        }
    }
}
