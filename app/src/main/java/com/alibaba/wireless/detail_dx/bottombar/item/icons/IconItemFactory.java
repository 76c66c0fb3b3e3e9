/*
 * Maps a bottom-bar item type string to the icon item that handles it and returns null for any
 * type outside the four constants, so callers must handle null.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public class IconItemFactory {
    public static final String TYPE_FAVOR = "favor";
    public static final String TYPE_WANGWANG = "wangwang";
    public static final String TYPE_ADDCARR = "addCart";
    public static final String TYPE_SHOP = "shop";

    public static IOperateItem createOperateItem(String type, DXOfferDetailData offerDetailData) {
        // Switching on a String throws NullPointerException when type is null, so a null type
        // never reaches the default branch.
        switch (type) {
            case TYPE_FAVOR:
                return new FavorIcon(offerDetailData);
            case TYPE_WANGWANG:
                return new WWIcon(offerDetailData);
            case TYPE_ADDCARR:
                return new AddCartIcon(offerDetailData);
            case TYPE_SHOP:
                return new ShopIcon(offerDetailData);
            default:
                return null;
        }
    }
}
