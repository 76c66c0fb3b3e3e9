/*
 * Turns a stored V5 experiment record into an ExperimentV5 model. Records without a positive id, a
 * component or a module are rejected, and the component value decides the key and the type.
 */
package com.alibaba.evo.internal.converter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.evo.internal.bucketing.model.ExperimentV5;
import com.alibaba.evo.internal.bucketing.model.ExperimentV5PO;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentType;
import com.alibaba.ut.abtest.internal.util.ABUtils;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Experiment V5 数据转换
 *
 *
 */
public class ExperimentV5Converter {

    static {
        Dog.watch(97, "com.taobao.android:ut-abtest");
    }

    /**
     * 转化成实验对象。设置了类型，分Rewrite和Component两种
     *
     */
    public ExperimentV5 convertInvalid(@NonNull ExperimentV5PO experimentV5PO) {

        // A zero or negative id, or a null or empty component or module, yields null, so callers
        // must handle a null result.
        if (experimentV5PO.id <= 0 || TextUtils.isEmpty(experimentV5PO.component) || TextUtils.isEmpty(experimentV5PO.module)) {
            return null;
        }

        ExperimentV5 experiment = new ExperimentV5();


        experiment.setId(experimentV5PO.id);
        // Example: component "Rewrite" with module "m" gives key "m" and type AbUri. Any other
        // component, such as "c", gets a key built from component and module, and type
        // AbComponent.
        if (TextUtils.equals(experimentV5PO.component, "Rewrite")) {
            experiment.setKey(experimentV5PO.module);
            experiment.setType(ExperimentType.AbUri);
        } else {
            experiment.setKey(ABUtils.generateExperimentKey(experimentV5PO.component, experimentV5PO.module));
            experiment.setType(ExperimentType.AbComponent);
        }
        return experiment;
    }
}
