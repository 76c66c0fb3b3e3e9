package com.alibaba.wireless.v5.purchase.common.ut;

/**
 * Tao-cart copy of PLogType: same field names, each value is the PLogType value plus "-tao", so
 * both carts can share code while logging separately.
 */
public interface PLogTypeTao {
    /**购物车 - 编辑 - [编辑] 按钮*/
    String TRADE_CLICK_CART_EDITSWITHER = "n-cartEditSwithcer-tao";
    /**购物车 - 编辑 - [完成] 按钮*/
    String TRADE_CLICK_CART_EDITSWITHER_FINISH = "n-cartEditSwithcerFinish-tao";
    /**购物车 - 普通模式 - 公司的 [展开/收起] 按钮*/
    String TRADE_CLICK_CART_FOLDOFFER = "n-cartFoldOffer-tao";
    /**
     * Logged when a company's items are expanded in the tao cart.
     */
    String TRADE_CLICK_CART_UNFOLDOFFER = "n-cartUnfoldOffer-tao";
    /**购物车 - 普通模式 - 全选*/
    String TRADE_CLICK_CART_ALLCHECKED = "n-cartAllChecked-tao";
    /**
     * Order-level select-all in the tao cart, apart from TRADE_CLICK_CART_ALLCHECKED.
     */
    String TRADE_CLICK_CART_ORDERALLCHECKED = "n-orderAllChecked-tao";
    /**购物车 - 普通模式 - 选择公司状态*/
    String TRADE_CLICK_CART_OFFERCHECKED = "n-cartOfferChecked-tao";
    /**购物车 - 普通模式 - 选择单个产品状态*/
    String TRADE_CLICK_CART_SINGLECHECKED = "n-singleChecked-tao";
    /**购物车 - 普通模式 - 产品图片点击,跳转到产品详情*/
    String TRADE_CLICK_CART_TO_OFFERDETAIL = "n-cartToOfferDetail-tao";
    /**购物车 - 普通模式 - 跳转到旺铺*/
    String TRADE_CLICK_CART_TO_MELLEREL = "n-cartToMellerel-tao";
    /**购物车 - 普通模式 - 看看相似 */
    String TRADE_CLICK_CART_SIMILAR_OFFER = "n-cartSimilarOffer-tao";
    /**购物车 - 普通模式 - 提交订单 点击 */
    String TRADE_CLICK_CART_SUBMIT = "n-cartSubmit-tao";
    /** 失效商品 - 清空商品 */
    String TRADE_CLICK_CART_CLEAR_INVALID_GOODS = "n-cartClearInvalidGoods-tao";
    /** 失效商品-收藏到商品 */
    String TRADE_CLICK_CART_COLLECT = "n-cartCollect-tao";
    /** 空购物车-点击 随便逛逛 */
    String TRADE_CLICK_EMPTY_OFFERLIST="n-emptyOfferList-tao";
    /** 购物车 - 商品捆绑销售 */
    String TRADE_CLICK_CART_ORDER_BUNDLE="n-cartOrderBundle-tao";
    /** 购物车 - 编辑 - 单个商品加1*/
    String TRADE_CLICK_CART_SINGLEPLUS = "n-cartSinglePlus-tao";
    /** 购物车 - 编辑 - 单个商品减1*/
    String TRADE_CLICK_CART_SINGLEMINUS = "n-cartSingleMinus-tao";
    /** 购物车 - 编辑 -  单个商品确定*/
    String TRADE_CLICK_CART_SINGLESURE ="n-cartSingleSure-tao";
    /** 购物车 - 编辑 -  全选*/
    String TRADE_CLICK_CART_EDITALLSELECTED ="n-cartEditAllSelected-tao";
    /** 购物车 - 编辑 -  删除*/
    String TRADE_CLICK_CART_DELETE ="n-cartDelete-tao";
    /**购物车 - 编辑模式 - 全选*/
    String TRADE_CLICK_CART_ORDERALLEDITCHECKED = "n-orderAllEditChecked-tao";
    /**购物车 - 编辑模式 - 选择公司状态*/
    String TRADE_CLICK_CART_OFFEREDITCHECKED = "n-cartOfferEditChecked-tao";
    /**购物车 - 编辑模式 - 选择单个产品状态*/
    String TRADE_CLICK_CART_SINGLEEDITCHECKED = "n-singleEditChecked-tao";
}
