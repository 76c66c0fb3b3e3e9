/*
 * Defines string codes for user actions on the purchase cart list, such as checking items,
 * editing, changing quantities, collecting, deleting and opening shops or offers. Each constant's
 * Javadoc names the action, and its value is a short code starting with "n-". Most values start
 * with "n-cart", while the order-level and single-item check codes use "n-order" and "n-single".
 * Every value in the interface is distinct, so each code identifies one action. Some constant
 * names do not spell the same words as their values, so a maintainer should search for the value
 * itself.
 */
package com.alibaba.wireless.v5.purchase.common;

/**
 * Fields in an interface are implicitly public, static and final, so the explicit modifiers change
 * nothing. A class that implements this interface can use the names without qualifying them, and
 * other code reads them as PLogType.NAME.
 */
public interface PLogType {
    /**
     * 列表上点击【结算】
     */
    public static final String TRADE_CLICK_CART_SUBMIT = "n-cartSubmit";

    /**
     * 列表上点击【全选】
     */
    public static final String TRADE_CLICK_CART_ALLCHECKED = "n-cartAllChecked";

    /**
     * 列表上点击【收藏】
     */
    public static final String TRADE_CLICK_CART_COLLECT = "n-cartCollect";

    /**
     * 列表上点击【删除】
     */
    public static final String TRADE_CLICK_CART_DELETE = "n-cartDelete";

    /**
     * 列表上点击【整理无效商品】
     */
    public static final String TRADE_CLICK_CART_CLEAR_INVALID_GOODS = "n-cartClearInvalidGoods";

    /**
     * 列表上点击【组合下单】
     */
    public static final String TRADE_CLICK_CART_ORDER_BUNDLE = "n-cartOrderBundle";

    /**
     * 列表上点击【编辑】
     */
    public static final String TRADE_CLICK_CART_EDITSWITHER = "n-cartEditSwithcer";

    /**
     * 列表上点击【完成】
     */
    public static final String TRADE_CLICK_CART_EDITSWITHER_FINISH = "n-cartEditSwithcerFinish";

    /**
     * 列表上点击【编辑态下全选】
     */
    public static final String TRADE_CLICK_CART_EDITALLSELECTED = "n-cartEditAllSelected";

    /**
     * 列表上点击【查看相似货源】
     */
    public static final String TRADE_CLICK_CART_SIMILAR_OFFER = "n-cartSimilarOffer";

    /**
     * 用户点下某个供应商的checkbox
     */
    public static final String TRADE_CLICK_CART_OFFERCHECKED = "n-cartOfferChecked";

    /**
     * 用户编辑状态下点下供应商的checkbox
     */
    public static final String TRADE_CLICK_CART_OFFEREDITCHECKED = "n-cartOfferEditChecked";

    /**
     * 用户在订单上点全选
     */
    public static final String TRADE_CLICK_CART_ORDERALLCHECKED = "n-orderAllChecked";

    /**
     * 用户编辑状态下点下全部的checkbox
     */
    public static final String TRADE_CLICK_CART_ORDERALLEDITCHECKED = "n-orderAllEditChecked";

    /**
     * 用户点下订单中某个单品的checkbox
     */
    public static final String TRADE_CLICK_CART_SINGLECHECKED = "n-singleChecked";

    /**
     * 用户编辑状态下编辑项中，点下checkbox
     */
    public static final String TRADE_CLICK_CART_SINGLEEDITCHECKED = "n-singleEditChecked";

    /**
     * 用户点【加号】
     */
    public static final String TRADE_CLICK_CART_SINGLEPLUS = "n-cartSinglePlus";

    /**
     * 用户点【减号】
     */
    public static final String TRADE_CLICK_CART_SINGLEMINUS = "n-cartSingleMinus";


    /**
     * 编辑状态下，点击【确定】
     */
    public static final String TRADE_CLICK_CART_SINGLESURE = "n-cartSingleSure";

    /**
     * 列表上点击【去店铺】
     */
    public static final String TRADE_CLICK_CART_TO_MELLEREL = "n-cartToMellerel";

    /**
     * 列表上点击【查看所有货品】
     */
    public static final String TRADE_CLICK_CART_TO_OFFERDETAIL = "n-cartToOfferDetail";

    /**
     * 列表上点击【展开货品】
     */
    public static final String TRADE_CLICK_CART_UNFOLDOFFER = "n-cartUnfoldOffer";

    /**
     * 列表上点击【折叠货品】
     */
    public static final String TRADE_CLICK_CART_FOLDOFFER = "n-cartFoldOffer";
}
