// Stand-in for the security client SDK class com.alibaba.security.client.smart.core.model.client.DeviceInfo (not served):
// the device part of the client info: brand, model, OS name and version.
package com.alibaba.security.client.smart.core.model.client;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private String brand;
    private String model;
    private String osName;
    private String osVersion;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
