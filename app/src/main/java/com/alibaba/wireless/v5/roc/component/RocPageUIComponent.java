/*
 * Pairs each RocComponent of the page with a UI component returned by createRocUIComponent, which
 * yields null here so subclasses must supply one. A non-null UI component becomes the listener of
 * its RocComponent, gets a back-reference to it and is appended to mUIComponents in child order;
 * children for which null is returned still appear in getRocComponents but not in getUIComponents.
 */
package com.alibaba.wireless.v5.roc.component;

import android.content.Context;

import com.alibaba.wireless.library.widget.crossui.component.model.ComponentDO;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;

import java.util.ArrayList;

public class RocPageUIComponent<T extends RocUIComponent> extends RocPageComponent {
    protected ArrayList<T> mUIComponents;


    public RocPageUIComponent(Context context, PageContainerDO pageContainerDO) {
        super(context, pageContainerDO);
    }

    public RocPageUIComponent(Context context, PageContainerDO pageContainerDO, RocComponentListener listener) {
        super(context, pageContainerDO, listener);
    }

    @Override
    protected void init() {
        super.init();
        // The list must exist before the superclass constructor calls createRocComponent; a field
        // initializer would run only after that, leaving the list null there.
        mUIComponents = new ArrayList<>();
    }

    //只有rocUIComponent 有 数据
    @Override
    protected RocComponent createRocComponent(ComponentDO componentDO) {
        RocComponent component = new RocComponent(mContext, componentDO);
        T rocUIComponent = createRocUIComponent(component);
        if (rocUIComponent != null) {
            // Both links are set before sendRequest runs, which matters because the UI component's
            // onDataLoaded reads mRocComponent.
            component.setComponentListener(rocUIComponent);
            rocUIComponent.mRocComponent = component;
            mUIComponents.add(rocUIComponent);

        }

        return component;
    }

    public T createRocUIComponent(RocComponent component) {
        return null;
    }

    public ArrayList<T> getUIComponents() {
        return mUIComponents;
    }
}
