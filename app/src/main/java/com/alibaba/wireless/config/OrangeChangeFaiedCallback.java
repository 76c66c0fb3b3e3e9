/*
 * Single no-argument callback that is not told which configuration changed.
 */
package com.alibaba.wireless.config;

public interface OrangeChangeFaiedCallback {
    public void onOrangeConfigChange();
}
