package com.alibaba.wireless.v5.purchase.common.ut;

/**
 * Click-event names for the cart page; PLogTypeTao declares the same fields with a "-tao" suffix,
 * so a new event needs adding to both.
 */
public interface PLogType {
    /**购物车 - 编辑 - [编辑] 按钮*/
    String TRADE_CLICK_CART_EDITSWITHER = "n-cartEditSwithcer";
    /**购物车 - 编辑 - [完成] 按钮*/
    String TRADE_CLICK_CART_EDITSWITHER_FINISH = "n-cartEditSwithcerFinish";
    /**购物车 - 普通模式 - 公司的 [展开/收起] 按钮*/
    String TRADE_CLICK_CART_FOLDOFFER = "n-cartFoldOffer";
    /**
     * Logged when a company's items are expanded; paired with TRADE_CLICK_CART_FOLDOFFER.
     */
    String TRADE_CLICK_CART_UNFOLDOFFER = "n-cartUnfoldOffer";
    /**购物车 - 普通模式 - 全选*/
    String TRADE_CLICK_CART_ALLCHECKED = "n-cartAllChecked";
    /**
     * Select-all at the order level, kept apart from TRADE_CLICK_CART_ALLCHECKED so the two clicks
     * log separately.
     */
    String TRADE_CLICK_CART_ORDERALLCHECKED = "n-orderAllChecked";
    /**购物车 - 普通模式 - 选择公司状态*/
    String TRADE_CLICK_CART_OFFERCHECKED = "n-cartOfferChecked";
    /**购物车 - 普通模式 - 选择单个产品状态*/
    String TRADE_CLICK_CART_SINGLECHECKED = "n-singleChecked";
    /**购物车 - 普通模式 - 产品图片点击,跳转到产品详情*/
    String TRADE_CLICK_CART_TO_OFFERDETAIL = "n-cartToOfferDetail";
    /**购物车 - 普通模式 - 跳转到旺铺*/
    String TRADE_CLICK_CART_TO_MELLEREL = "n-cartToMellerel";
    /**购物车 - 普通模式 - 看看相似 */
    String TRADE_CLICK_CART_SIMILAR_OFFER = "n-cartSimilarOffer";
    /**购物车 - 普通模式 - 提交订单 点击 */
    String TRADE_CLICK_CART_SUBMIT = "n-cartSubmit";
    /** 失效商品 - 清空商品 */
    String TRADE_CLICK_CART_CLEAR_INVALID_GOODS = "n-cartClearInvalidGoods";
    /** 失效商品-收藏到商品 */
    String TRADE_CLICK_CART_COLLECT = "n-cartCollect";
    /** 空购物车-点击 随便逛逛 */
    String TRADE_CLICK_EMPTY_OFFERLIST="n-emptyOfferList";
    /** 购物车 - 商品捆绑销售 */
    String TRADE_CLICK_CART_ORDER_BUNDLE="n-cartOrderBundle";
    /** 购物车 - 编辑 - 单个商品加1*/
    String TRADE_CLICK_CART_SINGLEPLUS = "n-cartSinglePlus";
    /** 购物车 - 编辑 - 单个商品减1*/
    String TRADE_CLICK_CART_SINGLEMINUS = "n-cartSingleMinus";
    /** 购物车 - 编辑 -  单个商品确定*/
    String TRADE_CLICK_CART_SINGLESURE ="n-cartSingleSure";
    /** 购物车 - 编辑 -  全选*/
    String TRADE_CLICK_CART_EDITALLSELECTED ="n-cartEditAllSelected";
    /** 购物车 - 编辑 -  删除*/
    String TRADE_CLICK_CART_DELETE ="n-cartDelete";
    /**购物车 - 编辑模式 - 全选*/
    String TRADE_CLICK_CART_ORDERALLEDITCHECKED = "n-orderAllEditChecked";
    /**购物车 - 编辑模式 - 选择公司状态*/
    String TRADE_CLICK_CART_OFFEREDITCHECKED = "n-cartOfferEditChecked";
    /**购物车 - 编辑模式 - 选择单个产品状态*/
    String TRADE_CLICK_CART_SINGLEEDITCHECKED = "n-singleEditChecked";
}
