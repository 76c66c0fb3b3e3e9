/*
 * Turns a favorite-offers response into a UI model holding a bindable list of view-model POJOs and
 * a total count. transferData keeps the raw response and builds the UI list from it. The remove
 * and update methods then edit three things in the same order: the response's own list or count,
 * the copy stored in dataMap under the API's response key, and the UI model. These methods
 * dereference response, so they need a prior transferData call.
 */
package com.alibaba.wireless.favorite.offer.model;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOffer;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOffersResponseData;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class FavoriteOfferModel extends MtopModelSupport {
    private FavoriteOfferUIModel uiModel = new FavoriteOfferUIModel();
    private FavoriteOffersResponseData response;

    public FavoriteOfferModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object object){
        // The response is kept because the later removals and count updates edit it in place.
        response = (FavoriteOffersResponseData) object;
        uiModel.build(response);
        uiModel.setTotalCount(response.getTotalCount());
        return uiModel;
    }

    public int totalCount(){
        return uiModel.totalCount;
    }

    public void updateTotalCount(int totalCount){
        response.setTotalCount(totalCount);
        // The edited response is stored again under the response key, so the data map matches what
        // the UI now shows.
        dataMap.put(getApi().RESPONSE_DATA_KEY, response);
        uiModel.setTotalCount(totalCount);
    }

    /**
     * Reads from the UI list, not from the response, so the index is a position among the
     * displayed POJOs.
     */
    public Object get(int i) {
        return uiModel.modelList.get().get(i);
    }

    /**
     * The same index is removed from the response list and the UI list, so position i is taken to
     * be the same offer in both.
     */
    public void remove(int i) {
        response.getModelList().remove(i);
        dataMap.put(getApi().RESPONSE_DATA_KEY, response);
        uiModel.modelList.remove(i);
    }

    public class FavoriteOfferUIModel {
        protected int totalCount;
        protected OBListField modelList = new OBListField();

        public void build(FavoriteOffersResponseData data) {
            // Page 1 rebuilds from the start. Later pages start at the current UI size, so only
            // offers past those already shown are converted; for example, with 20 shown and 40 in
            // the response, items 20 to 39 are appended.
            int where = 0;

            if (data.getPageIndex() != 1) {
                where = modelList.get().size();
            }

            List<ViewModelPOJO> favList = new ArrayList<>();
            for (int i = where; i < data.getModelList().size(); i++) {
                FavoriteOffer offer = data.getModelList().get(i);
                ViewModelPOJO pojo = POJOBuilder.build(offer);
                favList.add(pojo);
            }

            // where is also 0 on a later page when the UI list is empty, and then the list is
            // replaced rather than appended to.
            if (where == 0) {
                modelList.set(favList);
            }else{
                modelList.addAll(favList);
            }
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

    }

    public List<ViewModelPOJO> getPojoList(){
       return uiModel != null ? (List<ViewModelPOJO>) uiModel.modelList.get() : null;
    }

    /**
     * Each ViewModelPOJO is mapped back to its wrapped FavoriteOffer before it is removed from the
     * response. Elements of other types are left out of that step but still go to the UI
     * removeAll. Null or empty input does nothing.
     */
    public void removeAll(List collectionList) {
        if(collectionList != null && collectionList.size() > 0){
            List<FavoriteOffer> offers = new ArrayList<>();
            for(Object obj : collectionList){
                if(obj instanceof  ViewModelPOJO){
                    offers.add((FavoriteOffer) ((ViewModelPOJO) obj).getPojo());
                }
            }
            response.getModelList().removeAll(offers);
            dataMap.put(getApi().RESPONSE_DATA_KEY, response);
            uiModel.modelList.removeAll(collectionList);
        }
    }


}
