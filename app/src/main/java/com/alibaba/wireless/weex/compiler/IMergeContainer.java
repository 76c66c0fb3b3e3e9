/*
 * Supplies the container bundle text that component bundles are merged into.
 */
package com.alibaba.wireless.weex.compiler;

public interface IMergeContainer {
    public String getMergeContainer();
}
