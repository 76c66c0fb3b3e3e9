/*
 * Serializable bag of public string fields carried by a DXChatData, with no logic of its own.
 */
package com.alibaba.wireless.melvitro.data;

import java.io.Serializable;

public class Param implements Serializable {
    public String offerId;
    public String url;
    public String scene;
    public String entranceId;
    public String rpcType;
    public String botInstanceCode;
    public String botInstanceParam;
    public String botContentId;
    public String botDisplayType;
    public String profileTipsType;
    public String chatSessionId;
}
