/*
 * Plain holder with no methods or clone: a JSON object, a sparse array of enum maps, three sparse
 * arrays of DXExprNode and an animation string, all package-private.
 */
package com.taobao.android.dinamicx.widget;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.DXExprNode;
import com.taobao.android.dinamicx.model.DXLongSparseArray;

import java.util.Map;

public class DXNodeConstantProperty {

    /**
     * 存储只解析一次的字符串数据
     */
    JSONObject tborderJson;
    DXLongSparseArray<Map<String, Integer>> enumMap;
    DXLongSparseArray<DXExprNode> mCodeMap;

    DXLongSparseArray<DXExprNode> dataParsersExprNode;
    DXLongSparseArray<DXExprNode> eventHandlersExprNode;
    String animation;

}
