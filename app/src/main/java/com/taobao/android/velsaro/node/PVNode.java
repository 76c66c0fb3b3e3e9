/*
 * Node for rows of the pv table; it adds no fields, and its getSpecialData returns null.
 */
package com.taobao.android.velsaro.node;

import java.util.HashMap;

public class PVNode extends BaseNode {
    private static final String TAG = "PVNode";

    private static final String NODE_TYPE = "pv_node";

    @Override
    public HashMap<String, Object> getSpecialData() {
        return null;
    }
}
