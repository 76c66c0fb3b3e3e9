package com.alibaba.wireless.detail_ng.commonlightoff.reviews;

import android.content.Context;

import java.util.ArrayList;

/**
 * 评价列表多页传值params
 */
public class ReviewsParams {
    /**
     * 上下文Activity
     */
    public Context context;
    /**
     * 用户ID
     */
    public String loginId;
    /**
     * 商品ID
     */
    public String itemId;
    /**
     * 滚动到点击图片所属列表顺序ID
     */
    public int cPicNum;
    /**
     * 图片总个数
     */
    public int picNum;
    /**
     * 场景
     */
    public String scene;
    /**
     * TagType类型
     */
    public String tagType;
    /**
     * TagName
     */
    public String tagName;
    /**
     * 图片所在的index索引
     */
    public int index;
    /**
     * 数据
     */
    public ArrayList<ReviewsItem> listData;
}
