/*
 * One page of goods-list results: paging values, a total count, a next-page flag and the items.
 * Each item carries its ID, title, leaf category and picture URL as strings.
 */
package com.taobao.taopai.business.qianniu.request;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 商品结果
 */
public class FetchGoodsResultModel implements Serializable {

    /**
     * 当前页码
     */
    public int pageIndex;

    /**
     * 分页长度
     */
    public int pageSize;

    /**
     * 商品总数量
     */
    public int totalNum;

    /**
     * 是否存在下一页
     */
    public boolean hasNext;

    /**
     * 商品列表信息
     */
    public List<GoodsItemDTO> data;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }


    /**
     * All fields are plain strings, so itemId is carried as text, not as a number.
     */
    public static class GoodsItemDTO implements Serializable {
        /**
         * 淘宝商品ID
         */
        public String itemId;
        /**
         * 商品标题
         */
        public String title;
        /**
         * 叶子Category
         */
        public String category;
        /**
         * 图片
         **/
        public String picUrl;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }
}
