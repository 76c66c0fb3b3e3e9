/*
 * Picks the converter that builds each view-model of the offer detail page, keyed by the
 * view-model's class. Any class it does not list goes to a shared default factory. The single
 * create method is a chain of exact class-identity checks, and each match returns a new converter.
 * A class can match at most one check, so the order of the checks changes only how many
 * comparisons a lookup makes, never which converter is returned. Callers get the converter back
 * typed with wildcards, so they must already know its input and output types. To add a component,
 * import its view-model and converter and add one more check above the fallback.
 */
package com.alibaba.wireless.detail_v2;

import androidx.annotation.NonNull;

import com.alibaba.wireless.detail_v2.component.bangdan.BDConverter;
import com.alibaba.wireless.detail_v2.component.bangdan.BDVM;
import com.alibaba.wireless.detail_v2.component.bestoffer.BestOfferConverter;
import com.alibaba.wireless.detail_v2.component.bestoffer.BestOfferVM;
import com.alibaba.wireless.detail_v2.component.bigprom.BigPromBannerConverter;
import com.alibaba.wireless.detail_v2.component.bigprom.BigPromBannerVM;
import com.alibaba.wireless.detail_v2.component.brandactivity.BrandActivityConverter;
import com.alibaba.wireless.detail_v2.component.brandactivity.BrandActivityVM;
import com.alibaba.wireless.detail_v2.component.comment.OfferCommentConverter;
import com.alibaba.wireless.detail_v2.component.comment.OfferCommentVM;
import com.alibaba.wireless.detail_v2.component.consignapply.ConsignApplyConverter;
import com.alibaba.wireless.detail_v2.component.consignapply.ConsignApplyVM;
import com.alibaba.wireless.detail_v2.component.consignprice.ConsignPriceConverter;
import com.alibaba.wireless.detail_v2.component.consignprice.ConsignPriceVM;
import com.alibaba.wireless.detail_v2.component.cyb.CybUserComponentVM;
import com.alibaba.wireless.detail_v2.component.cyb.CybUserConvert;
import com.alibaba.wireless.detail_v2.component.dpbanner.DpBannerConverter;
import com.alibaba.wireless.detail_v2.component.dpbanner.DpBannerVM;
import com.alibaba.wireless.detail_v2.component.experiencevip.ExperienceVipConvert;
import com.alibaba.wireless.detail_v2.component.experiencevip.ExperienceVipVM;
import com.alibaba.wireless.detail_v2.component.factory.FactoryConverter;
import com.alibaba.wireless.detail_v2.component.factory.FactoryVM;
import com.alibaba.wireless.detail_v2.component.fxconsign.FxConsignConverter;
import com.alibaba.wireless.detail_v2.component.fxconsign.FxConsignVM;
import com.alibaba.wireless.detail_v2.component.hot.HotPurchaseConverter;
import com.alibaba.wireless.detail_v2.component.hot.HotPurchaseVM;
import com.alibaba.wireless.detail_v2.component.imagebanner.ImageBannerConverter;
import com.alibaba.wireless.detail_v2.component.imagebanner.ImageBannerVM;
import com.alibaba.wireless.detail_v2.component.limit.LimitConverter;
import com.alibaba.wireless.detail_v2.component.limit.LimitVM;
import com.alibaba.wireless.detail_v2.component.live2.LiveHouseConverter;
import com.alibaba.wireless.detail_v2.component.live2.binding.LiveHouseDelegateModel;
import com.alibaba.wireless.detail_v2.component.logistics.LogisticsConverter;
import com.alibaba.wireless.detail_v2.component.logistics.LogisticsVM;
import com.alibaba.wireless.detail_v2.component.norcountdown.NorCountdownConverter;
import com.alibaba.wireless.detail_v2.component.norcountdown.NorCountdownVM;
import com.alibaba.wireless.detail_v2.component.offerattributes.OfferAttributesConverter;
import com.alibaba.wireless.detail_v2.component.offerattributes.OfferAttributesVM;
import com.alibaba.wireless.detail_v2.component.offerimagebar.OfferImageBarConverter;
import com.alibaba.wireless.detail_v2.component.offerimagebar.OfferImageBarVM;
import com.alibaba.wireless.detail_v2.component.offerpromotionv2.PromotionConverterV2;
import com.alibaba.wireless.detail_v2.component.offerpromotionv2.PromotionVMV2;
import com.alibaba.wireless.detail_v2.component.offerservice.OfferServiceConverter;
import com.alibaba.wireless.detail_v2.component.offerservice.OfferServiceVM;
import com.alibaba.wireless.detail_v2.component.offersku.OfferSkuConverter;
import com.alibaba.wireless.detail_v2.component.offersku.OfferSkuVM;
import com.alibaba.wireless.detail_v2.component.offertitle.OfferTitleConverter;
import com.alibaba.wireless.detail_v2.component.offertitle.OfferTitleVM;
import com.alibaba.wireless.detail_v2.component.pcs.PcsConverter;
import com.alibaba.wireless.detail_v2.component.pcs.PcsVM;
import com.alibaba.wireless.detail_v2.component.prebook.PreBookConverter;
import com.alibaba.wireless.detail_v2.component.prebook.PreBookVM;
import com.alibaba.wireless.detail_v2.component.prenewoffer.PreNewOfferConverter;
import com.alibaba.wireless.detail_v2.component.prenewoffer.PreNewOfferVM;
import com.alibaba.wireless.detail_v2.component.presale.PreSaleConverter;
import com.alibaba.wireless.detail_v2.component.pricecomponent.common.PriceDataConverter;
import com.alibaba.wireless.detail_v2.component.pricecomponent.common.PriceDataVM;
import com.alibaba.wireless.detail_v2.component.pricepromotion.PricePromotionConverter;
import com.alibaba.wireless.detail_v2.component.pricepromotion.PricePromotionVM;
import com.alibaba.wireless.detail_v2.component.privateprice.PrivatePriceConverter;
import com.alibaba.wireless.detail_v2.component.privateprice.PrivatePriceVM;
import com.alibaba.wireless.detail_v2.component.promotionprice.PromotionPriceConverter;
import com.alibaba.wireless.detail_v2.component.promotionprice.PromotionPriceVM;
import com.alibaba.wireless.detail_v2.component.recommend.RecommendComponentVM;
import com.alibaba.wireless.detail_v2.component.recommend.RecommendDataConverter;
import com.alibaba.wireless.detail_v2.component.reserveperiod.ReservePeriodConverter;
import com.alibaba.wireless.detail_v2.component.reserveperiod.ReservePeriodDataVM;
import com.alibaba.wireless.detail_v2.component.reserverange.ReserveRangeConverter;
import com.alibaba.wireless.detail_v2.component.reserverange.ReserveRangeDataVM;
import com.alibaba.wireless.detail_v2.component.rightsandinterests.RightsAndInterestsBannerConverter;
import com.alibaba.wireless.detail_v2.component.rightsandinterests.RightsAndInterestsBannerDataVM;
import com.alibaba.wireless.detail_v2.component.superbuyer.IndustrySuperBuyerConverter;
import com.alibaba.wireless.detail_v2.component.superbuyer.IndustrySuperBuyerVM;
import com.alibaba.wireless.detail_v2.component.tab.TabDataConverter;
import com.alibaba.wireless.detail_v2.component.tab.TabDataVM;
import com.alibaba.wireless.detail_v2.component.tradedata.TradeDataConverter;
import com.alibaba.wireless.detail_v2.component.tradedata.TradeDataVM;
import com.alibaba.wireless.detail_v2.component.viprights.VipRightsConverter;
import com.alibaba.wireless.detail_v2.component.viprights.VipRightsVM;
import com.alibaba.wireless.detail_v2.component.vote.VoteConverter;
import com.alibaba.wireless.detail_v2.component.vote.VoteVM;
import com.alibaba.wireless.detail_v2.component.mellerel.OfferMellerelConverter;
import com.alibaba.wireless.detail_v2.component.mellerel.OfferMellerelVM;
import com.alibaba.wireless.detail_v2.component.wydjinfo.WydfInfoConverter;
import com.alibaba.wireless.detail_v2.component.wydjinfo.WydfInfoVM;
import com.alibaba.wireless.detail_v2.netdata.offer.PreSaleInfoModel;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.converter.DefaultConverterFactory;

/**
 * Extends Converter.Factory so the converter framework can call it. It has no fields, so one
 * instance can serve any number of lookups and the calls share no state.
 */
public class ODConverterFactory extends Converter.Factory {

    /**
     * Takes a raw Class and returns non-null. Each listed class gets a newly built converter, and
     * any other class is handed to the default factory, whose result is returned as it is.
     */
    @NonNull
    @Override
    public Converter<?, ?> create(Class c) {
        // The test is == on Class objects, so only the exact listed class matches. A subclass of
        // ImageBannerVM is not matched here and drops through to the default factory unless it
        // gets its own check. A new converter is built on every call, so nothing made here is
        // cached or shared between components.
        if(c == ImageBannerVM.class){ return new ImageBannerConverter(); }
        if(c == TabDataVM.class){return new TabDataConverter();}
        if(c == OfferTitleVM.class){return new OfferTitleConverter();}
        if(c == PriceDataVM.class){return new PriceDataConverter();}
        if(c == TradeDataVM.class){return new TradeDataConverter();}
        if(c == OfferAttributesVM.class){ return new OfferAttributesConverter(); }
        if(c == OfferServiceVM.class){ return new OfferServiceConverter(); }
        if(c == OfferCommentVM.class){ return new OfferCommentConverter(); }
        // FxConsignVM and ConsignApplyVM further down are separate classes with separate
        // converters, so a change to one consignment converter does not affect the other.
        if(c == FxConsignVM.class){ return new FxConsignConverter();}
        if(c == ReserveRangeDataVM.class){ return new ReserveRangeConverter();}
        if(c == ReservePeriodDataVM.class){ return new ReservePeriodConverter();}
        if(c == LogisticsVM.class){return new LogisticsConverter();}
       // 活动促销
        if(c == PromotionVMV2.class){return new PromotionConverterV2();}
        // Each of the following checks stands alone: it returns at once on a match, so no earlier
        // check can shadow a later one, whatever its position in the chain.
        if(c== NorCountdownVM.class){return new NorCountdownConverter();}
        if(c == BrandActivityVM.class){return new BrandActivityConverter();}
        if(c == LimitVM.class){return new LimitConverter();}
        if(c == OfferImageBarVM.class){return new OfferImageBarConverter();}
        if(c == BigPromBannerVM.class){return new BigPromBannerConverter();}
        if(c == OfferMellerelVM.class){return new OfferMellerelConverter();}
        // The import path uses the package wydjinfo, while the classes are named WydfInfo. Search
        // by class name, not by package, to find this pair.
        if(c == WydfInfoVM.class){return new WydfInfoConverter();}
        if(c == ConsignApplyVM.class){ return new ConsignApplyConverter();}
        if(c == PreBookVM.class){return new PreBookConverter();}
        //sku与规格
        if(c == OfferSkuVM.class){return new OfferSkuConverter();}
        // Here the converter's name does not mirror the view-model's name. The pairing is fixed
        // only by this check, so searching for a converter with the same stem will not find it.
        if(c == RecommendComponentVM.class){return new RecommendDataConverter();}
        if(c == ConsignPriceVM.class){return new ConsignPriceConverter();}
        if(c == PrivatePriceVM.class){return new PrivatePriceConverter();}
        if(c == VipRightsVM.class){return new VipRightsConverter();}
        if(c == PreNewOfferVM.class){return new PreNewOfferConverter();}
        // DpBannerVM, ImageBannerVM, BigPromBannerVM and RightsAndInterestsBannerDataVM are all
        // distinct keys. Changing one banner converter leaves the other three untouched.
        if(c == DpBannerVM.class){return new DpBannerConverter();}
        if(c == BestOfferVM.class){return new BestOfferConverter();}
        if(c == PromotionPriceVM.class){return new PromotionPriceConverter();}
        if(c == VoteVM.class){return new VoteConverter();}
        if(c == IndustrySuperBuyerVM.class){return new IndustrySuperBuyerConverter();}
        //预售
        if(c == PreSaleInfoModel.class){return new PreSaleConverter();}
        if(c == PcsVM.class){return new PcsConverter();}
        //直播
        if(c == LiveHouseDelegateModel.class){return new LiveHouseConverter();}
        if(c == HotPurchaseVM.class){return new HotPurchaseConverter();}
        // CybUserConvert and ExperienceVipConvert below end in Convert rather than Converter. Keep
        // these names as they are when searching for or renaming them.
        if(c == CybUserComponentVM.class){return new CybUserConvert();}
        if(c == FactoryVM.class){return new FactoryConverter();}
        if(c == BDVM.class){return new BDConverter();}
        if(c == RightsAndInterestsBannerDataVM.class){return new RightsAndInterestsBannerConverter();}
        if(c == PricePromotionVM.class){return new PricePromotionConverter();}
        if(c == ExperienceVipVM.class){return new ExperienceVipConvert();}
        // Reached for every unmatched class, including null, because null == X.class is false for
        // every check. The default factory is got through newInstance on each such call, and
        // whatever it returns or throws for an unknown class goes to the caller unchanged.
        return DefaultConverterFactory.newInstance().create(c);
    }
}
