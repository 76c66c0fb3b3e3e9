/*
 * Turns two kinds of offer query responses, favourite offers and online offers, into lists of
 * ViewModelPOJO rows, and merges a newly loaded page into the earlier response. transferData picks
 * a parse method by the response's runtime type. Each parse method records the server's total
 * count in mTotal, then builds one POJO per offer through POJOBuilder. mergePage appends the new
 * page's offers to the earlier response's list and copies the newer total, so the earlier object
 * gathers all pages.
 */
package com.alibaba.wireless.pick.publish.mvvm;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;
import com.alibaba.wireless.pick.publish.request.QueryFavOfferResponseData;
import com.alibaba.wireless.pick.publish.request.QueryOnlineOfferResponseData;

import java.util.ArrayList;
import java.util.List;

public class ResponseParser implements IResponseParser {

    private int mTotal;
    private int mMaxPage;

    /**
     * Returns a new parser on every call rather than a shared one, so mTotal belongs to each
     * caller's own instance.
     */
    public static ResponseParser getInstance() {
        return new ResponseParser();
    }

    @Override
    public int getTotal() {
        return mTotal;
    }

    @Override
    public int getMaxPage() {
        return mMaxPage;
    }

    @Override
    public List<ViewModelPOJO> transferData(Object response) {
        if (response == null) {
            return null;
        }
        // Any other response type yields null, which the domain model turns into an empty list.
        if (response instanceof QueryFavOfferResponseData) {
            return parseFavOffer((QueryFavOfferResponseData) response);
        } else if (response instanceof QueryOnlineOfferResponseData) {
            return parseOnlineOffer((QueryOnlineOfferResponseData) response);
        }
        return null;
    }

    private List<ViewModelPOJO> parseOnlineOffer(QueryOnlineOfferResponseData response) {
        // A missing or empty offer list returns null before mTotal is touched, so the previous
        // total stays in place.
        if (response == null || response.getResultModel() == null || response.getResultModel().getOfferList() == null || response.getResultModel().getOfferList().size() == 0) {
            return null;
        }

        // The total is the server's count, not the rows in this page: a page of 20 offers out of
        // 57 sets mTotal to 57.
        mTotal = response.getResultModel().getTotalCount();

        List<QueryOfferModel> models = response.getResultModel().getOfferList();
        List<ViewModelPOJO> result = new ArrayList<>();
        for (QueryOfferModel model : models) {
            result.add(POJOBuilder.build(model));
        }

        return result;
    }

    private List<ViewModelPOJO> parseFavOffer(QueryFavOfferResponseData response) {
        if (response == null || response.getModel() == null || response.getModel().getModelList() == null || response.getModel().getModelList().size() == 0) {
            return null;
        }

        mTotal = response.getModel().getTotalCount();

        List<QueryOfferModel> models = response.getModel().getModelList();
        List<ViewModelPOJO> result = new ArrayList<>();
        for (QueryOfferModel model : models) {
            result.add(POJOBuilder.build(model));
        }

        return result;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void mergePage(Object preResponse, Object curResponse) {
        // Merges only when both responses are non-null and of the same class; otherwise the
        // earlier response is left unchanged.
        if (curResponse == null || preResponse == null || !preResponse.getClass().equals(curResponse.getClass())) {
            return;
        }

        if (curResponse instanceof QueryFavOfferResponseData) {
            mergeQueryFav((QueryFavOfferResponseData) preResponse, (QueryFavOfferResponseData) curResponse);
        } else if (curResponse instanceof QueryOnlineOfferResponseData) {
            mergeQueryOnline((QueryOnlineOfferResponseData) preResponse, (QueryOnlineOfferResponseData) curResponse);
        }
    }

    private void mergeQueryFav(QueryFavOfferResponseData response1, QueryFavOfferResponseData response2) {
        // The newer page's total overwrites the earlier one.
        response1.getModel().setTotalCount(response2.getModel().getTotalCount());

        // Appends in place, so response1 grows with each page: 20 rows followed by a page of 20
        // leaves 40 rows in response1.
        response1.getModel().getModelList().addAll(response2.getModel().getModelList());
    }

    private void mergeQueryOnline(QueryOnlineOfferResponseData response1, QueryOnlineOfferResponseData response2) {

        response1.getResultModel().setTotalCount(response2.getResultModel().getTotalCount());

        // Same in-place append as the favourite case, applied to the online offer list.
        response1.getResultModel().getOfferList().addAll(response2.getResultModel().getOfferList());
    }
}
