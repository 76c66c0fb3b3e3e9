/*
 * Carries the identity of a registered business client: product id and version, the client ID, a
 * UUID and the model version. Every field starts null, and each getter returns whatever its setter
 * last stored, with no checks or defaults.
 */
package com.alipay.android.monitor.log;

/**
 *
 * 当前业务客户端的版本信息，以及ID等信息
 *
 */
public class ClientInfo {
    /** 当前业务的标识*/
    private String productId;

    /** 当前业务的版本号*/
    private String productVersion;

    /** 业务在进行数据采集时，使用的配置中心的模式ID*/
    private String clientID;

    /** 客户端的UUID*/
    private String uuId;

    /** 当前使用的config的数据版本 **/
    private String modelVersion;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    /**
     * Stores the value as given, null included.
     */
    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }
}
