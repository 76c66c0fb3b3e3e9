/*
 * Domain model for the paged coupon query: transferData turns each QueryCardResponseData into the
 * shared CouponUiModel, while mergePage appends a later page's coupons onto the earlier response
 * and advances the page counter. mUiModel lives as long as this object, so every call returns the
 * same instance, which accumulates view models across pages.
 */
package com.alibaba.wireless.pick.publish.card.pojo;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.pick.publish.card.mtop.QueryCardResponseData;

public class CouponDomainModel extends MtopModelSupport {
    private CouponUiModel mUiModel = new CouponUiModel();
    private int mPageId = 1;
    private int mPageSize;

    public CouponDomainModel(MtopApi api, int pageSize) {
        super(api);
        mPageSize = pageSize;
    }

    @Override
    public Object transferData(Object originData) {
        if(originData == null || !(originData instanceof QueryCardResponseData)){
            return mUiModel;
        }

        QueryCardResponseData data = (QueryCardResponseData) originData;
        if(data.getModel() == null || data.getModel().getCouponList() == null || data.getModel().getCouponList().size() == 0) {
            return mUiModel;
        }
        // Passes the full coupon list plus the count already converted; for example, with 10 shown
        // and 20 coupons in the list, only items 10 to 19 become new view models.
        mUiModel.build(data.getModel().getCouponList(),mPageId,mPageSize,mUiModel.size());
        // Only the first page bumps mPageId here; later pages are counted in mergePage.
        if(mPageId == 1){
            ++mPageId;
        }

        return mUiModel;
    }

    public boolean hasMore() {
        return true;
    }

    public boolean hasData() {
        return mUiModel.hasData();
    }

    @Override
    public void mergePage(Object object, Object page1) {
        if (object instanceof QueryCardResponseData && page1 instanceof QueryCardResponseData) {
            QueryCardResponseData data = (QueryCardResponseData) object;
            QueryCardResponseData data1 = (QueryCardResponseData) page1;
            if(data.getModel() == null || data.getModel().getCouponList() == null || data1.getModel() == null || data1.getModel().getCouponList() == null){
                return;
            }
            // Counts the page only when both lists exist, then appends in place onto the first
            // response's list.
            ++mPageId;
            data.getModel().getCouponList().addAll(data1.getModel().getCouponList());
        }
    }

    public int getPageId() {
        return mPageId;
    }

    public void setPageId(int pageId) {
        mPageId = pageId;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }
}
