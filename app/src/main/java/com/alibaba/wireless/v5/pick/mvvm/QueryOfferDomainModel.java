/*
 * Domain model for a single mtop API that hands response handling to an IResponseParser set after
 * construction. transferData turns a response into ViewModelPOJO items, keeps them in the
 * observable list of QueryOfferUIModel, and records the parser's total. hasMore compares that
 * total with the current list size. With no parser, transferData returns the UI model unchanged
 * and mergePage falls back to the base class.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.ArrayList;
import java.util.List;

public class QueryOfferDomainModel extends MtopModelSupport {
    private QueryOfferUIModel uiModel = new QueryOfferUIModel();

    public QueryOfferDomainModel(MtopApi api) {
        super(api);
    }

    private int mTotal;

    public boolean hasMore() {
        // Example: a total of 45 with 40 items in the list gives true; the list must have been set
        // by transferData first.
        return mTotal > uiModel.getList().get().size();
    }

    public boolean hasData(){
        List list = uiModel.getList().get();
        return list != null && list.size() > 0;
    }

    private IResponseParser mParser;

    @Override
    public Object transferData(Object jsonInfo) {
        if(mParser != null) {
            List<ViewModelPOJO> list = mParser.transferData(jsonInfo);
            // The total is read after the transfer, so it reflects this response.
            mTotal = mParser.getTotal();

            if(list != null && list.size() > 0) {
                // The parser runs a second time here, so it must return equal results for the same
                // input. An empty result clears the list.
                uiModel.getList().set(mParser.transferData(jsonInfo));
            } else {
                uiModel.getList().set(new ArrayList<ViewModelPOJO>());
            }
        }
        return uiModel;
    }

    @Override
    public void mergePage(Object currentResult, Object nextPageResult) {
        if(mParser != null){
            mParser.mergePage(currentResult,nextPageResult);
        } else {
            super.mergePage(currentResult, nextPageResult);
        }
    }

    public void setResponseParser(IResponseParser parser){
        this.mParser = parser;
    }
}
