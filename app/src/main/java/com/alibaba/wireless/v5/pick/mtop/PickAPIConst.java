/*
 * Holds the API name strings used by the pick feature's requests, plus three distinct int codes
 * for feed list item kinds.
 */
package com.alibaba.wireless.v5.pick.mtop;

public interface PickAPIConst {

    /**
     * 拿货猫头条分页API
     */
    String API_PICK_CHOICE = "mtop.1688.wireless.tiaohuo.getHomeData";

    /**
     * 大家的货源
     */
    String API_FEED_LIST = "mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds";

    String API_FEED_SELF_LIST = "mtop.1688.wbc.feed.feedcontentread.queryuserpublishfeeds";

    /**
     * 顶部话题API
     */
    String API_FEED_TOP = "mtop.1688.wbc.feed.topicquery.listrecommendtopicathomepage";


    /**
     * 话题详情的接口
     */
    String API_FEED_TOPIC_DETAIL = "mtop.1688.wbc.feed.topicquery.querytopicdetailbyid";

    /**
     * 话题数据列表
     */
    String API_FEED_TOPIC_LIST = "mtop.1688.wbc.feed.feedcontentread.queryfeedsbytopicid";

    /**
     * The values 1, 2 and 3 only need to differ from each other.
     */
    int FEED_LIST_ITEM_TYPE_MAIN = 1;
    int FEED_LIST_ITEM_TYPE_SELF = 2;
    int FEED_LIST_ITEM_TYPE_TOPIC = 3;
}
