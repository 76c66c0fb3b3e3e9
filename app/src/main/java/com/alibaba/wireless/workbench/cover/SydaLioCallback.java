/*
 * Callback contract with one no-argument, void remove() method.
 */
package com.alibaba.wireless.workbench.cover;

public interface SydaLioCallback {
    public void remove();
}
