package com.alibaba.wireless.sku;

/**
 * Told whether the offer's place in the live list was found when the live SKU panel opens.
 */
public interface SearchOfferIndexListener {
    void onFailed();

    void onSuccess();
}
