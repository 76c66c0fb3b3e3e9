/*
 * Renders zip-based templates through the engine held by RocPelritoManager. createView fetches the
 * template item the engine has available and pre-creates a DXRootView for it; bindData then
 * renders component data into that same view and reports it as appeared. The fetched template is
 * kept in availableTemplate, takes precedence in bindData when it differs from the requested one,
 * and is what getTemplate wraps. A private helper can register lifecycle callbacks that forward
 * attach, detach and visibility changes to the engine as appear or disappear events.
 */
package com.alibaba.wireless.roc.pelrito.compat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.pelrito.DinamicUserContext;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class DinamicRenderV3 implements DinamicRender{

    private View mDinamicView;
    private static final String TAG = DinamicRenderV3.class.getSimpleName();
    private DXTemplateItem availableTemplate;
    @Override
    public void bindData(View view, DinamicComponentData data, DinamicTemplateCompat template, DinamicContext dinamicContext) {
        // Binding needs data plus a view from createView that is a DXRootView; otherwise nothing
        // is rendered.
        if (mDinamicView==null || data ==null || !(mDinamicView instanceof DXRootView)){
            return;
        }
        if (dinamicContext!=null){
            dinamicContext.setRootView(mDinamicView);
        }
        // Size comes from the screen tool's default measure specs, not from the parent view.
        int defaultWidthSpec = DXScreenTool.getDefaultWidthSpec();
        int defaultHeightSpec = DXScreenTool.getDefaultHeightSpec();
        DXRenderOptions.Builder builder = new DXRenderOptions.Builder()
                .withWidthSpec(defaultWidthSpec)
                .withHeightSpec(defaultHeightSpec)
                .withObjectUserContext(dinamicContext)
                .withUserContext(new DinamicUserContext(dinamicContext));
        //填充数据
        final DXTemplateItem templateItem = template.getDXTemplateItem();
        //当前的模板版本和renderView指定的版本不一致时，以renderview的版本为准
        DXTemplateItem renderTemplateItem = !templateItem.equals(availableTemplate)?availableTemplate:templateItem;
        // The view argument only supplies the Context; rendering goes into the stored
        // mDinamicView.
        RocPelritoManager.getInstance()
                .getPelriToEngine()
                .renderTemplate(view.getContext(), (DXRootView) mDinamicView,
                        renderTemplateItem, data, -1, builder.build());
        //绑定后 通知模板更新
        RocPelritoManager.getInstance().getPelriToEngine().onRootViewAppear((DXRootView)mDinamicView);
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup, DinamicTemplateCompat template, DinamicContext dinamicContext) {
        // The engine may return a different item than requested, and bindData later prefers that
        // result.
        availableTemplate = RocPelritoManager.getInstance().getPelriToEngine().fetchTemplate(template.getDXTemplateItem());
        // With no available template, null is returned and mDinamicView keeps any view from an
        // earlier call.
        if (availableTemplate == null) {
            template.getIdentify();
            return null;
        }
        // preCreateView's result is cast to View without a check; bindData later skips it unless
        // it is a DXRootView.
        mDinamicView = (View) RocPelritoManager.getInstance().getPelriToEngine().preCreateView(context,availableTemplate).result;
        return mDinamicView;
    }


    /**
     * Builds a callback that turns every lifecycle event into onRootViewAppear or
     * onRootViewDisappear, then registers it with the engine for the given root view.
     */
    private void registerDXLifeCycle(final DXRootView dx3RootView){
        DXRootView.DXRootViewLifeCycle dxRootViewLifeCycle = new DXRootView.DXRootViewLifeCycle() {
            @Override
            public void onAttachedToWindow(DXRootView view) {
                //通知模板当前模块已经visible
                RocPelritoManager.getInstance().getPelriToEngine().onRootViewAppear(view);
            }
            @Override
            public void onDetachedFromWindow(DXRootView view) {
                //通知模板当前模块已经不visible
                RocPelritoManager.getInstance().getPelriToEngine().onRootViewDisappear(view);
            }
            @Override
            public void onVisibilityChanged(@NonNull View changedView, int visibility) {
                // This callback reports the captured dx3RootView, not changedView; any visibility
                // other than VISIBLE counts as disappearing.
                if(visibility == View.VISIBLE){
                    //通知模板当前模块已经visible
                    RocPelritoManager.getInstance().getPelriToEngine().onRootViewAppear(dx3RootView);
                }else {
                    RocPelritoManager.getInstance().getPelriToEngine().onRootViewDisappear(dx3RootView);
                }
            }

            @Override
            public void onWindowVisibilityChanged(DXRootView view, int visibility) {
                if(visibility == View.VISIBLE){
                    //通知模板当前模块已经visible
                    RocPelritoManager.getInstance().getPelriToEngine().onRootViewAppear(view);
                }else {
                    RocPelritoManager.getInstance().getPelriToEngine().onRootViewDisappear(view);
                }
            }
        };
        RocPelritoManager.getInstance().getPelriToEngine().registerDXRootViewLifeCycle(dx3RootView,dxRootViewLifeCycle);
    }
    /**
     * Looks for an Activity in this order: the context itself, then the base context of a
     * ComponentContext's page context, then the base context of a PageContext; returns null if
     * none of them is an Activity.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ComponentContext) {
            final ContextWrapper pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null) {
                final Context baseContext = pageContext.getBaseContext();
                if (baseContext instanceof Activity) {
                    return (Activity) baseContext;
                }
            }
        }

        if(context instanceof PageContext) {
            final PageContext pageContext = (PageContext)context;
            final Context baseContext = pageContext.getBaseContext();
            if(baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }


    public View getDinamicView() {
        return mDinamicView;
    }

    @Override
    public DinamicTemplateCompat getTemplate() {

       // Before a successful createView availableTemplate is null, so this yields a template with
       // empty name, version and url.
       return new DinamicTemplateCompat(availableTemplate);
    }
}
