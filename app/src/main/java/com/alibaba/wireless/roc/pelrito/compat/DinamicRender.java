/*
 * Interface for rendering a template-described component in two steps: building a view for a
 * template, then filling that view with component data, with a shared context passed to each step.
 */
package com.alibaba.wireless.roc.pelrito.compat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

public interface DinamicRender {

    View createView(Context context, ViewGroup parent, DinamicTemplateCompat identifier, DinamicContext dinamicContext);

    /**
     * Takes the view to fill as a parameter, with the template identifier and context passed again
     * rather than kept by the implementation.
     */
    void bindData(View view, DinamicComponentData data, DinamicTemplateCompat identifier, DinamicContext dinamicContext);

    //获取template配置
    DinamicTemplateCompat getTemplate();

}
