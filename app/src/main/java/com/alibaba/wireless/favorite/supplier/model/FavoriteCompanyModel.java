/*
 * Keeps the mtop response as a FavoriteCompanyResponseData and serves its company list by
 * position, along with the reported total count. get and size read response without a null check,
 * so they need transferData to have run first, while list() returns null before that.
 * reloadWithoutReq puts the stored response back into dataMap under the API's response key and
 * calls updateData.
 */
package com.alibaba.wireless.favorite.supplier.model;

import com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompanyResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class FavoriteCompanyModel extends MtopModelSupport {

    private FavoriteCompanyResponseData response;

    @Override
    public Object transferData(Object data) {
        return response = (FavoriteCompanyResponseData) data;
    }

    public com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompany get(int pos) {
        List<com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompany> list = response.getModelList();
        // Returns null when the list is missing or pos is at or past its end.
        if (list == null || pos >= list.size())
            return null;

        return list.get(pos);
    }

    public List<com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompany> list() {
        return response == null ? null : response.getModelList();
    }


    public FavoriteCompanyModel(MtopApi api) {
        super(api);
    }

    public int size() {
        return response.getTotalCount();
    }

    public void size(int fakeSize){
        // Overwrites the stored response's totalCount, so later size() calls return fakeSize.
        response.setTotalCount(fakeSize);
    }


    public void reloadWithoutReq() {
        dataMap.put(getApi().RESPONSE_DATA_KEY, response);
        updateData();
    }
}
