/*
 * Defines a fixed set of string codes, each tied by its Javadoc to one user click on a cart or
 * purchase-list screen, such as selecting offers, changing quantities, editing, deleting or
 * submitting. The interface holds only constants: no methods, no state and no call order, so any
 * class can read the codes directly.
 */
package com.alibaba.wireless.divine_purchase.common.ut;

/**
 * Interface fields are implicitly public, static and final, and as compile-time constants their
 * values are copied into each class that reads them, so changing a value needs those classes
 * rebuilt. Every value follows the form "n-" plus an action name plus "-tao", for example
 * "n-cartSubmit-tao". Keep each value distinct, since two names sharing one string could not be
 * told apart wherever the code arrives.
 */
public interface PLogTypeTao {

    /**
     * 点击商品筛选Icon
     */
    String TRADE_CLICK_QCD = "n-cart-qcd-tao";

    /**
     * 去逛一逛
     */
    String TRADE_CLICK_EMPTY_OFFERLIST = "n-emptyOfferList-tao";

    /**
     * 去批发商下单
     */
    String TRADE_CLICK_CART_TO_MELLEREL = "n-cartToMellerel-tao";

    /**
     * 点击整个公司全选
     */
    String TRADE_CLICK_CART_ORDERALLCHECKED = "n-orderAllChecked-tao";

    /**
     * 点击整个公司编辑全选
     */
    String TRADE_CLICK_CART_ORDERALLEDITCHECKED = "n-orderAllEditChecked-tao";

    /**
     * 点击offer头部全选
     */
    String TRADE_CLICK_CART_OFFERCHECKED = "n-cartOfferChecked-tao";

    /**
     * 点击offer头部编辑全选
     */
    String TRADE_CLICK_CART_OFFEREDITCHECKED = "n-cartOfferEditChecked-tao";

    /**
     * 点击单个offer选择框
     */
    String TRADE_CLICK_CART_SINGLECHECKED = "n-singleChecked-tao";

    /**
     * 点击单个offer编辑选择框
     */
    String TRADE_CLICK_CART_SINGLEEDITCHECKED = "n-singleEditChecked-tao";

    /**
     * 点击进入offer详情页
     */
    String TRADE_CLICK_CART_TO_OFFERDETAIL = "n-cartToOfferDetail-tao";

    /**
     * 点击offer加减按钮
     */
    String TRADE_CLICK_CART_SINGLEPLUS = "n-cartSinglePlus-tao";

    /**
     * 点击offer加减按钮
     */
    String TRADE_CLICK_CART_SINGLEMINUS = "n-cartSingleMinus-tao";

    /**
     * 点击offer确认按钮
     */
    String TRADE_CLICK_CART_SINGLESURE = "n-cartSingleSure-tao";

    /**
     * 点击offer展开
     */
    String TRADE_CLICK_CART_UNFOLDOFFER = "n-cartUnfoldOffer-tao";

    /**
     * 点击offer折叠
     */
    String TRADE_CLICK_CART_FOLDOFFER = "n-cartFoldOffer-tao";

    /**
     * 点击组套
     */
    String TRADE_CLICK_CART_ORDER_BUNDLE = "n-cartOrderBundle-tao";

    /**
     * 点击相似商品
     */
    String TRADE_CLICK_CART_SIMILAR_OFFER = "n-cartSimilarOffer-tao";

    /**
     * 点击去结算提交
     */
    String TRADE_CLICK_CART_SUBMIT = "n-cartSubmit-tao";

    /**
     * 点击清除无效商品
     */
    String TRADE_CLICK_CART_CLEAR_INVALID_GOODS = "n-cartClearInvalidGoods-tao";

    /**
     * 点击编辑切换进货单和分销商
     */
    String TRADE_CLICK_CART_EDITSWITHER = "n-cartEditSwithcer-tao";

    /**
     * 点击切换进货单和分销单完成状态
     */
    String TRADE_CLICK_CART_EDITSWITHER_FINISH = "n-cartEditSwithcerFinish-tao";

    /**
     * 点击所有的编辑状态的全选
     */
    String TRADE_CLICK_CART_EDITALLSELECTED = "n-cartEditAllSelected-tao";

    /**
     * 点击收藏按钮
     */
    String TRADE_CLICK_CART_COLLECT = "n-cartCollect-tao";

    /**
     * 点击删除按钮
     */
    String TRADE_CLICK_CART_DELETE = "n-cartDelete-tao";

    /**
     * 点击全选
     */
    String TRADE_CLICK_CART_ALLCHECKED = "n-cartAllChecked-tao";
}
