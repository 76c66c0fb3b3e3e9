/*
 * Fills a component registry: each entry binds a string key to a Supplier whose get() builds a new
 * RocUIComponent for that key. Every supplier gets its constructor argument from AppUtil, either
 * the object from getApplication() or that object's getApplicationContext(). The class keeps no
 * state, and all work happens in init(). After the last component entry, init() calls a private
 * step that registers one Dinamic event handler for coupon application.
 */
package com.alibaba.wireless.detail;

import com.alibaba.wireless.detail_v2.ODCouponListComponent;
import com.alibaba.wireless.detail_v2.component.bangdan.BDComponent;
import com.alibaba.wireless.detail_v2.component.bestoffer.BestOfferComponent;
import com.alibaba.wireless.detail_v2.component.bigprom.BigPromBannerComponent;
import com.alibaba.wireless.detail_v2.component.brandactivity.BrandActivityComponent;
import com.alibaba.wireless.detail_v2.component.comment.OfferCommentComponent;
import com.alibaba.wireless.detail_v2.component.consignapply.ConsignApplyComponent;
import com.alibaba.wireless.detail_v2.component.consignprice.ConsignPriceCommonComponent;
import com.alibaba.wireless.detail_v2.component.cyb.CybUserComponent;
import com.alibaba.wireless.detail_v2.component.dpbanner.DpBannerComponent;
import com.alibaba.wireless.detail_v2.component.experiencevip.ExperienceVipComponent;
import com.alibaba.wireless.detail_v2.component.factory.FactoryComponent;
import com.alibaba.wireless.detail_v2.component.fxconsign.FxConsignComponent;
import com.alibaba.wireless.detail_v2.component.hot.HotPurchaseComponent;
import com.alibaba.wireless.detail_v2.component.imagebanner.ImageBannerComponent;
import com.alibaba.wireless.detail_v2.component.limit.LimitComponent;
import com.alibaba.wireless.detail_v2.component.live.LiveComponent;
import com.alibaba.wireless.detail_v2.component.live.ShortVideoComponent;
import com.alibaba.wireless.detail_v2.component.live2.LiveHouseComponent;
import com.alibaba.wireless.detail_v2.component.logistics.LogisticsComponent;
import com.alibaba.wireless.detail_v2.component.norcountdown.NorCountdownComponent;
import com.alibaba.wireless.detail_v2.component.offerattributes.OfferAttributesComponent;
import com.alibaba.wireless.detail_v2.component.offerimagebar.OfferImageBarComponent;
import com.alibaba.wireless.detail_v2.component.offerpromotionv2.PromotionComponentV2;
import com.alibaba.wireless.detail_v2.component.offerservice.OfferServiceComponent;
import com.alibaba.wireless.detail_v2.component.offersku.OfferSkuComponent;
import com.alibaba.wireless.detail_v2.component.offertitle.OfferTitleComponent;
import com.alibaba.wireless.detail_v2.component.pcs.PcsComponent;
import com.alibaba.wireless.detail_v2.component.prebook.PreBookComponent;
import com.alibaba.wireless.detail_v2.component.prenewoffer.PreNewOfferComponent;
import com.alibaba.wireless.detail_v2.component.presale.PreSaleComponent;
import com.alibaba.wireless.detail_v2.component.presale.PreSaleProgressComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.common.CommonRangePriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.common.CommonSectionPriceComponent;
import com.alibaba.wireless.detail_v2.component.pricepromotion.PricePromotionComponent;
import com.alibaba.wireless.detail_v2.component.privateprice.PrivatePriceComponent;
import com.alibaba.wireless.detail_v2.component.promotionprice.PromotionPriceComponent;
import com.alibaba.wireless.detail_v2.component.recommend.RecommendComponent;
import com.alibaba.wireless.detail_v2.component.reserveperiod.ReservePeriodComponent;
import com.alibaba.wireless.detail_v2.component.reserverange.ReserveRangeComponent;
import com.alibaba.wireless.detail_v2.component.rightsandinterests.RightsAndInterestsBannerComponent;
import com.alibaba.wireless.detail_v2.component.superbuyer.IndustrySuperBuyerComponent;
import com.alibaba.wireless.detail_v2.component.superbuyer.IndustrySuperBuyerDredgeComponent;
import com.alibaba.wireless.detail_v2.component.tab.TabComponent;
import com.alibaba.wireless.detail_v2.component.tradedata.TradeDataComponent;
import com.alibaba.wireless.detail_v2.component.viprights.VipRightsComponent;
import com.alibaba.wireless.detail_v2.component.vote.VoteComponent;
import com.alibaba.wireless.detail_v2.component.mellerel.OfferMellerelComponent;
import com.alibaba.wireless.detail_v2.component.wydjinfo.WydfInfoComponent;
import com.alibaba.wireless.detail_v2.dinamic.CouponApplyEventHandler;
import com.alibaba.wireless.detail_v2.recommend.RecommendOfferComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class ComponentPool {
    /**
     * Registers in source order and keeps no record of having run, so a second call repeats every
     * registration with the same keys. The key strings are the only link between data and class;
     * many keys do not match their class names, so search by key when changing an entry.
     */
    public static void init() {
        // 工厂
        ComponentRegister.register("offer_factory_card", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // A new component is constructed on every get(), so two lookups of the same key
                // yield separate instances that share nothing through this class.
                return new FactoryComponent(AppUtil.getApplication());
            }
        });
        // 热卖
        ComponentRegister.register("offerHotSale", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new HotPurchaseComponent(AppUtil.getApplication());
            }
        });
        // 直播
        ComponentRegister.register("liveFeedNew", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LiveHouseComponent(AppUtil.getApplication());
            }
        });
        // PCS
        ComponentRegister.register("offerPCS", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PcsComponent(AppUtil.getApplication());
            }
        });
        // 预售
        ComponentRegister.register("offerPreSale", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PreSaleComponent(AppUtil.getApplication());
            }
        });
        // 预售进度
        ComponentRegister.register("offerPreSaleProgress", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PreSaleProgressComponent(AppUtil.getApplication());
            }
        });
        // 图片
        ComponentRegister.register("offerImage", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ImageBannerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // Tab
        ComponentRegister.register("offerSceneTab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new TabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // title
        ComponentRegister.register("offerSubject", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new OfferTitleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // SKU价格
        ComponentRegister.register("offerSkuPrice", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CommonSectionPriceComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 区间价格
        ComponentRegister.register("offerRangePrice", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CommonRangePriceComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 交易数据
        ComponentRegister.register("offerAllData", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new TradeDataComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 商品属性
        ComponentRegister.register("offerAttributes", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new OfferAttributesComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 榜单
        ComponentRegister.register("offerBangdan", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new BDComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 服务标签
        ComponentRegister.register("offerService", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new OfferServiceComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 评价
        ComponentRegister.register("offerComment", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new OfferCommentComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 导流
        ComponentRegister.register("msDiversion", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CybUserComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 分销模式
        ComponentRegister.register("fxConsign", new Supplier<RocUIComponent>() {
            // "fxConsign" builds FxConsignComponent. It is separate from "consignApply" and
            // "consignPrice" further down, which bind ConsignApplyComponent and
            // ConsignPriceCommonComponent.
            @Override
            public RocUIComponent get() {
                return new FxConsignComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 预约范围
        ComponentRegister.register("offerBookScale", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ReserveRangeComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 预约周期
        ComponentRegister.register("offerBookPeriod", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ReservePeriodComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 物流保障
        ComponentRegister.register("offerLogistics", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LogisticsComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 优惠信息
        ComponentRegister.register("offerPromotion", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PromotionComponentV2(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 投票
        ComponentRegister.register("offerPromotionVote", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new VoteComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // Like the first group of entries, the two industry super buyer suppliers pass the
        // application object rather than its context.
        ComponentRegister.register("offerIndustrySuperBuyer", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new IndustrySuperBuyerComponent(AppUtil.getApplication());
            }
        });
        // The "Dredge" key builds IndustrySuperBuyerDredgeComponent, a class separate from the one
        // bound just above.
        ComponentRegister.register("offerIndustrySuperBuyerDredge", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new IndustrySuperBuyerDredgeComponent(AppUtil.getApplication());
            }
        });

        // 普通倒计时
        ComponentRegister.register("offerNorCountdown", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NorCountdownComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 品牌活动
        ComponentRegister.register("offerBrandActivity", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new BrandActivityComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 限定采购
        ComponentRegister.register("offerLimit", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LimitComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 配置化图片运营位
        ComponentRegister.register("offerImageBar", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new OfferImageBarComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // bigProm banner
        ComponentRegister.register("bigPromBanner", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new BigPromBannerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 旺铺
        ComponentRegister.register("offerMellerel", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new OfferMellerelComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // wydf
        ComponentRegister.register("wydfInfo", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new WydfInfoComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // consignApply
        ComponentRegister.register("consignApply", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ConsignApplyComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // preBook
        ComponentRegister.register("offerPreBook", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PreBookComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // skuPreview
        ComponentRegister.register("offerSku", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new OfferSkuComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // marketRecommend
        ComponentRegister.register("marketRec", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new RecommendComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 直播
        ComponentRegister.register("liveFeed", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LiveComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 寄售/代销
        ComponentRegister.register("consignPrice", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ConsignPriceCommonComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 私密价组件
        ComponentRegister.register("privatePrice", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PrivatePriceComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 权益组件
        ComponentRegister.register("memberRight", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new VipRightsComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        //新品资料
        ComponentRegister.register("newOfferInfo", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PreNewOfferComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // 店铺
        ComponentRegister.register("dpBanner", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new DpBannerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // "bestOffer" builds BestOfferComponent and carries no label comment, unlike most entries.
        ComponentRegister.register("bestOffer", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new BestOfferComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 大促ATM
        ComponentRegister.register("bigPromAtm", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PromotionPriceComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 短视频
        ComponentRegister.register("shortVideo", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ShortVideoComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        //相关推荐
        ComponentRegister.register("__grid_czlpRecOfferItem", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new RecommendOfferComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        //优惠券列表
        ComponentRegister.register("detail_promotion_list", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ODCouponListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 人气好价
        ComponentRegister.register("offerNayangPrice", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PricePromotionComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 权益banner组件
        ComponentRegister.register("offerBenefitBanner", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new RightsAndInterestsBannerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // 体验会员
        ComponentRegister.register("offerExperienceVip", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ExperienceVipComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // Runs after every component supplier is registered, so a failure inside the Dinamic step
        // cannot stop any component key from being registered.
        registerDinamic();
    }

    /**
     * Binds the "od_coupon_apply" event name to a new CouponApplyEventHandler in the Dinamic
     * engine. Only DinamicException is caught: in that case the stack trace is printed, init()
     * returns normally and the handler stays unregistered. Any other exception propagates out of
     * init().
     */
    private static void registerDinamic() {
        try {
            Dinamic.registerEventHandler("od_coupon_apply", new CouponApplyEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

    }
}
