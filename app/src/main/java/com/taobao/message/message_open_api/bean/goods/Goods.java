/*
 * A serializable holder for a product's display fields, all kept as plain strings, with no parsing
 * or validation.
 */
package com.taobao.message.message_open_api.bean.goods;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class Goods implements Serializable {

    public String id;
    public String title;
    public String picUrl;
    public String price;
    public String sellCount;
    public String shopName;

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

}
