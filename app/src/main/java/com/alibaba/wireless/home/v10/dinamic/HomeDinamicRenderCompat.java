/*
 * Picks, per template, between a DinamicX v3 renderer and the v2 renderer by asking the template
 * isSupportDinamicV3. createView records which branch ran in isV3 and keeps the created view.
 * bindData re-checks the template instead of reading isV3, while getTemplate uses isV3 to ask
 * whichever renderer made the last view. Both renderers are created with this object, so one
 * instance keeps state only from its latest createView.
 */
package com.alibaba.wireless.home.v10.dinamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.pelrito.compat.DinamicRender;
import com.alibaba.wireless.roc.pelrito.compat.DinamicRenderV2;
import com.alibaba.wireless.roc.pelrito.compat.DinamicTemplateCompat;

// 首页dinamicRender适配
public class HomeDinamicRenderCompat implements DinamicRender {

    private View mDinamicView;
    /**
     * Set only by createView; before the first createView it is false, so getTemplate would ask
     * the v2 renderer.
     */
    private boolean isV3;
    private DinamicRender mRenderV2 = new DinamicRenderV2();
    private DinamicRender mRenderV3 = new HomeDinamicRenderV3();

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(45, "com.alibaba.wireless:divine_roc");
    }

    @Override
    public View createView(Context context, ViewGroup parent, DinamicTemplateCompat dinamicTemplate, DinamicContext dinamicContext) {
        if (dinamicTemplate.isSupportDinamicV3()) {
            isV3 = true;
            mDinamicView = mRenderV3.createView(context, parent, dinamicTemplate, dinamicContext);
        } else {
            isV3 = false;
            mDinamicView = mRenderV2.createView(context, parent, dinamicTemplate, dinamicContext);
        }
        return mDinamicView;
    }

    @Override
    public void bindData(View view, DinamicComponentData dinamicComponentData, DinamicTemplateCompat dinamicTemplate, DinamicContext dinamicContext) {
        // Decided from the template passed here, not from isV3, so it should be the same kind of
        // template that was given to createView.
        if (dinamicTemplate.isSupportDinamicV3()) {
            mRenderV3.bindData(view, dinamicComponentData, dinamicTemplate, dinamicContext);
        } else {
            mRenderV2.bindData(view, dinamicComponentData, dinamicTemplate, dinamicContext);
        }
    }

    public View getDinamicView() {
        return mDinamicView;
    }

    @Override
    public DinamicTemplateCompat getTemplate() {
        return (isV3 ? mRenderV3 : mRenderV2).getTemplate();
    }
}
