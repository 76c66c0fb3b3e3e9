/*
 * Callback interface whose single method receives changed configuration data as fastjson JSON.
 */
package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSON;

/**
 * 数据数据变化回调接口
 */
public interface SpacexBizGroupListener {
    public void onDataChange(JSON object);
}
