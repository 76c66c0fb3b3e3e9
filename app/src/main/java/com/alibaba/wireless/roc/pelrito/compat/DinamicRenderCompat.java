/*
 * Routes rendering of one template to one of two renderers: templates that pass isSupportDinamicV3
 * go to DinamicRenderV3, and all others go to DinamicRenderV2. createView records which renderer
 * it chose, and getTemplate later asks that same renderer, so createView must run before
 * getTemplate gives a meaningful answer.
 */
package com.alibaba.wireless.roc.pelrito.compat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

public class DinamicRenderCompat implements DinamicRender {

    private DinamicRender mRenderV2 = new DinamicRenderV2();
    private DinamicRender mRenderV3 = new DinamicRenderV3();
    /**
     * Set by each createView call and false until the first one, so getTemplate falls back to the
     * V2 renderer.
     */
    private boolean isV3;
    private View mDinamicView;
    @Override
    public void bindData(View view, DinamicComponentData data, DinamicTemplateCompat template, DinamicContext dinamicContext) {
        // bindData decides again from the template passed here rather than from isV3, so it should
        // get the same template that createView used.
        if (template.isSupportDinamicV3()) {
            mRenderV3.bindData(view,data,template,dinamicContext);
        } else {
            mRenderV2.bindData(view,data,template,dinamicContext);
        }
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup, DinamicTemplateCompat template, DinamicContext dinamicContext) {
        if (template.isSupportDinamicV3()) {
            isV3 = true;
            mDinamicView = mRenderV3.createView(context,viewGroup,template,dinamicContext);
        } else {
            isV3 = false;
            mDinamicView = mRenderV2.createView(context,viewGroup,template,dinamicContext);
        }
        return mDinamicView;
    }


    public View getDinamicView() {
        return mDinamicView;
    }

    @Override
    public DinamicTemplateCompat getTemplate() {
        DinamicRender render = isV3?mRenderV3:mRenderV2;
        return render.getTemplate();
    }
}
