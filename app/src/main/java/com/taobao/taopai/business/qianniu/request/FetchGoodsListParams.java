/*
 * Paging arguments for the goods-list request: page index, page size and seller ID.
 */
package com.taobao.taopai.business.qianniu.request;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * Description : 商品列表请求参数
 */
public class FetchGoodsListParams implements Serializable {

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * The no-arg constructor leaves all three fields at zero.
     */
    public FetchGoodsListParams() {
    }

    public FetchGoodsListParams(int pageIndex, int pageSize, long sellerId) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sellerId = sellerId;
    }

    public int pageIndex;

    public int pageSize;

    public long sellerId;

}
