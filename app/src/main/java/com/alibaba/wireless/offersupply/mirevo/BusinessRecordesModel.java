/*
 * Loads pages of business records through the SDK for a paging view model and turns each page into
 * its list of day summaries. Each request sends the offer and seller ids with the load-more
 * cursor.
 */
package com.alibaba.wireless.offersupply.mirevo;

import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordDaySum;
import com.alibaba.wireless.offersupply.mirevo.mtop.MireVo;
import com.alibaba.wireless.offersupply.sdk.SDK;

import java.util.List;

/**
 * 分页功能
 */
public class BusinessRecordesModel extends APagingModel <MireVo, BusinessRecordDaySum> {

    private String offerId;
    private String sellerMemberId;

    public BusinessRecordesModel(String offerId, String sellerMemberId) {
        this.offerId = offerId;
        this.sellerMemberId = sellerMemberId;
    }

    @Override
    public List <BusinessRecordDaySum> data2list(MireVo data) {
        // Hands the page's day summaries to the paging base unchanged, so list order is the order
        // in the MireVo.
        return data.getModelList();
    }

    @Override
    public MireVo asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage) throws MVVMException {
        // The mode and refresh-page arguments are not used, so refresh and load-more send the same
        // kind of request, differing only in the cursor passed.
        return SDK.newInstance().getMireVo(offerId, sellerMemberId, loadMorePage).getData();
    }

    @Override
    public void mergeData(APagingVM.Mode mode, MireVo data) {

    }

}
