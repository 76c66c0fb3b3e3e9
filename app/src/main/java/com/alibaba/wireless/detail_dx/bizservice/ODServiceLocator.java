/*
 * Hands out the detail page's business services from one process-wide instance. The commission,
 * filter, auto-coupon and inquiry getters build a fresh implementation on every call. The popup,
 * coupon-apply and H5 SKU getters and the generic get keep the first instance in a shared map
 * keyed by implementation class and return it afterwards. Because the keys are the same classes,
 * get(ShowRecommendServiceImp.class) and getShowRecommendService() hand back the same object.
 */
package com.alibaba.wireless.detail_dx.bizservice;

import com.alibaba.wireless.detail_dx.bizserviceimp.AddCartAutoIssueCouponsImp;
import com.alibaba.wireless.detail_dx.bizserviceimp.H5SkuServiceManager;
import com.alibaba.wireless.detail_dx.bizserviceimp.InquiryBucketServiceImp;
import com.alibaba.wireless.detail_dx.bizserviceimp.OfferFilterServiceImp;
import com.alibaba.wireless.detail_dx.bizserviceimp.ShowFavRecServiceImp;
import com.alibaba.wireless.detail_dx.bizserviceimp.ShowRecommendServiceImp;
import com.alibaba.wireless.detail_dx.bizserviceimp.ShowSaleOutServiceImp;
import com.alibaba.wireless.detail_dx.bizserviceimp.chtcoupon.ChtCouponApplyServiceImp;
import com.alibaba.wireless.detail_dx.bizserviceimp.commission.CommissionServiceImp;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务的管理
 */
public class ODServiceLocator {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built locator
     * to another thread.
     */
    private static volatile ODServiceLocator instance = null;

    /**
     * Cache of service instances keyed by implementation class; entries are added on first request
     * and never removed.
     */
    private final Map<Class<?>, Object> serviceMap;

    private ODServiceLocator(){
        serviceMap = new HashMap<>();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a locator.
     */
    public static ODServiceLocator getInstance(){
        if(instance == null){
            synchronized (ODServiceLocator.class){
                if(instance == null){
                    instance = new ODServiceLocator();
                }
            }
        }
        return instance;
    }

    /**
     * Not cached: each call returns a new CommissionServiceImp, so nothing carries over between
     * callers; the same holds for the three getters below.
     */
    public ICommissionService getCommissionService(){
        return new CommissionServiceImp();
    }

    public IOfferFilterService getOfferFilterService(){
        return new OfferFilterServiceImp();
    }

    public IAutoIssueCoupons getAutoIssueCoupons(){
        return new AddCartAutoIssueCouponsImp();
    }

    public IInquiryBucketService getInquiryBucketService(){
        return new InquiryBucketServiceImp();
    }

    public IShowRecommendService getShowRecommendService(){
        // Returns the instance stored on an earlier call; only the first call constructs one.
        if(serviceMap.get(ShowRecommendServiceImp.class) != null){
            return (IShowRecommendService) serviceMap.get(ShowRecommendServiceImp.class);
        }
        IShowRecommendService service = new ShowRecommendServiceImp();
        serviceMap.put(ShowRecommendServiceImp.class, service);
        return service;
    }

    public IShowSaleOutService getShowSaleOutService(){
        if(serviceMap.get(ShowSaleOutServiceImp.class) != null){
            return (IShowSaleOutService) serviceMap.get(ShowSaleOutServiceImp.class);
        }
        IShowSaleOutService service = new ShowSaleOutServiceImp();
        serviceMap.put(ShowSaleOutServiceImp.class, service);
        return service;
    }

    public IShowFavRecService getShowFavRecService(){
        if(serviceMap.get(ShowFavRecServiceImp.class) != null){
            return (IShowFavRecService) serviceMap.get(ShowFavRecServiceImp.class);
        }
        IShowFavRecService service = new ShowFavRecServiceImp();
        serviceMap.put(ShowFavRecServiceImp.class, service);
        return service;
    }

    public IChtCouponApplyService getChtCouponApplyService(){
        if(serviceMap.get(ChtCouponApplyServiceImp.class) != null){
            return (ChtCouponApplyServiceImp) serviceMap.get(ChtCouponApplyServiceImp.class);
        }
        IChtCouponApplyService service = new ChtCouponApplyServiceImp();
        serviceMap.put(ChtCouponApplyServiceImp.class, service);
        return service;
    }

    public IH5SkuService getH5SkuServiceManager(){
        if(serviceMap.get(H5SkuServiceManager.class) != null){
            return (IH5SkuService) serviceMap.get(H5SkuServiceManager.class);
        }
        IH5SkuService service = new H5SkuServiceManager();
        serviceMap.put(H5SkuServiceManager.class, service);
        return service;
    }

    /**
     * Generic lookup: returns the cached instance for clazz, or builds one through its no-argument
     * constructor and caches it.
     */
    public <T> T get(Class<T> clazz){
        if(serviceMap.get(clazz) != null){
            return (T)serviceMap.get(clazz);
        }
        T service = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor; for example, an
            // interface or abstract class throws InstantiationException.
            service = clazz.newInstance();
            serviceMap.put(clazz, service);
        } catch (InstantiationException e) {
            // On either failure the stack trace is printed, nothing is stored and null is
            // returned, so the next call tries again.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return service;
    }

}
