/*
 * Holds a shared static map from string keys to ServiceProxy instances.
 */
package com.alibaba.android.common;

import java.util.HashMap;

/**
 * @Classname ServiceRegistry
 */
public final class ServiceRegistry {

    public static final HashMap<String, ServiceProxy> services = new HashMap<>();

}
