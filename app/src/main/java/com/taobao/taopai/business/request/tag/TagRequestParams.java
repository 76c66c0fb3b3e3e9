/*
 * Pairs a business type with an item id, which the constructor stores unchecked in public mutable
 * fields.
 */
package com.taobao.taopai.business.request.tag;

import java.io.Serializable;

public class TagRequestParams implements Serializable {
    public String bizType;
    public String itemId;

    public TagRequestParams(String bizType, String itemId) {
        this.bizType = bizType;
        this.itemId = itemId;
    }
}
