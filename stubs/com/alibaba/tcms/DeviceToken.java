// Stand-in for the IM SDK class DeviceToken (com.alibaba.tcms.DeviceToken): a push token of the device: its kind (type), value and certificate.
package com.alibaba.tcms;

public class DeviceToken {
    private int type;
    private String value;
    private String cert;

    public DeviceToken() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}
