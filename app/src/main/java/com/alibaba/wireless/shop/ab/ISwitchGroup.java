/*
 * Declares the single query that tells whether an experiment group's switch is on.
 */
package com.alibaba.wireless.shop.ab;

public interface ISwitchGroup {
    boolean isOpen();
}
