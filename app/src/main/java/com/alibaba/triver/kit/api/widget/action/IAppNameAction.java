/*
 * A text action that sets an app name and its visibility, reports its title color and resets.
 */
package com.alibaba.triver.kit.api.widget.action;

public interface IAppNameAction extends ITextAction {
    void setName(String name);
    void setAppNameVisible(int visibility);
    long getTitleColor();
    void resetWith(boolean force);
}
