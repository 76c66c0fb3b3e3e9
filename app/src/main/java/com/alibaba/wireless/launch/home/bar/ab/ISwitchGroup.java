/*
 * Answers whether an experiment group's home bar switch is open.
 */
package com.alibaba.wireless.launch.home.bar.ab;

public interface ISwitchGroup {
    boolean isOpen();
}
