/*
 * Turns raw JSON response bytes into an instance of a requested class using fastjson, through one
 * shared parser reached by instance(). A missing class, empty data or any parse failure is logged
 * and returned as null, so callers get null rather than an exception.
 */
package com.taobao.message.zhouyi.mvvm.service;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.mvvm.support.net.ResponseDataParser;
import com.taobao.tao.log.TLog;

@Keep
public class ZyNetResponseDataParser implements ResponseDataParser{

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static final String TAG = ZyNetResponseDataParser.class.getSimpleName();

    /**
     * Created eagerly when the class loads. The private constructor keeps this the only instance.
     */
    private static ZyNetResponseDataParser instance = new ZyNetResponseDataParser();

    public static ZyNetResponseDataParser instance() {
        return instance;
    }

    private ZyNetResponseDataParser() {
    }

    @Override
    public Object syncPaser(byte[] jsondata, Class outClass) {
        return jsonToOutputDO(jsondata, outClass);
    }

    private Object jsonToOutputDO(byte[] jsondata, Class<?> outClass) {

        if (outClass == null || jsondata == null || jsondata.length == 0) {
            TLog.loge(TAG, "[jsonToOutputDO]outClass is null or jsondata is blank");
            return null;
        }

        Object result = null;
        // Throwable is caught so that even errors thrown by fastjson end as a logged null result.
        try {
            result = JSON.parseObject(jsondata, outClass);
        } catch (Throwable e) {
            TLog.loge(TAG, "[jsonToOutputDO]invoke JSON.parseObject error --- " + "Class=" + outClass.getName(), e);
        }
        return result;
    }
}
