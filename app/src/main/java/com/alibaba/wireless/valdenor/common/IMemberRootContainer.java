/*
 * One-method contract for containers that can scroll back to their top.
 */
package com.alibaba.wireless.valdenor.common;

public interface IMemberRootContainer {

    /**
     * 滚动到顶部
     */
    void scrollToTop();
}
