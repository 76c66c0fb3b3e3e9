/*
 * Hosts a view built from a template inside a RocUIComponent. The template comes from the
 * DinamicComponent passed to setRocComponent, and createView builds the first container. bindData
 * stores the data and calls renderTemplate, which creates any missing view and binds the data to
 * it. A later template load can rebuild the view on the main handler through render. When view
 * creation returns null, retryRender schedules a first retry and retryRenderRunnable a second, and
 * an error is reported if binding still has not finished.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.pelrito.compat.DinamicRender;
import com.alibaba.wireless.roc.pelrito.compat.DinamicRenderCompat;
import com.alibaba.wireless.roc.pelrito.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.util.RocOrangeHelper;
import com.alibaba.wireless.util.Handler_;

import report.ErrorReporter;

/**
 * Renders a PelriTo template into the host view, binding data once the view exists, with at most
 * one delayed retry round when view creation fails.
 */
public class DinamicUIComponent extends RocUIComponent<DinamicComponentData> {

    private static final int MAX_RETRY_COUNT = 1;
    /**
     * Set to true only in renderTemplate, after data is bound to a view; it needs both, so a view
     * created before bindData still counts as unfinished.
     */
    private boolean renderFinish = false;
    private int retryCount = 0;
    /**
     * Becomes true once the first retry is posted and is not reset here, which limits retries to
     * one round.
     */
    private boolean isRetrying = false;
    /**
     * The view built from the template; null when creation failed, which renderTemplate treats as
     * a parse failure.
     */
    private View mDinamicView;
    private DinamicTemplateCompat mDinamicTemplateCompat;
    protected DinamicRender mDinamicRenderCompat;
    /**
     * The last data passed to bindData, kept so a retry or a template reload can bind it again.
     */
    private DinamicComponentData mBindedData;
    private DinamicContext mDinamicContext;
    private DXRenderListener dxRenderListener;

    public DinamicUIComponent(Context context) {
        super(context);
        mDinamicContext = new DinamicContext(context.getApplicationContext());
        mDinamicContext.setUiComponent(this);
        mDinamicRenderCompat = new DinamicRenderCompat();
    }


    /**
     * Unlike renderTemplate, this always builds a fresh view and replaces the host's children, and
     * a null result here starts no retry.
     */
    private void render() {
        if (this.mDinamicTemplateCompat != null){
            try {
                // Exceptions from creating or binding here are reported, and a failure leaves
                // renderFinish unset.
                this.mDinamicView = this.mDinamicRenderCompat.createView(mContext, null, this.mDinamicTemplateCompat, this.mDinamicContext);
                // The host is cast to ViewGroup, so it must be one; its children are cleared so
                // only the new view remains.
                if(mDinamicView != null){
                    ((ViewGroup)mHost).removeAllViews();
                    ((ViewGroup)mHost).addView(mDinamicView);
                    //直接调用一次数据绑定逻辑
                    renderTemplate();
                }
            }catch (Exception e){
                ErrorReporter.report("PelriTo", "-101", "render error:" + e, null);
            }
        }
    }

    /**
     * 真正的渲染
     */
    private void renderTemplate() {
        // Reached from bindData, render and both retries; a view is created only if none exists,
        // for example after createView returned null.
        if(this.mDinamicView == null){
            this.mDinamicView = this.mDinamicRenderCompat.createView(mContext, null, this.mDinamicTemplateCompat, this.mDinamicContext);
            if(mDinamicView != null){
                ((ViewGroup)mHost).removeAllViews();
                ((ViewGroup)mHost).addView(mDinamicView);
            } else {
                //这里判断为解析失败
                //执行重试渲染.
                retryRender();
            }
        }
        // Binding waits for both a view and data: with data but no view, nothing is bound until a
        // retry succeeds.
        if (this.mDinamicView != null && this.mBindedData != null) {
            this.mDinamicRenderCompat.bindData(mDinamicView, this.mBindedData, mDinamicTemplateCompat, mDinamicContext);
            //在这里标识为绑定完成
            renderFinish = true;
            if(dxRenderListener != null){
                dxRenderListener.onRenderFinish(System.currentTimeMillis());
            }
        }
    }

    /**
     * 渲染没成功的情况下，若命中重试策略，则延迟后重试渲染
     */
    private void retryRender(){
        if(mDinamicTemplateCompat == null || mDinamicTemplateCompat.getDXTemplateItem() == null){
            return ;
        }
        boolean isHitRetry = RocOrangeHelper.hitUiComponentRetryStrategy(this.mDinamicTemplateCompat.getDXTemplateItem().name);
        // The renderTemplate call inside the first retry also reaches this point on failure, but
        // isRetrying is already true by then, so no further round starts.
        if(!isRetrying && isHitRetry){
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //首先尝试重新渲染
                    renderTemplate();
                    //判断此次重试是否成功
                    if(!renderFinish){
                        //若还没成功，则延迟后再次重试
                        Handler_.getInstance().postDelayed(retryRenderRunnable,RocOrangeHelper.getRetryRenderInterval(false));
                    }
                }
            },RocOrangeHelper.getRetryRenderInterval(true));

            isRetrying = true;
        }
    }

    /**
     * The second and last attempt; if it fails, only an error report naming the template follows.
     */
    private Runnable retryRenderRunnable = new Runnable() {
        @Override
        public void run() {
            //再次尝试重新渲染
            renderTemplate();
            //判断此次重试是否成功
            if(!renderFinish){
                //仍未成功则上报错误，不再重试
                ErrorReporter.report("PelriTo", "-101", "render error:" + mDinamicTemplateCompat.getDXTemplateItem().name, null);
            }
        }
    };

    @Override
    public void onTemplateLoaded() {
        super.onTemplateLoaded();
        // Re-renders on the handler only when the host exists and the renderer holds a different
        // template; otherwise no view is rebuilt.
        if (mHost != null && !mDinamicTemplateCompat.equals(mDinamicRenderCompat.getTemplate())) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mDinamicTemplateCompat.getIdentify();
                    render();
                }
            });
        } else {
            mDinamicTemplateCompat.getIdentify();
        }
    }

    @Override
    public Class<DinamicComponentData> getTransferClass() {
        return DinamicComponentData.class;
    }

    @Override
    public View createView() {
        View view = null;
        DinamicRenderContainer container = new DinamicRenderContainer(mContext);
        // A null view still yields an empty container, and mDinamicView stays null so the first
        // renderTemplate call tries again.
        view = mDinamicRenderCompat.createView(mContext, null, this.mDinamicTemplateCompat, this.mDinamicContext);
        this.mDinamicView = view;
        if (view != null) {
            container.addView(view);
        }
        return container;
    }

    @Override
    public void bindData(Object dataObj) {
        super.bindData(dataObj);

        // The cast requires a DinamicComponentData or null; with null, renderTemplate may create a
        // view but binds nothing.
        mBindedData = (DinamicComponentData) dataObj;
        renderTemplate();
        //UiComponent为空时重新设置
        if(mDinamicContext.getUiComponent() == null) {
            mDinamicContext.setUiComponent(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.mDinamicContext != null){
            //释放DinamicContext持有的引用
            this.mDinamicContext.setUiComponent(null);
            this.mDinamicContext.setRootView(null);
        }
        if(dxRenderListener != null) {
            dxRenderListener = null;
        }
    }

    @Override
    public void setRocComponent(RocComponent component) {
        super.setRocComponent(component);
        if (component instanceof DinamicComponent) {
            // Any other component type leaves the previous template in place, which may be null.
            this.mDinamicTemplateCompat = ((DinamicComponent) component).getDinamicTemplateCompat();
        }
    }

    public DinamicRender getDinamicRender(){
        return this.mDinamicRenderCompat;
    }

    @Override
    public String getScope() {
        // Without a template, scope and name fall back to the parent's values.
        if(this.mDinamicTemplateCompat != null) {
            return this.mDinamicTemplateCompat.getIdentify();
        }
        return super.getScope();
    }

    @Override
    public String getComponentName() {
        if(this.mDinamicTemplateCompat != null) {
            return this.mDinamicTemplateCompat.getName();
        }
        return super.getComponentName();
    }

    public boolean isRenderFinish(){
        return this.renderFinish;
    }

    public void setDxRenderListener(DXRenderListener dxRenderListener){
        this.dxRenderListener = dxRenderListener;
    }

    public interface DXRenderListener{
        void onRenderFinish(long renderFinishTimeStamp);
    }
}
