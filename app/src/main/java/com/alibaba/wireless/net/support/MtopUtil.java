package com.alibaba.wireless.net.support;

/**
 * Switches for mtop requests that the remote configuration sets.
 */
public class MtopUtil {

    /** Whether requests carry the device UUID; off until the configuration turns it on. */
    public static volatile boolean ENABLE_UUID = false;
}
