/*
 * SQL custom function that walks a path of nested JSON keys inside one field of a node's data and
 * returns the final value as a long. Its arguments are (nodeId, field, default, keyCount,
 * key1..keyN): obj[2] is parsed as the default, and obj[3] gives how many path keys follow from
 * obj[4]. Node data comes from the NodeDataManager bound to this object's identifier. Missing
 * data, a missing field or a missing key along the path keeps the default.
 */
package com.taobao.message.tree.core.sqltree.udf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sqlite.CustomFunction;
import com.taobao.message.sqlite.FunctionResult;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.sqltree.NodeDataManager;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ValueUtil;

import java.util.Map;

/**
 * Describe: 取 query_nodeid 对应的nodeId 对应的value的json 对应的key1 的json 对应的key2 的int值
 */
public class GetJsonXKeyIntegerUDF extends BaseMutilUserObject implements CustomFunction {
    private static final String TAG = "GetJsonTextUDF";

    public GetJsonXKeyIntegerUDF(String identifier) {
        super(identifier);
    }

    @Override
    public FunctionResult callback(String[] obj) {
        String query_nodeid = obj[0];
        String value = obj[1];
        String key = obj[2];
        int keyCount = ValueUtil.getInteger(obj[3], 0);
        long result = 0;
        // A null obj[2] or a keyCount of 0 returns 0 without reading any node data.
        if (key == null || keyCount == 0) {
            return new FunctionResult(0L);
        }

        // Paths are limited to five keys: debug builds throw, and release builds use only the
        // first five.
        if (keyCount > 5) {
            if (Env.isDebug()) {
                throw new RuntimeException("not support! key > 5");
            } else {
                keyCount = 5;
            }
        }
        // 第三个参数作为默认值
        result = Long.valueOf(key);
        NodeDataManager manager = ModuleManager.getInstance().get(NodeDataManager.class,getIdentifier());
        Map<String, Object> nodeDataMap = manager.getData(Long.valueOf(query_nodeid));
        if (nodeDataMap != null && nodeDataMap.containsKey(value)) {
            String dataString = ValueUtil.getString(nodeDataMap, value);
            if (dataString != null) {
                try {
                    JSONObject jsonObject = JSON.parseObject(dataString);
                    // Descends keyCount-1 levels, each through obj[4+i]. A null key stays at the
                    // current level, and a missing level makes jsonObject null so the leaf read is
                    // skipped. With keyCount 2 and keys 'a','b' on {"a":{"b":7}}, it descends into
                    // a and then reads b, giving 7.
                    for (int i = 0; i < keyCount - 1; i++) {
                        if (jsonObject != null) {
                            String mKey = obj[i + 4];
                            if (mKey != null) {
                                jsonObject = jsonObject.getJSONObject(mKey);
                            }
                        }
                    }
                    if (jsonObject != null) {
                        String tempValue = obj[keyCount - 1 + 4];
                        if (tempValue != null) {
                            Long longValue = jsonObject.getLong(tempValue);
                            if (longValue != null) {
                                result = longValue;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Release builds log the error and return the default; debug builds rethrow.
                    MessageLog.e(TAG, e.getMessage());
                    if (Env.isDebug()) {
                        throw e;
                    }

                }
            }
        }
        return new FunctionResult(result);
    }
}
