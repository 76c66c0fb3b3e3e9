/*
 * Holds the order list's shared constants, grouped into annotation interfaces. Their @StringDef or
 * @IntDef lists let Android lint check that an annotated field or parameter only takes one of the
 * listed values. The nested interfaces hold nothing but constants, and the outer class only serves
 * as a namespace for them.
 */
package com.alibaba.wireless.orderlist.config;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;


public final class OrderConst {
    /**
     * The constructor is private, so the class is never instantiated and is used only through its
     * static constants.
     */
    private OrderConst() {
    }

    /**
     * 页面信息的key
     */
    public static final String PAGE_INFO = "PAGE_IFO";

    /**
     * 功能Tab类型
     */
    @StringDef(value = {PurchaseType.MANUFACT_PURCHASE_TYPE, PurchaseType.MAIN_PURCHASE_TYPE, PurchaseType.CONSIGN_PURCHASE_TYPE})
    public @interface PurchaseType {
        // Fields of an annotation interface are implicitly public static final, so these can be
        // used as compile-time constants.
        String MAIN_PURCHASE_TYPE = "main_purchase_type"; //现货
        String CONSIGN_PURCHASE_TYPE = "consign_purchase_type"; //分销
        String MANUFACT_PURCHASE_TYPE = "manufact_purchase_type"; //定制
    }

    /**
     * 落地容器：部分化，全身化
     */
    @IntDef(value = {PageHost.ORDER_IN_MAIN, PageHost.ORDER_IN_SINGLE})
    public @interface PageHost {
        int ORDER_IN_MAIN = 0;
        // Derived as 0 + 1 = 1, so the two hosts stay distinct and consecutive.
        int ORDER_IN_SINGLE = ORDER_IN_MAIN + 1;
    }

    /**
     * 地址修改场景
     */
    @StringDef(value = {AddressUpdateType.CLEAR})
    public @interface AddressUpdateType {
        // CLEAR is the only value that the @StringDef allows.
        String CLEAR = "clear";
    }

    /**
     * 不同地址修改方式的权重
     */
    @IntDef(value = {AddressUpdateWeight.REQUEST_ERROR_OR_WITH_DATA_OR_RESET, AddressUpdateWeight.USER_MODIFY, AddressUpdateWeight.REQUEST_BLANK_OR_REMOVE_ALL})
    public @interface AddressUpdateWeight {
        /**
         * 代表是接口请求的 或者是直接有数据 需要重置所有地址信息
         */
        int REQUEST_ERROR_OR_WITH_DATA_OR_RESET = 1;
        /**
         * 代表用户主动修改了地址，需要全部重新renew（相对第一种情况需要重置地址信息不一样的地方
         */
        int USER_MODIFY = 2;

        // Weight 3, the highest of the three.
        int REQUEST_BLANK_OR_REMOVE_ALL = 3;
    }

    /**
     * 地址字段
     */
    @StringDef(value = {AddressTextType.DEFAULT, AddressTextType.NORMAL, AddressTextType.BLANK })
    public @interface AddressTextType {
        String DEFAULT = "default";
        String NORMAL = "normal";
        String BLANK = "blank";
    }

    /**
     * 页面唯一标识
     */
    @StringDef(value = {OrderPage.CUSTOMIZED, OrderPage.NATIVE_NEW, OrderPage.CONSIGN})
    public @interface OrderPage {
        // These values are plain strings, not class references, so the compiler does not check
        // that the named classes exist.
        String CUSTOMIZED = "com.alibaba.wireless.orderlist.page.fragment.CustomizedFragment";//定制
        String NATIVE_NEW = "com.alibaba.wireless.orderlistV2.ui.fragment.NativeShopCartTabFragment";//现货
        String CONSIGN = "com.alibaba.wireless.orderlistV2.ui.fragment.ConsignCartTabFragment";//分销
    }

    /**
     * 三类页面title标题
     */
    @StringDef(value = {PageTitle.ORDER, PageTitle.MANUFACT, PageTitle.CONSIGN})
    public @interface PageTitle {
        // These titles are literal display text rather than resource lookups.
        String ORDER = "现货";
        String MANUFACT = "定制";
        String CONSIGN = "分销";
    }

    /**
     * 三类页面的推荐礼参数id
     */
    @StringDef(value = {ChimeraId.ORDER, ChimeraId.CONSIGN})
    public @interface ChimeraId {
        // Only ORDER and CONSIGN are listed, so the annotation accepts just these two values.
        String ORDER = "chimera_181219";
        String CONSIGN = "chimera_181516";
    }

    /**
     * 三类页面的推荐礼参数scene
     */
    @StringDef(value = {RecommendScene.CONSIGN, RecommendScene.ORDER})
    public @interface RecommendScene {
        // As with ChimeraId, there is no entry for the customized page.
        String ORDER = "cart";
        String CONSIGN = "cart_fenxiao";
    }

    public static final String PAGE_FRAGMENT_DING_URL = "https://cart2.m.1688.com/page/contractCart.html";
}
