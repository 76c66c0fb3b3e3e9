/*
 * Callback that receives a bundle's name through onInstalled.
 */
package com.alibaba.wireless;

public interface BundleInstalledListener {
    public void onInstalled(String bundleName);

}
