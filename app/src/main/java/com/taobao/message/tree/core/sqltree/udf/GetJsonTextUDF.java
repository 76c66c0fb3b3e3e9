/*
 * SQL custom function taking (nodeId, field, key[, fallback]). It looks up the node's data map
 * through the NodeDataManager registered for this object's identifier, parses the named field as a
 * JSON object, and returns that object's value for key as text. The fallback, or the empty string,
 * is returned when the data, field or key is missing, and results are cut to 255 characters.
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
 * Describe: 取conversation 表 query_nodeid 对应的value 的json 对应的key值
 */
public class GetJsonTextUDF extends BaseMutilUserObject implements CustomFunction {
    private static final String TAG = "GetJsonTextUDF";

    public GetJsonTextUDF(String identifier) {
        super(identifier);
    }

    @Override
    public FunctionResult callback(String[] obj) {
        String query_nodeid = obj[0];
        String value = obj[1];
        String key = obj[2];
        //如果提供了第四个参数，就用第四个参数做默认值
        String result = obj.length >= 4 ? obj[3] : "";
        NodeDataManager manager = ModuleManager.getInstance().get(NodeDataManager.class,getIdentifier());
        // query_nodeid must parse as a long, since Long.valueOf throws NumberFormatException
        // otherwise.
        Map<String, Object> nodeDataMap = manager.getData(Long.valueOf(query_nodeid));
        if (nodeDataMap != null && nodeDataMap.containsKey(value)) {
            String dataString = ValueUtil.getString(nodeDataMap, value);
            if (dataString != null) {
                try {
                    JSONObject jsonObject = JSON.parseObject(dataString);
                    if (jsonObject != null) {
                        String tempValue = jsonObject.getString(key);
                        if (tempValue != null) {
                            result = tempValue;
                        }
                    }
                } catch (Exception e) {
                    // On a parse error, release builds log it and keep the fallback; debug builds
                    // rethrow.
                    MessageLog.e(TAG, e.getMessage());
                    if (Env.isDebug()) {
                        throw e;
                    }

                }
            }
        }
        // A 300-character value, for example, is returned as its first 255 characters.
        if (result != null && result.length() > 255) {
            result = result.substring(0, 255);
        }
        return new FunctionResult(result != null ? result : "");
    }
}
