/*
 * Maps component type strings to ComponentData classes and builds an initialised instance for a
 * given type. getComponentData looks up the class and creates it through its public no-argument
 * constructor by reflection. It then runs init on the given data and returns the instance only
 * when init returns true. An empty or unknown type, a false init and a caught reflection failure
 * all give null.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.v5.detail.component.consign.ConsignComponentData;
import com.alibaba.wireless.v5.detail.component.suggest.SuggestComponentData;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class ComponentDataManager<T> {
    /**
     * Public, static and mutable, so it is shared by every manager. A later put for the same key
     * replaces the earlier one; the second "offerImage" put stores the same class again.
     */
    public static HashMap<String, Class> ALL_DATA_REGISTER = new HashMap<>();

    static {
        ALL_DATA_REGISTER.put("offerImage", ImageBannerData.class);
        ALL_DATA_REGISTER.put("offerPrice", OfferPriceData.class);
        ALL_DATA_REGISTER.put("offerImage", ImageBannerData.class);

        // Several keys share one class. Each lookup still creates a fresh instance.
        ALL_DATA_REGISTER.put("offerSkuPrice", OfferPriceData.class);
        ALL_DATA_REGISTER.put("offerRangePrice", OfferPriceData.class);
        ALL_DATA_REGISTER.put("offerBrandActivity", BrandOfferPricateData.class);
        ALL_DATA_REGISTER.put("offerCommonActivity", CommonOfferAcData.class);
        ALL_DATA_REGISTER.put("offerService", XinBaoData.class);

        ALL_DATA_REGISTER.put("offerSubject", HeaderData.class);
        ALL_DATA_REGISTER.put("offerAttributes", FeatureData.class);
        ALL_DATA_REGISTER.put("offerMellerel", CompanyInfoData.class);
        ALL_DATA_REGISTER.put("offerSameShop", ShopOffersData.class);

        ALL_DATA_REGISTER.put("offerSku", SkuComponentData.class);
        ALL_DATA_REGISTER.put("offerComment", CommentComponentData.class);
        ALL_DATA_REGISTER.put("bigPromotion", ActivityPromotionComponentData.class);
        ALL_DATA_REGISTER.put("offerLogistics", FareData.class);

        ALL_DATA_REGISTER.put("dxOfferInfo", DxOfferInfoComponentData.class);
        ALL_DATA_REGISTER.put("offerPromotion", CouponComponentData.class);
        ALL_DATA_REGISTER.put("dxPriceSwitch", DxPriceSwitchData.class);
        ALL_DATA_REGISTER.put("bigPromBanner", PromImgData.class);
        ALL_DATA_REGISTER.put("bigPromCoupon", BpCouponComponentData.class);
        ALL_DATA_REGISTER.put("offerSample", FreeOrderComponentData.class);
        ALL_DATA_REGISTER.put("consignApply", ApplyConsignData.class);
        ALL_DATA_REGISTER.put("taoSample", TaoSampleData.class);

        ALL_DATA_REGISTER.put("offerAllData", SuggestComponentData.class);
        ALL_DATA_REGISTER.put("offerConsignOpe", ConsignComponentData.class);


        ALL_DATA_REGISTER.put("fb-addCart", AddCartData.class);
        ALL_DATA_REGISTER.put("fb-order", OrderData.class);
        ALL_DATA_REGISTER.put("fb-remind", RemindData.class);
        ALL_DATA_REGISTER.put("fb-noOperate", NoOperationData.class);
        ALL_DATA_REGISTER.put("fb-dxOrder", DxOrderComponentData.class);
        ALL_DATA_REGISTER.put("fb-consign", DxConsignComponentData.class);
    }


    public ComponentData getComponentData(String type, T data) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        Class clazz = ALL_DATA_REGISTER.get(type);
        if (null == clazz) {
            return null;
        }

        ComponentData componentData;
        try {
            // The class needs a public no-argument constructor. Without one, NoSuchMethodException
            // is printed and null is returned.
            Constructor contructor = clazz.getConstructor();
            componentData = (ComponentData) contructor.newInstance();
            // The data must be of the type the registered class expects, such as OfferModel. A
            // mismatch throws ClassCastException, and that exception, like any other thrown by
            // init, is not caught here.
            boolean result = componentData.init(data);
            if (result) {
                return componentData;
            }
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
