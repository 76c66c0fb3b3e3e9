/*
 * Keeps share data as a local model: each value passed to transferData is cast to SharePOJO,
 * stored in pojo and returned unchanged.
 */
package com.alibaba.wireless.share.micro.share.model;

import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class ShareModel extends LocalModelSupport {
    public SharePOJO pojo = new SharePOJO();

    public ShareModel(SharePOJO pojo) {
        super(pojo);
    }

    @Override
    public Object transferData(Object data) {
        pojo = (SharePOJO) data;
        return data;
    }
}
