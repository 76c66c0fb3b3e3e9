/*
 * Serializable record of one goods item: item id, ad text, picture URL, title and price, all kept
 * as strings.
 */
package com.taobao.taopai.business.request.share;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class GoodsDetail implements Serializable {
    public String itemId;
    public String ad;
    public String picUrl;
    public String title;
    /**
     * Price is kept as text, so nothing here parses or rounds it.
     */
    public String price;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
