/*
 * Adds to the UI component contract a view-type number, an in-use flag, a scope string, and hooks
 * that attach or bind a RocUIComponent.
 */
package com.alibaba.wireless.roc.transfroms;

import com.alibaba.wireless.roc.component.RocUIComponent;

public interface IRecyclerUIComponent extends IUIComponent{

    public int getViewType();

    public void setViewType(int viewType);

    public boolean isUsing();

    public void setUsing(boolean using);

    public String getScope();

    public void attachComponent(RocUIComponent roc);

    public void onBindView(RocUIComponent roc);

}
