package com.alibaba.wireless.detail.netdata.cartdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The answer to a joint-shot add-to-cart: defaultModel is "false" when the cart refused it, and
 * errorMessage then tells why.
 */
public class LianpaiAddCartResponseData implements IMTOPDataObject {

    private String defaultModel;

    private String errorMessage;

    public String getDefaultModel() {
        return defaultModel;
    }

    public void setDefaultModel(String defaultModel) {
        this.defaultModel = defaultModel;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
