/*
 * Single-method contract for objects that can be asked to prefetch.
 */
package com.alibaba.wireless.valve.demo.logic;

public interface IDemoGroup {
    void prefetch();
}
