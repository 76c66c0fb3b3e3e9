/*
 * String constants for the forwarding feature: a help page URL and the mtop API names used to
 * query, filter, search and delete forwarded offers and to list their orders.
 */
package com.alibaba.wireless.offersupply.util;

/**
 * Every field is static final, so callers read them directly on the class.
 */
public class ForwardConstants {
    public static final String URL_HELP = "https://help.example/portal.htm";

    /**********************mtop接口开始**************************/
    //转发查询
    public static final String MTOP_QUERY_OFFER = "mtop.1688.buyertoos.forward.offerlist";

    //分类过滤
    public static final String MTOP_QUERY_FILTERS = "mtop.1688.buyertoos.forward.filterlist";

    //转发下架
    public static final String MTOP_DEL_OFFER = "mtop.1688.microsupply.forward.deleteoffer";

    //搜索转发的商品
    public static final String MTOP_SEARCH_OFFER = "mtop.1688.buyertoos.forward.search";

    //转发订单查询
    public static final String MTOP_ORDERLIST = "mtop.1688.buyertoos.forward.orderlist";
    /**********************mtop接口结束**************************/


}
