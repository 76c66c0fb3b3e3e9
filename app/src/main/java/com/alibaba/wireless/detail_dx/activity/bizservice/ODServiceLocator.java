/*
 * Hands out the detail page's service implementations from one process-wide instance. Five getters
 * build a new implementation on every call. The recommend, sale-out, favourite-recommend and
 * coupon-apply getters instead keep the first instance in serviceMap, keyed by implementation
 * class, and return it afterwards. The generic get does the same for any class with an accessible
 * no-argument constructor, so it shares cache entries with the named getters when given the same
 * implementation class.
 */
package com.alibaba.wireless.detail_dx.activity.bizservice;

import com.alibaba.wireless.detail_dx.activity.bizserviceimp.AddCartAutoIssueCouponsImp;
import com.alibaba.wireless.detail_dx.activity.bizserviceimp.ChtCouponApplyServiceImp;
import com.alibaba.wireless.detail_dx.activity.bizserviceimp.CommissionServiceImp;
import com.alibaba.wireless.detail_dx.activity.bizserviceimp.InquiryBucketServiceImp;
import com.alibaba.wireless.detail_dx.activity.bizserviceimp.LivePopServiceImp;
import com.alibaba.wireless.detail_dx.activity.bizserviceimp.OfferFilterServiceImp;
import com.alibaba.wireless.detail_dx.activity.bizserviceimp.ShowFavRecServiceImp;
import com.alibaba.wireless.detail_dx.activity.bizserviceimp.ShowRecommendServiceImp;
import com.alibaba.wireless.detail_dx.activity.bizserviceimp.ShowSaleOutServiceImp;

import java.util.HashMap;
import java.util.Map;

public class ODServiceLocator {
    /**
     * volatile makes the fully built locator visible to other threads once the double-checked lock
     * in getInstance publishes it.
     */
    private static volatile ODServiceLocator instance;
    /**
     * Cache of lazily created services, keyed by the implementation class rather than the
     * interface; only the caching getters and get write to it.
     */
    private Map<Class, Object> serviceMap = new HashMap<>();

    /**
     * Private so getInstance is the only way to obtain a locator.
     */
    private ODServiceLocator() {
    }

    /**
     * The null check is repeated inside the lock, so only one instance is created.
     */
    public static ODServiceLocator getInstance() {
        if (instance == null) {
            synchronized (ODServiceLocator.class) {
                if (instance == null) {
                    instance = new ODServiceLocator();
                }
            }
        }
        return instance;
    }

    /**
     * Not cached: each call returns a fresh CommissionServiceImp, as do the next four getters.
     */
    public ICommissionService getCommissionService() {
        return new CommissionServiceImp();
    }

    public IOfferFilterService getOfferFilterService() {
        return new OfferFilterServiceImp();
    }

    public ILivePopService getLivePopService() {
        return new LivePopServiceImp();
    }

    /**
     * Returns AddCartAutoIssueCouponsImp; AutoIssueCouponsImp is not handed out by this getter.
     */
    public IAutoIssueCoupons getAutoIssueCoupons() {
        return new AddCartAutoIssueCouponsImp();
    }

    public IInquiryBucketService getInquiryBucketService() {
        return new InquiryBucketServiceImp();
    }

    public IShowRecommendService getShowRecommendService() {
        // The map is read twice, once to test and once to return; a null entry counts as absent
        // and triggers creation and caching.
        if (serviceMap.get(ShowRecommendServiceImp.class) != null) {
            return (IShowRecommendService) serviceMap.get(ShowRecommendServiceImp.class);
        } else {
            ShowRecommendServiceImp serviceImp = new ShowRecommendServiceImp();
            serviceMap.put(ShowRecommendServiceImp.class, serviceImp);
            return serviceImp;
        }
    }

    public IShowSaleOutService getShowSaleOutService() {
        if (serviceMap.get(ShowSaleOutServiceImp.class) != null) {
            return (IShowSaleOutService) serviceMap.get(ShowSaleOutServiceImp.class);
        } else {
            ShowSaleOutServiceImp serviceImp = new ShowSaleOutServiceImp();
            serviceMap.put(ShowSaleOutServiceImp.class, serviceImp);
            return serviceImp;
        }
    }

    public IShowFavRecService getShowFavRecService() {
        if (serviceMap.get(ShowFavRecServiceImp.class) != null) {
            return (IShowFavRecService) serviceMap.get(ShowFavRecServiceImp.class);
        } else {
            ShowFavRecServiceImp serviceImp = new ShowFavRecServiceImp();
            serviceMap.put(ShowFavRecServiceImp.class, serviceImp);
            return serviceImp;
        }
    }

    public IChtCouponApplyService getChtCouponApplyService() {
        if (serviceMap.get(ChtCouponApplyServiceImp.class) != null) {
            return (ChtCouponApplyServiceImp) serviceMap.get(ChtCouponApplyServiceImp.class);
        } else {
            ChtCouponApplyServiceImp serviceImp = new ChtCouponApplyServiceImp();
            serviceMap.put(ChtCouponApplyServiceImp.class, serviceImp);
            return serviceImp;
        }
    }

    /**
     * Looks c up in serviceMap, otherwise builds it reflectively through its no-argument
     * constructor and caches it. T is not checked against c, so a mismatched target type fails
     * with ClassCastException at the caller's assignment.
     */
    public <T> T get(Class c) {
        if (serviceMap.get(c) != null) {
            return (T) serviceMap.get(c);
        } else {
            try {
                T t = (T) c.newInstance();
                serviceMap.put(c, t);
                return t;
            } catch (InstantiationException e) {
                // On InstantiationException or IllegalAccessException nothing is cached and null
                // is returned, so callers must handle null.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
