/*
 * Receives responses from several mtop APIs and folds each one into a single card object, created
 * lazily and reused across calls. The buyer and seller order-stat responses both rebuild that same
 * card, so the last one handled sets the counts. setLoginState shares the card, clears its badges,
 * then hands the inherited data to the view model.
 */
package com.alibaba.wireless.workbench.model.deal;

import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiModelSupport;
import com.alibaba.wireless.workbench.WorkbenchAPIConst;
import com.alibaba.wireless.workbench.WorkbenchDataManager;
import com.alibaba.wireless.workbench.request.V5MyAliTradeInfoBuyerResponseData;
import com.alibaba.wireless.workbench.request.V5MyAliTradeInfoSellerResponseData;

public class WorkbenchDealCardModel extends MultiApiModelSupport implements WorkbenchAPIConst {
    public WorkbenchDealCard mWorkbenchDealCard;

    public WorkbenchDealCardModel(MtopApi... apis) {
        super(apis);
    }

    @Override
    public Object transferData(Object data, String apiName) {
        // The card is created here or in setLoginState, whichever runs first. Both then work on
        // the same instance.
        if (mWorkbenchDealCard == null) {
            mWorkbenchDealCard = new WorkbenchDealCard();
        }
        // Any other API name leaves the card unchanged, and the same card is still returned.
        if (apiName.equals("com.alibaba.shared.trade.service.MtopOrderService.queryBuyerOrderStat")) {
            V5MyAliTradeInfoBuyerResponseData buyerResponseData = (V5MyAliTradeInfoBuyerResponseData) data;
            // The data manager converts the response model into WorkbenchDealData before the card
            // formats it.
            mWorkbenchDealCard.build(WorkbenchDataManager.getInstance().getWorkbenchDealData(buyerResponseData.getModel()));
        } else if (apiName.equals("com.alibaba.shared.trade.service.MtopOrderService.querySellerOrderStat")) {
            V5MyAliTradeInfoSellerResponseData sellerResponseData = (V5MyAliTradeInfoSellerResponseData) data;
            mWorkbenchDealCard.build(WorkbenchDataManager.getInstance().getWorkbenchDealData(sellerResponseData.getModel()));
        }
        return mWorkbenchDealCard;
    }

    public void setLoginState(){
        if (mWorkbenchDealCard == null) {
            mWorkbenchDealCard = new WorkbenchDealCard();
        }
        // Clears the badges before the view model update below, so bound views see them hidden.
        mWorkbenchDealCard.setLoginState();
        ((ViewModel) getViewModel()).updateData(data);
    }
}
