/*
 * Node for rows of the tap table; it adds no fields, and getSpecialData returns null.
 */
package com.taobao.android.velsaro.node;

import java.util.HashMap;

/**
 * 用户的点击事件
 */
public class TapNode extends BaseNode {

    private static final String NODE_TYPE = "tap_node";


    @Override
    public HashMap<String, Object> getSpecialData() {
        return null;
    }
}
