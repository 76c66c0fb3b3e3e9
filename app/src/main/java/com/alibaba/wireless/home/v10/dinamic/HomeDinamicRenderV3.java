/*
 * Renders home-page DinamicX v3 templates through the shared engine from HomePelritoManager.
 * createView fetches the template the engine can serve, stores it in availableTemplate and
 * pre-creates a root view from it. bindData renders component data into that stored view, and
 * getTemplate wraps the stored template. createView must run first, since the later calls read
 * only what it stored.
 */
package com.alibaba.wireless.home.v10.dinamic;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.pelrito.compat.DinamicRender;
import com.alibaba.wireless.roc.pelrito.compat.DinamicRenderV3;
import com.alibaba.wireless.roc.pelrito.compat.DinamicTemplateCompat;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class HomeDinamicRenderV3 implements DinamicRender {

    private static final String TAG = DinamicRenderV3.class.getSimpleName();
    private View mDinamicView;
    /**
     * Template returned by fetchTemplate, which may differ from the requested item; it is null
     * until createView succeeds.
     */
    private DXTemplateItem availableTemplate;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public View createView(Context context, ViewGroup parent, DinamicTemplateCompat dinamicTemplate, DinamicContext dinamicContext) {

        availableTemplate = HomePelritoManager.getInstance().getPelriToEngine()
                .fetchTemplate(dinamicTemplate.getDXTemplateItem());
        if (availableTemplate == null) {
            Log.d("DinamicRenderV3", "createView template null --- " + dinamicTemplate.getIdentify());
            // On a null template this returns null and leaves mDinamicView as it was, so a later
            // bindData may still render into an older view.
            return null;
        }
        // This stored view, not the view argument passed to bindData, is the one that bindData
        // renders into.
        mDinamicView = (View) HomePelritoManager.getInstance().getPelriToEngine()
                .preCreateView(context, availableTemplate).result;
        return mDinamicView;
    }

    @Override
    public void bindData(View view, DinamicComponentData dinamicComponentData, DinamicTemplateCompat dinamicTemplate, DinamicContext dinamicContext) {

        //Only when the view is a DXRootView and data is not null
        if (mDinamicView == null || dinamicComponentData == null || !(mDinamicView instanceof DXRootView)) {
            return;
        }
        if (dinamicContext != null) {
            // Done before rendering because the same context is also handed to the engine as the
            // user context.
            dinamicContext.setRootView(mDinamicView);
        }

        int width = DXScreenTool.getDefaultWidthSpec();
        int height = DXScreenTool.getDefaultHeightSpec();

        DXRenderOptions.Builder builder = new DXRenderOptions.Builder()
                .withWidthSpec(width)
                .withHeightSpec(height)
                .withObjectUserContext(dinamicContext);
        // Renders with the fetched template when it differs from the requested one; when they are
        // equal, both branches pass equal templates. equals is called on the requested item, so
        // getDXTemplateItem must not return null here.
        if (!dinamicTemplate.getDXTemplateItem().equals(availableTemplate)) {
            HomePelritoManager.getInstance().getPelriToEngine().renderTemplate(view.getContext(),
                    (DXRootView) mDinamicView, availableTemplate, dinamicComponentData, -1,
                    builder.build());
        } else {
            HomePelritoManager.getInstance().getPelriToEngine().renderTemplate(view.getContext(),
                    (DXRootView) mDinamicView, dinamicTemplate.getDXTemplateItem(), dinamicComponentData, -1,
                    builder.build());
        }
    }

    public View getDinamicView() {
        return mDinamicView;
    }

    @Override
    public DinamicTemplateCompat getTemplate() {
        // Builds a new wrapper on each call; before a successful createView it wraps null.
        return new DinamicTemplateCompat(availableTemplate);
    }

    /**
     * Maps window visibility, view visibility, attach and detach on a root view to the engine's
     * onRootViewAppear and onRootViewDisappear.
     */
    private void registerDXLifeCycle(final DXRootView dx3RootView) {
        HomePelritoManager.getInstance().getPelriToEngine().registerDXRootViewLifeCycle(dx3RootView, new DXRootView.DXRootViewLifeCycle() {
            @Override
            protected void onWindowVisibilityChanged(DXRootView view, int visibility) {
                if (visibility == View.VISIBLE) {
                    HomePelritoManager.getInstance().getPelriToEngine().onRootViewAppear(view);
                } else {
                    HomePelritoManager.getInstance().getPelriToEngine().onRootViewDisappear(view);
                }
            }

            @Override
            protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
                // changedView can be an ancestor rather than the root view itself, so the captured
                // dx3RootView is reported instead.
                if (visibility == View.VISIBLE) {
                    HomePelritoManager.getInstance().getPelriToEngine().onRootViewAppear(dx3RootView);
                } else {
                    HomePelritoManager.getInstance().getPelriToEngine().onRootViewDisappear(dx3RootView);
                }
            }

            @Override
            protected void onDetachedFromWindow(DXRootView view) {
                HomePelritoManager.getInstance().getPelriToEngine().onRootViewDisappear(view);
            }

            @Override
            protected void onAttachedToWindow(DXRootView view) {
                HomePelritoManager.getInstance().getPelriToEngine().onRootViewAppear(view);
            }
        });
    }
}
