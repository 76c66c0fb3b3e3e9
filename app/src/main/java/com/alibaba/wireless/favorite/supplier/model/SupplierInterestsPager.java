/*
 * Keeps the latest supplier-interest response and answers list and paging questions from it.
 * transferData casts each payload and stores it in response, and every getter reads that field.
 * mergePage folds a further page into earlier data by taking its pagination and appending its
 * suppliers.
 */
package com.alibaba.wireless.favorite.supplier.model;

import androidx.annotation.NonNull;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopDataModel;

import java.util.List;

public final class SupplierInterestsPager extends MtopDataModel {
    public SupplierInterestsResponseData response;

    public SupplierInterestsPager(@NonNull MtopApi api) {
        super(api);
    }

    @Override
    public final void mergePage(Object data, Object extData) {
        SupplierInterestsResponseData a = (SupplierInterestsResponseData) data;
        SupplierInterestsResponseData b = (SupplierInterestsResponseData) extData;
        // Pagination from the new page replaces the old one only when present, so the merged data
        // reports the latest page number.
        if (b.pagination != null) {
            a.pagination = b.pagination;
        }
        // Suppliers are appended only when both lists exist; if either is null, the earlier list
        // is left unchanged.
        if (a.supplierList != null
                && b.supplierList != null) {
            a.supplierList.addAll(b.supplierList);
        }

    }

    @Override
    public final Object transferData(Object data) {
        return response = (SupplierInterestsResponseData) data;
    }

    public final List<SupplierListModel> getSupplierList() {
        return response == null ? null : response.supplierList;
    }


    public SupplierListModel get(int position) {
        List<SupplierListModel> list = response.supplierList;
        if (list != null && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public final int getTotal() {
        return response != null ? response.pagination.total : 0;
    }

    public final int getPageNum() {
        return response != null ? response.pagination.pageNum : 1;
    }

    /**
     * For example, page 2 of size 20 with a total of 45 covers 40 items, and 40 < 45 gives true;
     * with a total of 40 it gives false.
     */
    public final boolean hasMore() {
        boolean hasMore = false;
        if (response != null) {
            hasMore = response.pagination.pageNum * response.pagination.pageSize < response.pagination.total;
        }
        return hasMore;
    }
}
