/*
 * Business type strings in two naming sets, V_ and BIZ_TYPE_, where several constants across the
 * sets share one value.
 */
package com.taobao.taopai.business.common;

public interface BizType {
    String V_WEITAO_DAREN = "weitao_daren";

    /**
     * 微淘商家
     */
    String V_WEITAO_SELLER = "weitao_seller";

    /**
     * 提高发布
     */
    String V_GO_HIGH_BIZ_TYPE = "go_high";

    /**
     * 广场pgc发布
     */
    String V_GUANG_PGC_BIZ_TYPE = "guang_pgc";

    /**
     * 广场ugc发布
     */
    String V_GUANG_UGC_BIZ_TYPE = "guang_ugc";

    /**
     * 直播客户端
     */
    String V_LIVE_CLIENT_BIZ_TYPE = "live_client";

    /**
     * 微淘理想传送卡
     */
    String V_WT_ITEM_RELATION_BIZ_TYPE = "weitao_item_relation";

    /**
     * 发布
     */
    String V_PUBLISH_BIZ_TYPE = "publish";

    /**
     * 视频评价
     */
    String V_RATEVIDEO_BIZ_TYPE = "rateVideo";
    String BIZ_TYPE_WEITAO = "weitao";

    /**
     * Same value as V_WEITAO_SELLER, so either constant matches the same string.
     */
    String BIZ_TYPE_WEITAO_SELLER = "weitao_seller";
    /**
     * Same string as V_WT_ITEM_RELATION_BIZ_TYPE.
     */
    String BIZ_TYPE_WEITAO_ITEM_RELATION = "weitao_item_relation";
    String BIZ_TYPE_ONION_ZONE = "onion_zone";
    /**
     * Same string as V_GO_HIGH_BIZ_TYPE.
     */
    String BIZ_TYPE_GO_HIGH = "go_high";
    String BIZ_TYPE_QN_SELLER = "qn_seller";

    /**
     * 淘宝消息
     */
    String BIZ_TYPE_TAOBAO_MESSAGE = "tao-msg";
}
