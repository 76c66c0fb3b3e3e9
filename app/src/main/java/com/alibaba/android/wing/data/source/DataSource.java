/*
 * Contract for a data source: init prepares it, optionally for a given Product, and call takes a
 * JSON request and returns the result as a string.
 */
package com.alibaba.android.wing.data.source;

import com.alibaba.android.wing.exception.JSONFormatException;
import com.alibaba.android.wing.exception.UnLoginException;
import com.alibaba.android.wing.product.model.Product;
import com.alibaba.fastjson.JSONObject;

/**
 * DataSource(数据源)，通过 call 发起请求并返回结果字符串
 */

public interface DataSource {
    static final String API = "dataSource" ;
    void init ();
    void init (Product product);
    String call(JSONObject request) throws UnLoginException, JSONFormatException;


}
