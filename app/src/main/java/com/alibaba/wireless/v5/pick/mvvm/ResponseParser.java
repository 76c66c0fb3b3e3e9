/*
 * Turns two kinds of offer query responses, favourite and online, into lists of ViewModelPOJO for
 * display. It also records the total count the server reported and merges later pages into the
 * response object already held. transferData and mergePage both choose a private helper by the
 * runtime type of the response. Each helper reads that type's own result model and offer list.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;
import com.alibaba.wireless.pick.publish.request.QueryFavOfferResponseData;
import com.alibaba.wireless.pick.publish.request.QueryOnlineOfferResponseData;

import java.util.ArrayList;
import java.util.List;

public class ResponseParser implements IResponseParser{

    /**
     * Each call builds a fresh parser, so the total recorded by one instance is not seen by
     * another.
     */
    public static ResponseParser getInstance(){
        return new ResponseParser();
    }
    /**
     * 总数
     */
    private int mTotal;

    /**
     * 最大页数
     */
    private int mMaxPage;

    @Override
    public int getTotal() {
        return mTotal;
    }

    @Override
    public int getMaxPage() {
        return mMaxPage;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public List<ViewModelPOJO> transferData(Object data) {


        // Null input, or any type other than the two handled here, yields null rather than an
        // empty list.
        if(data==null){
            return null;
        }

        if(data instanceof QueryFavOfferResponseData){
            return parseFavOffer((QueryFavOfferResponseData) data);
        }else if(data instanceof QueryOnlineOfferResponseData){
            return parseOnlineOffer((QueryOnlineOfferResponseData) data);
        }

        return null;
    }

    private List<ViewModelPOJO> parseOnlineOffer(QueryOnlineOfferResponseData data) {
        // An empty offer list also yields null, and mTotal then keeps whatever it held before.
        if(data==null||data.getResultModel()==null||data.getResultModel().getOfferList()==null||data.getResultModel().getOfferList().size()==0){
            return null;
        }
        // The total comes from the response rather than the list size, so it can exceed the number
        // of items on this page.
        mTotal=data.getResultModel().getTotalCount();


        List<QueryOfferModel> datas=data.getResultModel().getOfferList();
        List<ViewModelPOJO> pojos=new ArrayList<ViewModelPOJO>();

        // Items are converted one per offer, in the same order as the response.
        for (QueryOfferModel model: datas) {
            pojos.add(POJOBuilder.build(model));
        }
        return pojos;
    }

    private List<ViewModelPOJO> parseFavOffer(QueryFavOfferResponseData data) {
        if(data==null||data.getModel()==null||data.getModel().getModelList()==null||data.getModel().getModelList().size()==0){
            return null;
        }
        mTotal=data.getModel().getTotalCount();

        List<QueryOfferModel> datas=data.getModel().getModelList();
        List<ViewModelPOJO> pojos=new ArrayList<ViewModelPOJO>();

        for (QueryOfferModel model:datas) {
            pojos.add(POJOBuilder.build(model));
        }
        return pojos;
    }

    @Override
    public void mergePage(Object nowData, Object newData) {
        // Both pages must be the same concrete class; mismatched or null pages are silently
        // ignored.
        if(newData==null||nowData==null||!nowData.getClass().equals(newData.getClass())){
            return;
        }
        if(newData instanceof QueryFavOfferResponseData){
            mergeQueryFav((QueryFavOfferResponseData) nowData, (QueryFavOfferResponseData) newData);
        }else if(newData instanceof QueryOnlineOfferResponseData){
            mergeQueryOnline((QueryOnlineOfferResponseData) nowData, (QueryOnlineOfferResponseData) newData);
        }
    }

    private void mergeQueryFav(QueryFavOfferResponseData nowData, QueryFavOfferResponseData newData){
        // The newest page's total replaces the old one, and its items are appended in place to
        // nowData's list. Both models and lists must therefore be non-null, and nowData's list
        // must accept addAll.
        nowData.getModel().setTotalCount(newData.getModel().getTotalCount());
        nowData.getModel().getModelList().addAll(newData.getModel().getModelList());
    }

    private void mergeQueryOnline(QueryOnlineOfferResponseData nowData, QueryOnlineOfferResponseData newData){
        nowData.getResultModel().setTotalCount(newData.getResultModel().getTotalCount());
        nowData.getResultModel().getOfferList().addAll(newData.getResultModel().getOfferList());
    }
}
