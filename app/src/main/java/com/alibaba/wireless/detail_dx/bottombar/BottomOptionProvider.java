/*
 * Maps string type keys from the bottom-bar data to operate-item classes and creates an item for a
 * given key. There are two separate tables, one for right-side buttons and one for left-side
 * icons, and both are filled once when the class loads. getOption picks a table from the position,
 * looks up the class and calls its constructor that takes DXOfferDetailData by reflection. Any
 * failure on that path gives null instead of an item, so callers must skip null results.
 */
package com.alibaba.wireless.detail_dx.bottombar;

import com.alibaba.wireless.detail_dx.bottombar.item.AddCartOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.BePlusOperationItem;
import com.alibaba.wireless.detail_dx.bottombar.item.DistributeListOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.DistributeOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.DxOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.IconProofingOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.NoOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.NormalOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.PhoneCallOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.ProcessOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.ProofingOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.QuickOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.RemindOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.TakeSampleOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.VideoChatOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.WTODPhoneCallOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.WTODWangWangOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.WangwangOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.cht.ChtCollectOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.consign.ConsignOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.AddCartIcon;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.FactoryIcon;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.FavorIcon;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.IconProofingIcon;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.PlusShopIcon;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.ShopIcon;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.TakeSampleIcon;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.WTODAddCartIcon;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.WWIcon;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class BottomOptionProvider {
    public static final String BUTTON_QUICK_ORDER = "quickOrder";

    /**
     * Button table, keyed by the type string. Several keys share one class: "consign_df" and
     * "consign" both give ConsignOperateItem, and "negotiate" and "negotiate_notify" both give
     * VideoChatOperateItem. The map is public, static and mutable, so code that writes to it
     * changes lookups for every bar.
     */
    public static Map<String, Class<? extends IOperateItem>> buttonOptions = new HashMap<>();
    /**
     * Icon table. The keys "addCart", "wangwang", "iconTakeSample" and "iconProofing" are also in
     * the button table with different classes, so the pos argument of getOption decides which
     * class is built.
     */
    public static Map<String, Class<? extends IOperateItem>> iconOptions = new HashMap<>();

    static {
        buttonOptions.put("addCart", AddCartOperateItem.class);
        buttonOptions.put("order", NormalOrderOperateItem.class);
        buttonOptions.put("consign_df", ConsignOperateItem.class);
        buttonOptions.put("consign", ConsignOperateItem.class);
        buttonOptions.put("dxOrder", DxOrderOperateItem.class);
        buttonOptions.put("noOperate",NoOperateItem.class);
        buttonOptions.put("remind", RemindOperateItem.class);
        buttonOptions.put("collect", ChtCollectOrderOperateItem.class);
        //联系批发商
        buttonOptions.put("negotiate", VideoChatOperateItem.class);
        buttonOptions.put("negotiate_notify", VideoChatOperateItem.class);
        buttonOptions.put("wangwang", WangwangOperateItem.class);
        buttonOptions.put("phone_call", PhoneCallOperateItem.class);
        buttonOptions.put(BUTTON_QUICK_ORDER, QuickOrderOperateItem.class);
        // 详情WTO
        buttonOptions.put("politeInquiry", WTODWangWangOperateItem.class);
        buttonOptions.put("safePhone", WTODPhoneCallOperateItem.class);

        //图标
        buttonOptions.put("iconTakeSample", TakeSampleOperateItem.class);
        buttonOptions.put("iconProofing", IconProofingOperateItem.class);

        buttonOptions.put("proofing", ProofingOperateItem.class);

        //超级厂订单
        buttonOptions.put("processOrder", ProcessOrderOperateItem.class);
        //商品上新
        buttonOptions.put("addDistributeList", DistributeListOperateItem.class);
        //加入铺货
        buttonOptions.put("distribute", DistributeOperateItem.class);
        //商品加入plus铺货
        buttonOptions.put("bePLUS", BePlusOperationItem.class);

        //正常流程
        iconOptions.put("factory", FactoryIcon.class);
        iconOptions.put("shop", ShopIcon.class);
        iconOptions.put("favor", FavorIcon.class);
        iconOptions.put("addCart", AddCartIcon.class);
        //WTOD详情
        iconOptions.put("wtodAddCart", WTODAddCartIcon.class);
        iconOptions.put("wangwang", WWIcon.class);
        iconOptions.put("plusShop", PlusShopIcon.class);
        //图标
        iconOptions.put("iconTakeSample", TakeSampleIcon.class);
        iconOptions.put("iconProofing", IconProofingIcon.class);
    }

    /**
     * pos "icon" selects the icon table, and any other value, null included, selects the button
     * table. For example, ("icon", "addCart") builds AddCartIcon, while ("button", "addCart")
     * builds AddCartOperateItem. Each call creates a new instance; nothing is cached. An unknown
     * type gives a null class, and the NullPointerException from calling getConstructor on it is
     * caught, so the method returns null.
     */
    public static IOperateItem getOption(String pos, String type, DXOfferDetailData offerDetail) {
        Class<? extends IOperateItem> optionClass;
        if ("icon".equals(pos)) {
            optionClass = iconOptions.get(type);
        } else {
            optionClass = buttonOptions.get(type);
        }
        try {
            // getConstructor finds only public constructors, so every registered class needs a
            // public constructor taking exactly DXOfferDetailData. If that constructor throws, the
            // exception arrives wrapped in InvocationTargetException and the result is null.
            return optionClass.getConstructor(DXOfferDetailData.class).newInstance(offerDetail);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions.
        return null;
    }
}
