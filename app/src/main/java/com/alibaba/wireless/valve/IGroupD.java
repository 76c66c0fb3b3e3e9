/*
 * Deprecated IGroup variant that also reports a component and module name.
 */
package com.alibaba.wireless.valve;

@Deprecated
public interface IGroupD extends IGroup {
    String getComponent();

    String getModule();
}
