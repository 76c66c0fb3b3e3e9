/*
 * Roc UI component base that adds spm handling and one-time exposure logging. transferData lets
 * the parent convert the raw data, checks the result against the component's spmc through
 * SpmDataValidation, and then records that data has been set. exposeComponent logs a view exposure
 * only after that has happened, and only while the component is not yet marked exposed.
 */
package com.alibaba.wireless.home.component.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.datasource.SpmDataValidation;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

/**
 * @description: 可以进行SPM或者UT等扩展
 */
public class SpmRocUIComponent<T extends ComponentData> extends RocUIComponent<T> {
    /**
     * 判断是否有数据设置
     */
    private boolean hasSetData = false;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SpmRocUIComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return super.createView();
    }

    /**
     * 如果重写此方法，注意调用 super，并且在 更新 spm 之前需要先调用 super 方法。
     */
    @Override
    public T transferData(Object data, Class<T> javaClass) {
        // The parent conversion must run first so the spm check sees the converted model.
        // hasSetData is set only after the check.
        T model = super.transferData(data, javaClass);
        composeComponentSpm(model);
        hasSetData = true;
        return model;
    }

    protected void composeComponentSpm(T data) {
        SpmDataValidation.validate(mRocComponent.getSpmc(), data);
    }

    @Override
    public void exposeComponent() {
        if (mRocComponent == null) {
            return;
        }
        if (isExposed()) {
            return;
        }
        if (mData == null) {
            return;
        }
        // Blocks exposure until transferData has run on this instance, even when mData is already
        // non-null.
        if (hasSetData != true) {
            return;
        }
        String spmc = mRocComponent.getSpmc();
        if (TextUtils.isEmpty(spmc)) {
            return;
        }
        HashMap<String, String> properties = new HashMap<>();
        // expo_data is added only when the data yields a non-empty value; otherwise the properties
        // map is sent empty.
        String expoData = SpmDataValidation.getExpoData(mData);
        if (!TextUtils.isEmpty(expoData)) {
            properties.put("expo_data", expoData);
        }
        String trace_id = traceId();
        // The trace id goes in the first argument when present; otherwise spmc fills both
        // positions.
        UTLog.viewExposeWithSpm(TextUtils.isEmpty(trace_id) ? spmc : trace_id, spmc, properties);
        // Marks the component exposed so that later calls return at the isExposed check.
        isExposed(true);
    }
}
