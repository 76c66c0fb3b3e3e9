/*
 * Turns seller-coupon query results into a CouponUiModel and tracks which page to request next.
 * mPageId starts at 1. transferData advances it to 2 after a non-empty first page. mergePage adds
 * one for each load-more result it appends to the previous response's coupon list.
 */
package com.alibaba.wireless.v5.pick.card.pojo;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.pick.publish.card.mtop.QueryCardResponseData;
import com.pnf.dex2jar4;

public class CouponDomainModel extends MtopModelSupport {

    private CouponUiModel  mUiModel = new CouponUiModel();
    private int mPageId = 1;
    private int mPageSize = 0;

    public CouponDomainModel(MtopApi api, int pageSize) {
        super(api);
        mPageSize = pageSize;
    }

    public boolean hasData() {
        return mUiModel.hasData();
    }

    public boolean hasMore() {
        // Reports true whatever has been loaded, so the activity's no-more-data branches are not
        // reached.
        return true;
    }

    public int getPageId() {
        return mPageId;
    }

    public void setPageId(int pageId) {
        this.mPageId = pageId;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    @Override
    public Object transferData(Object result) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        if(result != null && result instanceof QueryCardResponseData) {
            QueryCardResponseData data = (QueryCardResponseData)result;
            // Null, empty or differently typed results leave the UI model unchanged but still
            // return it; the UI model's current size tells build how many coupons are already
            // shown.
            if(data.getModel() != null && data.getModel().getCouponList() != null && data.getModel().getCouponList().size() != 0) {
                mUiModel.build(data.getModel().getCouponList(), mPageId, mPageSize, mUiModel.size());
                if(mPageId == 1) {
                    mPageId = mPageId + 1;
                }
            }
        }
        return mUiModel;
    }

    @Override
    public void mergePage(Object result1, Object result2) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        if(result1 instanceof QueryCardResponseData && result2 instanceof QueryCardResponseData) {
            QueryCardResponseData pre = (QueryCardResponseData)result1;
            QueryCardResponseData now = (QueryCardResponseData)result2;
            if(pre.getModel() != null && pre.getModel().getCouponList() != null &&
                    now.getModel() != null && now.getModel().getCouponList() != null) {
                // Appending into pre makes its list hold every page so far, for example 15 and
                // then 30 coupons, which is why CouponUiModel.build skips the rows it already has.
                mPageId = mPageId + 1;
                pre.getModel().getCouponList().addAll(now.getModel().getCouponList());
            }
        }
    }
}
