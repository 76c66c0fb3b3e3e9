/*
 * Single trace method taking version, cause, netType and dependecies strings.
 */
package com.alibaba.wireless.log.monitor;

public interface PluginMonitor {

    void trace(String version, String cause, String netType, String dependecies);
}
