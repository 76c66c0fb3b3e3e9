/*
 * Registers fifteen page components with ComponentRegister, each under a fixed string key paired
 * with a Supplier. Each Supplier's get builds a fresh component from the application context, so
 * registering creates no component and every call to get returns a new instance. The key strings
 * form the link between this table and whatever looks components up by name.
 */
package com.alibaba.wireless.cht;

import com.alibaba.wireless.cht.component.banner.center.ChtCenterBannerComponent;
import com.alibaba.wireless.cht.component.banner.header.ChtHeaderBannerComponent;
import com.alibaba.wireless.cht.component.coupon.ChtCouponComponent;
import com.alibaba.wireless.cht.component.feature.FeatureComponent;
import com.alibaba.wireless.cht.component.impression.ChtImpressionComponent;
import com.alibaba.wireless.cht.component.logistics.ChtLogisticsComponent;
import com.alibaba.wireless.cht.component.price.groupbuy.GroupBuyPriceComponent;
import com.alibaba.wireless.cht.component.price.normal.range.RangeNormalComponent;
import com.alibaba.wireless.cht.component.price.normal.single.SingleSectionNormalComponent;
import com.alibaba.wireless.cht.component.price.promotion.range.RangePromotionComponent;
import com.alibaba.wireless.cht.component.price.promotion.single.SingleSectionPromotionComponent;
import com.alibaba.wireless.cht.component.recommend.ChtRecommendComponent;
import com.alibaba.wireless.cht.component.regulation.ChtRegulationComponent;
import com.alibaba.wireless.cht.component.title.groupbuy.ChtGroupBuyTitleComponent;
import com.alibaba.wireless.cht.component.title.normal.ChtNormalTitleComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;

public class ChtComponentIniter {

    /**
     * Private constructor leaves init as the only entry point, reached statically.
     */
    private ChtComponentIniter(){}

    /**
     * Renaming a key here breaks any lookup by the old string. Adding a component means adding one
     * more register call with its own key.
     */
    public static void init(){

        // The key says "Collect" while the class says "GroupBuy", so searching the code by one
        // name will not find the other.
        ComponentRegister.register("chtCollectPrice", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // AppUtil.getApplication() is read inside get, when a component is built, not when
                // init registers the Supplier.
                return new GroupBuyPriceComponent(AppUtil.getApplication());
            }
        });

        // The four price keys cover every pairing of single section or range with promotion or
        // normal, and each pairing has its own class.
        ComponentRegister.register("chtSingleSectionPromotionPrice", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SingleSectionPromotionComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("chtSingleSectionNormalPrice", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SingleSectionNormalComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("chtRangePromotionPrice", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new RangePromotionComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("chtRangeNormalPrice", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new RangeNormalComponent(AppUtil.getApplication());
            }
        });

        // Coupon, logistics, regulation, recommend and impression keys each map to the Cht class
        // whose name matches the key.
        ComponentRegister.register("chtCoupon", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ChtCouponComponent(AppUtil.getApplication());
            }
        });

        // As with the price key, "Collect" in the key maps to the GroupBuy title class.
        ComponentRegister.register("chtCollectTitle", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ChtGroupBuyTitleComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("chtNormalTitle", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ChtNormalTitleComponent(AppUtil.getApplication());
            }
        });

        // The only key here whose class name lacks the Cht prefix.
        ComponentRegister.register("chtFeature", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new FeatureComponent(AppUtil.getApplication());
            }
        });

        // The key uses "Head" but the class uses "Header".
        ComponentRegister.register("chtHeadBanner", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ChtHeaderBannerComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("chtLogistics", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ChtLogisticsComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("chtRegulation", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ChtRegulationComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("chtRecommend", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ChtRecommendComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("chtCenterBanner", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ChtCenterBannerComponent(AppUtil.getApplication());
            }
        });

        // Last registration in init. New entries follow the same pattern of key, Supplier and a
        // constructor that takes the application.
        ComponentRegister.register("chtImpression", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ChtImpressionComponent(AppUtil.getApplication());
            }
        });


    }

}
