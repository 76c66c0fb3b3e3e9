/*
 * Turns each coupon page response into the list the popups display and tracks whether the last
 * page was reached. transferData sets isLastPage and passes the page to LiveCouponPOJO.build,
 * which replaces or extends the one shared list depending on pageIndex.
 */
package com.alibaba.wireless.anchor.live.coupon;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class LiveCouponModel extends MtopModelSupport {
    public LiveCouponPOJO list;
    public boolean isLastPage;//是否最后页

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public LiveCouponModel(MtopApi orgApi) {
        super(orgApi);
        list = new LiveCouponPOJO();
        isLastPage = false;
    }

    @Override
    public Object transferData(Object domainObject) {
        LiveCouponData couponData = (LiveCouponData) domainObject;
        // Reads paging from the query; these casts require pageIndex to be stored as a Long and
        // pageSize as an Integer.
        long pageIndex = (Long) getApi().get("pageIndex");
        int pageSize = (Integer) getApi().get("pageSize");
        // A missing model or list, or fewer items than pageSize, ends paging. With pageSize 10, a
        // page of 7 sets the flag, while a full last page of 10 leaves it false until a later page
        // comes back short.
        if (couponData.model == null || couponData.model.couponList == null || couponData.model.couponList.size() < pageSize) {
            isLastPage = true;
        }
        list.build(couponData, pageIndex);
        return list;
    }

    @Override
    public void mergePage(Object oldObject, Object newObject) {
        LiveCouponData oldLiveCouponData = (LiveCouponData) oldObject;
        LiveCouponData newLiveCouponData = (LiveCouponData) newObject;
        if (oldLiveCouponData == null || newLiveCouponData == null) {
            return;
        }
        // Only the raw model is carried over; the rows built so far stay in list.
        oldLiveCouponData.model = newLiveCouponData.model;
    }

    /**
     * True when no rows have been built, which after a page-1 load means the query returned no
     * coupons.
     */
    public boolean isNoData() {
        return list == null || list.list.get().size() == 0;
    }
}
