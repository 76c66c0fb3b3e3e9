/*
 * Builds and binds views for templates that are not zip-based, through the d and b_2 APIs, and
 * keeps the created view and the resolved template for later calls. createView must run first:
 * bindData does nothing while no view is held, and getTemplate wraps whatever template createView
 * last resolved.
 */
package com.alibaba.wireless.roc.pelrito.compat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamic.b_2;
import com.taobao.android.dinamic.d;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamicx.asyncrender.DXViewPoolManager;
import com.taobao.android.dinamicx.log.DXLog;

import logging.AppLog;

public class DinamicRenderV2 implements DinamicRender{
    private static final String MODULE = "v9homepage";
    private static final String TAG = DinamicRenderV2.class.getSimpleName();
    private View mDinamicView;

    private DinamicTemplate availableTemplate;


    @Override
    public void bindData(View view, DinamicComponentData data, DinamicTemplateCompat template, DinamicContext dinamicContext) {
        // The template argument is ignored; binding always targets the view from the last
        // successful createView.
        if (mDinamicView!=null && data!=null){
            d.a(mDinamicView,data,dinamicContext);
        }
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup, DinamicTemplateCompat template, DinamicContext dinamicContext) {
        try {
            // Both lookups go through the "default" instance; the resolved template may be null,
            // and then no view is created below.
            availableTemplate = d.c("default").b.b(template.getDinamicTemplate());
            b_2 viewFactory = d.c("default").a;
            com.taobao.android.dinamic.view.b_2 viewResult;
            if (availableTemplate != null && context != null) {
                // reuse a preloaded view from the pool when available
                viewResult = DXViewPoolManager.getInstance().obtainV2View(context, availableTemplate, viewFactory.a);
                // A pool miss falls back to building a fresh view through the factory.
                if (viewResult == null) {
                    viewResult = viewFactory.c(context, viewGroup, availableTemplate, dinamicContext);
                } else {
                    DXLog.print("\u547d\u4e2d2.0\u9884\u52a0\u8f7dview:  " + availableTemplate.toString());
                }
            } else {
                viewResult = null;
            }
            // If viewResult is null no view was created, so mDinamicView is cleared
            // and null is returned.
            if (viewResult != null && viewResult.a != null) {
                mDinamicView = viewResult.a;
                dinamicContext.setRootView(mDinamicView);
            }else {
                mDinamicView = null;
            }
        } catch (Exception e) {
            // On any exception mDinamicView keeps its value from the previous call, so that
            // earlier view is returned.
            AppLog.errorThrowable(TAG, "createViewHolder failed", e);
        }
        return mDinamicView;
    }


    public View getDinamicView() {
        return mDinamicView;
    }

    @Override
    public DinamicTemplateCompat getTemplate() {
        // Before createView resolves a template this wraps null, which gives empty name, version
        // and url.
        return new DinamicTemplateCompat(availableTemplate);
    }
}
