/*
 * Plain data holder for a delivery address: an id, the address text, an address code with its
 * display text, and a town code. All of them are strings exposed through getters and setters with
 * no checks or defaults, so unset fields read as null.
 */
package com.alibaba.wireless.newsearch.result.view.filter;

import androidx.annotation.Keep;

@Keep
public class DeliveryAddressBean {
    private String id;
    private String address;
    private String addressCode;
    private String addressCodeText;
    private String townCode;

    public String getAddress() {
        return address;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public String getAddressCodeText() {
        return addressCodeText;
    }

    public String getId() {
        return id;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public void setAddressCodeText(String addressCodeText) {
        this.addressCodeText = addressCodeText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }
}
