/*
 * Handles click events keyed by their event string. A supplier item click asks the IWW service to
 * open a chat page for the member's loginId with a fixed prefix, and the all-orders click
 * navigates to the buyer order list; each path logs a button click first.
 */
package com.alibaba.wireless.v5.repid.onclick;

import android.net.Uri;

import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.repid.mtop.model.RepidMemberMode;

public class RepidSupplierOnclick extends RepidBaseOnclick {

    @Override
    public void onClick(ClickEvent event) {

        String onClickStr = event.getEvent();
        if("repidSupplierWw".equals(onClickStr)){

            Object pojo = event.getItemData();
            if(pojo instanceof RepidMemberMode){
                UTLog.pageButtonClick("replenish_tab_company_ww_click");
                RepidMemberMode memberMode = (RepidMemberMode)pojo;

                // The service may be absent, and then the click only logs.
                IWW bundleWw = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                if (bundleWw != null){
                    bundleWw.startWWPage(event.getSource().getContext(), "cnalichn" + memberMode.loginId, 2);
                }
            }

        }

        if("allOrderOnclick".equals(onClickStr)){
            UTLog.pageButtonClick("myali_btn_buyer_orderlist_click");
            Nav.from(null).to(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status="));
        }

    }


}
