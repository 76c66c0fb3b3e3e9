/*
 * A single mutable static switch, false until some code sets it.
 */
package com.alibaba.mro.homepage.ext;

public final class FeatureFlags {

    public static boolean enabled;

}
