package com.alibaba.wireless.aliprivacy.adapter;

/**
 * Config of the privacy settings page, told when the page has been registered.
 */
public interface IConfigAdapter {
    void onRegistered();
}
