package com.alibaba.wireless.actionCenter;

import java.util.HashMap;

/**
 * h5调用或页面其他action， 返回结果的统一接口
 *
 */
public interface ActionCallback {


    /**
     * 调用成功
     */
    public void success(String methodName,HashMap<String,Object> params);

    /**
     * 调用失败
     */
    public void failure(String methodName, HashMap<String,Object> params);

    /**
     * 调用过程中
     */
    public void progress(String methodName,HashMap<String,Object> params);


}
