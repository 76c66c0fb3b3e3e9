/*
 * Renders one recycler cell with a Weex instance built from the cell's template and refreshes that
 * same instance on later binds. bindData first checks the holder's state, the template and the
 * template bytes, then either starts a first render or refreshes. Binds that arrive while a render
 * is in flight are parked, and renderSuccess attaches the rendered view and replays the newest
 * parked bind. onException and destroy set flags that make every later bind a no-op.
 */
package com.taobao.android.alimuise.weex;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.muise_sdk.MUSInstanceConfig;
import com.taobao.android.muise_sdk.widget.recycler.RecyclerAdapter;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class WXCellViewHolder extends RecyclerAdapter.CellViewHolder implements IWXRenderListener {
    private static final String LOG_TAG = "WXCellViewHolder";

    /**
     * Set as soon as the first render is requested, so every later bind refreshes the existing
     * instance instead of building a new one.
     */
    private boolean mPrepared = false;
    /**
     * Set by onException; after that, bindData returns at its first check for every cell.
     */
    private boolean mFatal = false;
    private boolean mDestroy = false;
    /**
     * True from the start of a render or refresh until renderSuccess; binds arriving meanwhile go
     * to mNextBind instead of rendering.
     */
    private boolean mRendering = false;

    /**
     * Fixed by the first bound cell; only cells carrying this same template object are rendered by
     * the holder.
     */
    private RecyclerAdapter.Template mTemplate;
    // 最近一次绑定的数据
    private RecyclerAdapter.CellBean mLastBindData;
    // 渲染中收到的待绑定数据，渲染完成后再绑定
    private RecyclerAdapter.CellBean mNextBind;

    /**
     * Created on the first bind that gets past all checks and cleared by destroy.
     */
    private WXSDKInstance mInstance;

    public WXCellViewHolder(ViewGroup itemView) {
        super(itemView, null);
    }

    @Override
    public void bindData(final RecyclerAdapter.CellBean cellBean) {
        if (mFatal || mDestroy) {
            Log.e(LOG_TAG, "bind on Fatal/Destroy: " + cellBean + " at " + getAdapterPosition());
            return;
        }

        // 检测模板
        if (mTemplate == null) {
            mTemplate = cellBean.template;
        } else if (mTemplate != cellBean.template) {
            // References are compared, not contents, so a distinct but equal template object is
            // rejected as well.
            Log.e(LOG_TAG, "template invalid: " + cellBean + " at " + getAdapterPosition());
            return;
        }
        // The second null check re-reads mTemplate.bytes after the fetch, so a fetch that leaves
        // them null drops this bind.
        if (mTemplate.bytes == null) {
            // 获取模板数据
            templateManager.getTemplateData(mTemplate);
        }
        if (mTemplate.bytes == null) {  // 模板数据仍不可用，忽略这次绑定
            Log.e(LOG_TAG, "模板下载失败: " + cellBean + " at " + getAdapterPosition());
            return;
        }

        // Identity check: rebinding the same CellBean object is skipped, while a different object
        // with equal content renders again.
        if (mLastBindData == cellBean) {
            Log.i(LOG_TAG, "Skip: " + cellBean + " at " + getAdapterPosition());
            return;
        }
        if (mRendering) {
            // render 过程中不重复渲染，记下待绑定的数据
            Log.i(LOG_TAG, "去重: " + cellBean + " at " + getAdapterPosition());
            // Only the newest pending cell is kept; one queued earlier in the same render is
            // overwritten.
            mNextBind = cellBean;
            return;
        }
        // Both are set before rendering, so binds arriving before renderSuccess are either skipped
        // as duplicates or queued.
        mRendering = true;
        mLastBindData = cellBean;

        if (mPrepared) {    // 可刷新
            Log.i(LOG_TAG, "Refresh: " + cellBean + " at " + getAdapterPosition());
            // Null data becomes an empty map so the refresh still runs.
            mInstance.refreshInstance(cellBean.data == null ? new HashMap<String, Object>() : cellBean.data.getInnerMap());
        } else {    // 数据可作为参数
            new MUSInstanceConfig()
                    .setRecycledWhenDetached(true);
            // First bind: this holder registers as the render listener, so renderSuccess and
            // onException are delivered here.
            mInstance = new WXSDKInstance(mContext);
            mInstance.registerRenderListener(this);
            mInstance.setRenderContainer(createRenderContainer(mContext));
            Map<String, String> option = null;
            if (!mTemplate.isRemote()) {
                option = new HashMap<>();
                option.put("file_index", String.valueOf(mTemplate.index));
            }

            Map<String, Object> renderOptions = new HashMap<>();
            renderOptions.put("bundleUrl", mTemplate.url);

            // The template bytes are decoded with the platform default charset, and null data is
            // sent as an empty string.
            mInstance.render(mTemplate.url, new String(mTemplate.bytes), renderOptions, cellBean.data == null ? "" : cellBean.data.toJSONString(), WXRenderStrategy.APPEND_ONCE);

            Log.i(LOG_TAG, "Render: " + cellBean + " at " + getAdapterPosition());
            // Set when the render is requested, not when it succeeds; the next bind is queued
            // until renderSuccess and then takes the refresh branch.
            mPrepared = true;
        }
    }

    /**
     * Protected so a subclass can supply another container; this one fills the parent width and
     * wraps its content height.
     */
    protected RenderContainer createRenderContainer(Context context) {
        RenderContainer container = new RenderContainer(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    /**
     * Replays the cell parked while the last render was running.
     */
    private void tryRenderNext() {
        if (mNextBind != null) {
            bindData(mNextBind);
            mNextBind = null;
        }
    }

    /**
     * mDestroy is set first so any later bind is ignored; a second call only sets the flag again,
     * because mInstance is already null.
     */
    public void destroy() {
        mDestroy = true;
        if (mInstance != null) {
            mInstance.destroy();
            ((ViewGroup) itemView).removeAllViews();
            mInstance = null;
        }
    }

    /**
     * Initial render and refresh completion are handled the same way.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        renderSuccess(instance);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        renderSuccess(instance);
    }

    private void renderSuccess(WXSDKInstance instance) {
        itemView.setMinimumHeight(0);

        View view = instance.getContainerView();
        // With no container view nothing is attached and mRendering stays set, so later binds keep
        // being queued.
        if (view == null) {
            return;
        }
        // An Android view can have only one parent, and addView throws for a child that already
        // has one, for example on a refresh when the view is already inside itemView.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        ((ViewGroup) itemView).addView(mInstance.getContainerView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both the item and its parent are asked to lay out again so the new wrap-content height
        // is measured.
        itemView.requestLayout();
        if (mParent != null)
            mParent.requestLayout();

        // Cleared only after the view is attached, so the replayed bind starts a refresh on a
        // finished instance.
        mRendering = false;
        tryRenderNext();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // There is no recovery path: once set, the holder ignores all further binds.
        mFatal = true;
    }

}
