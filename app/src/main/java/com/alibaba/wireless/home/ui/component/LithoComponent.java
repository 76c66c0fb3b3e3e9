package com.alibaba.wireless.home.ui.component;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.home.component.common.SpmRocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * A component of the home's Litho pages, hosted in an AliLithoView. The data the page hands it is
 * checked as ICompoentDataValidate asks, and data that fails the check is corrected before it is
 * shown; when the page gives no data, the component's default data stands in.
 */
public class LithoComponent<T extends ComponentData> extends SpmRocUIComponent<T> implements ICompoentDataValidate<T> {

    public LithoComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new AliLithoView(mContext);
    }

    @Override
    public T transferData(Object data, Class<T> javaClass) {
        T model = super.transferData(data, javaClass);
        if (model == null) {
            model = createDefaultData();
        }
        if (model != null && !validate(model)) {
            correct(model);
        }
        return model;
    }

    /**
     * The data shown when the page gives none; none by default.
     */
    protected T createDefaultData() {
        return null;
    }

    @Override
    public boolean validate(T data) {
        return data != null;
    }

    @Override
    public void correct(T data) {
    }
}
