/*
 * Node for rows of the request table; it adds no fields, and getSpecialData returns null.
 */
package com.taobao.android.velsaro.node;

import java.util.HashMap;

/**
 * 网络请求
 */
public class RequestNode extends BaseNode {
    private static final String NODE_TYPE = "request_node";

    @Override
    public HashMap<String, Object> getSpecialData() {
        return null;
    }
}
