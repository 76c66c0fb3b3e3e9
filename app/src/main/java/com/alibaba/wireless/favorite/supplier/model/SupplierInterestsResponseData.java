/*
 * Carries an MTOP response payload: a supplier list annotated with UIField, plus paging details of
 * page number, page size and total.
 */
package com.alibaba.wireless.favorite.supplier.model;

import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierInterestsResponseData implements IMTOPDataObject {
    @UIField
    public List<SupplierListModel> supplierList;

    public Pagination pagination;

    public static class Pagination {
        public int pageNum;
        public int pageSize;
        public int total;
    }
}
