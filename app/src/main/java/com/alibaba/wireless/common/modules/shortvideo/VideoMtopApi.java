package com.alibaba.wireless.common.modules.shortvideo;

/**
 * Mtop API names for the offer-video service.
 */
public class VideoMtopApi {
    /**
     * 同步上传的视频信息
     */
    public final static String SYNC_UPLOAD_VIDEO = "mtop.alibaba.offervideo.syncuploadvideo";
    /**
     * 修改视频信息
     */
    public final static String UPDATE_VIDEO_INFO = "mtop.alibaba.offervideo.updatevideoinfo";
    /**
     * 删除视频
     */
    public final static String DELETE_VIDEO = "mtop.alibaba.offervideo.deletevideo";
    /**
     * 获取自己的视频列表
     */
    public final static String LIST_SELF_VIDEO_LIST = "mtop.alibaba.offervideo.listselfvideolist";
    /**
     * 获取视频详情
     */
    public final static String GET_VIDEO_DETAIL = "mtop.alibaba.offervideo.getvideodetail";
    /**
     * 获取视频详情, 专供H5使用
     */
    public final static String GET_VIDEO_DETAIL_FOR_H5 = "mtop.alibaba.offervideo.getvideodetailforh5";
    /**
     * 在用户店铺内搜索商品
     */
    public final static String SEARCH_OFFER_IN_USER_SHOP = "mtop.alibaba.offervideo.searchofferinusershop";

}
