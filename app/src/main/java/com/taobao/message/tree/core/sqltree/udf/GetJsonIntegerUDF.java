/*
 * A SQLite custom function that looks up a node's data map by node id, through the NodeDataManager
 * registered for this object's identifier, and parses one field's string as a JSON object. It
 * returns the long stored under the given key. If the data, field or key is missing, it returns
 * the default instead.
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
 * Describe: 取 query_nodeid 对应的nodeId 的value的json 对应的key 的int值
 */
public class GetJsonIntegerUDF extends BaseMutilUserObject implements CustomFunction {
    private static final String TAG = "GetJsonIntegerUDF";

    public GetJsonIntegerUDF(String identifier) {
        super(identifier);
    }

    @Override
    public FunctionResult callback(String[] obj) {
        // Arguments are positional: node id, field name, JSON key, then an optional default, which
        // must parse as a long.
        String query_nodeid = obj[0];
        String value = obj[1];
        String key = obj[2];
        //如果提供了第四个参数，就用第四个参数做默认值
        long result = Long.valueOf(obj.length >= 4 ? obj[3] : "0");

        NodeDataManager manager = ModuleManager.getInstance().get(NodeDataManager.class,getIdentifier());
        // The node id must parse as a long, or a NumberFormatException is thrown before any
        // lookup.
        Map<String, Object> nodeDataMap = manager.getData(Long.valueOf(query_nodeid));

        if (nodeDataMap != null && nodeDataMap.containsKey(value)) {
            String dataString = ValueUtil.getString(nodeDataMap, value);
            if (dataString != null) {
                try {
                    JSONObject jsonObject = JSON.parseObject(dataString);
                    if (jsonObject != null) {
                        // If the key is missing, the result is null and the default is kept.
                        Long longValue = jsonObject.getLong(key);
                        if (longValue != null) {
                            result = longValue;
                        }
                    }
                } catch (Exception e) {
                    MessageLog.e(TAG, e.getMessage());
                    // In debug builds, parse and lookup errors propagate. In release builds they
                    // are logged and the default is returned.
                    if (Env.isDebug()) {
                        throw e;
                    }

                }
            }
        }
        // For example, with arguments ("7", "ext", "cnt", "5"), the result is 3 when ext is
        // {"cnt":3} and 5 when ext is {}.
        return new FunctionResult(result);
    }
}
