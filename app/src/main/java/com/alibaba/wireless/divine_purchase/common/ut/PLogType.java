/*
 * Declares fixed string names for cart interactions, most with a short Chinese note on the action;
 * it has no methods, so code reads the values directly as PLogType constants.
 */
package com.alibaba.wireless.divine_purchase.common.ut;

public interface PLogType {
    String TRADE_CLICK_CART_EDITSWITHER = "n-cartEditSwithcer";//操作 购物车编辑
    String TRADE_CLICK_CART_EDITSWITHER_FINISH = "n-cartEditSwithcerFinish";//完成 购物车编辑
    /**
     * This value and TRADE_CLICK_CART_ALLCHECKED carry the same 全选 note but hold different
     * strings, so the two are not interchangeable.
     */
    String TRADE_CLICK_CART_EDITALLSELECTED = "n-cartEditAllSelected";//全选
    String TRADE_CLICK_CART_FOLDOFFER = "n-cartFoldOffer";//折叠供应商列表
    String TRADE_CLICK_CART_UNFOLDOFFER = "n-cartUnfoldOffer";//展开供应商列表
    String TRADE_CLICK_CART_SINGLEMINUS = "n-cartSingleMinus";//-
    String TRADE_CLICK_CART_SINGLEPLUS = "n-cartSinglePlus";//+
    String TRADE_CLICK_CART_SINGLESURE = "n-cartSingleSure";//确认修改
    String TRADE_CLICK_CART_SIMILAR_OFFER = "n-cartSimilarOffer";//查找相似
    String TRADE_CLICK_CART_TO_OFFERDETAIL = "n-cartToOfferDetail";//商品详情
    String TRADE_CLICK_CART_TO_MELLEREL = "n-cartToMellerel";//进入商家页
    /**
     * Unlike most neighbours, this value and TRADE_CLICK_CART_SINGLEEDITCHECKED have no "cart"
     * after the "n-" prefix; the values are used exactly as written.
     */
    String TRADE_CLICK_CART_SINGLECHECKED = "n-singleChecked";//选择单个商品
    String TRADE_CLICK_CART_OFFERCHECKED = "n-cartOfferChecked";//选择单个供应商
    String TRADE_CLICK_CART_ALLCHECKED = "n-cartAllChecked";//全选
    String TRADE_CLICK_CART_SINGLEEDITCHECKED = "n-singleEditChecked";//选择单个商品编辑
    String TRADE_CLICK_CART_OFFEREDITCHECKED = "n-cartOfferEditChecked";//选择单个供应商编辑
    String TRADE_CLICK_CART_ORDERALLCHECKED = "n-orderAllChecked";//OrderListCheckBox全选
    String TRADE_CLICK_CART_ORDERALLEDITCHECKED = "n-orderAllEditChecked";//OrderListCheckBox全选编辑
    String TRADE_CLICK_CART_CLEAR_INVALID_GOODS = "n-cartClearInvalidGoods";//清空失效商品
    String TRADE_CLICK_CART_DELETE = "n-cartDelete";//删除
    String TRADE_CLICK_CART_COLLECT = "n-cartCollect";//收藏
    String TRADE_CLICK_CART_SUBMIT = "n-cartSubmit";//提交订单
    String TRADE_CLICK_CART_POP = "n-cart-pop";//弹层点击
    String TRADE_CLICK_CART_POP_CLOSE = "n-cart-pop-close";//弹层关闭
    String TRADE_CLICK_CART_ORDER_BUNDLE = "n-cartOrderBundle";//组合套装

    String TRADE_CLICK_EMPTY_OFFERLIST = "n-emptyOfferList";

    String TRADE_CLICK_QCD = "n-cart-qcd";
    String TRADE_CLICK_CZLP_BANNER = "n-cart-czlp-banner";
    /**
     * The only value in this interface without the "n-" prefix.
     */
    String TRADE_USER_CARD = "showUserCard";
}
