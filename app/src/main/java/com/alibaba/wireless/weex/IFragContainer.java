/*
 * Contract with one no-argument, no-result method for implementers to fill in.
 */
package com.alibaba.wireless.weex;

public interface IFragContainer {
    void setFragContainer();
}
