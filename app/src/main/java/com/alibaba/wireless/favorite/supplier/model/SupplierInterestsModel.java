/*
 * Wraps a paged supplier list fetched through Mtop. transferData keeps the decoded
 * SupplierInterestsResponseData as the current response. mergePage appends a later page's
 * suppliers to the earlier page and takes the later page's pagination. The read methods answer
 * from the kept response and give defaults before any response arrives.
 */
package com.alibaba.wireless.favorite.supplier.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class SupplierInterestsModel extends MtopModelSupport {
    private SupplierInterestsResponseData response;

    public SupplierInterestsModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    @Override
    public Object transferData(Object o) {
        response = (SupplierInterestsResponseData) o;
        return response;
    }

    @Override
    public void mergePage(Object origin, Object target) {
        SupplierInterestsResponseData originData = (SupplierInterestsResponseData)origin;
        SupplierInterestsResponseData targetData = (SupplierInterestsResponseData)target;
        if (null != targetData.pagination) {
            originData.pagination = targetData.pagination;
        }

        // If either list is null, the new suppliers are dropped, though the pagination above has
        // already been taken.
        if (null != originData.supplierList && null != targetData.supplierList) {
            originData.supplierList.addAll(targetData.supplierList);
        }
    }

    public SupplierListModel get(int index) {
        // Unlike the other readers, this one does not check response for null, so transferData
        // must have run first.
        List<SupplierListModel> list = response.supplierList;
        if (list != null && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    public List<SupplierListModel> list() {
        return null == response ? null : response.supplierList;
    }

    public boolean hasMore() {
        // For example, pageNum 2 and pageSize 20 give 40, so with a total of 45 another page
        // exists.
        return null != response ? ((response.pagination.pageNum * response.pagination.pageSize) < response.pagination.total) : false;
    }

    public int getCurPage() {
        return null != response ? response.pagination.pageNum : 1;
    }

    public int size() {
        return null != response ? response.pagination.total : 0;
    }

    public void reloadWithoutReq() {
        // Puts the kept response back under the API's response key and calls updateData, so bound
        // views refresh from it without a new request.
        dataMap.put(getApi().RESPONSE_DATA_KEY, response);
        updateData();
    }
}
