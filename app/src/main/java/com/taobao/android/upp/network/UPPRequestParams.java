/*
 * The request object that RemoteBusiness.build receives in UppMTopRequest. Its public fields carry
 * the request values. requestType and publishId are also copied into the tracking info built by
 * UppMTopRequest.getOtherInfo.
 */
package com.taobao.android.upp.network;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * UPP对应mtop的请求参数对象
 */
public class UPPRequestParams implements Serializable, IMTOPDataObject {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }
    public String API_NAME = "mtop.taobao.upp.plan.get";
    public String VERSION = "1.0";
    //当前用户的openId，可能未登录没有数据为空即可
    public String userId;
    //utdId
    public String utdId;
    // 如果用户没有登录，取utdId为userId
    public String planIds;//多个ConfigContent式，以英文逗号进行分隔【例如：“upp-c_5733764919970429,upp-c_5754441920940979"】
    //用户一键发布事件，不是一键发布则无需填充；或定时复用
    public String publishId;
    //定时请求\手动请求
    public String requestType;
}
