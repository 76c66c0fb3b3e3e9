/*
 * Shows the rule block bound to ChtRegulationVM; when a "$ruleClick" click event arrives, it opens
 * the VM's linkUrl and records the click.
 */
package com.alibaba.wireless.cht.component.regulation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.OfferConstants;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.DataTrack;

import de.greenrobot.event.Subscribe;

public class ChtRegulationComponent extends BaseMVVMComponent<ChtRegulationVM> {

    public ChtRegulationComponent(Context context){
        super(context);
    }



    @Override
    public int getLayoutId() {
        return R.layout.cbu_cht_detail_rule_layout;
    }

    @Override
    public Class<ChtRegulationVM> getTransferClass() {
        return ChtRegulationVM.class;
    }


    /**
     * Handles click events from the subscription bus. Events with any other name are ignored, and
     * nothing is opened or tracked when linkUrl is null or empty, so a click is only recorded
     * together with an actual navigation.
     */
    @Subscribe()
    public void onEvent(ClickEvent event) {
        if (event == null) return;
        final String ruleEvent = "$ruleClick";
        if (ruleEvent.equals(event.getEvent())) {
            if (!TextUtils.isEmpty(mData.linkUrl)) {
                Navn.from().to(Uri.parse(mData.linkUrl));
                DataTrack.getInstance().viewClick("", "cht_playMethod_click", OfferConstants.args);
            }
        }
    }
}
