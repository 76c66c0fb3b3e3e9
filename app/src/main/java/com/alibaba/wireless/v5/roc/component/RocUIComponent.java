/*
 * Base view-side component: it lazily creates a host view, converts raw data to a typed
 * ComponentData, and reads padding and a trace id from the paired RocComponent's style map. As
 * that component's listener it copies data on onDataLoaded and applies style on onStyleLoaded,
 * while template callbacks and the lifecycle hooks do nothing here. Exposure logging happens at
 * most once per instance, and only once both a trace id and a log key are present.
 */
package com.alibaba.wireless.v5.roc.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.roc.data.ComponentData;

import java.util.Map;

public class RocUIComponent<T extends ComponentData> implements IComponentLifeRecycle, RocComponentListener {

    public RocComponent mRocComponent;
    public boolean isUsing = false;
    protected View mHost;
    protected Context mContext;
    protected T mData;
    /**
     * Top and bottom padding read from the style, held in pixels after bindStyle converts them.
     */
    protected int mTop = 0;
    protected int mBottom = 0;
    public int mViewType = -1;
    protected boolean isExposed = false;

    public RocUIComponent(Context context) {
        mContext = context;
    }

    protected View createView() {
        FrameLayout frameLayout = new FrameLayout(mContext);
        return frameLayout;
    }

    protected void initView() {

    }

    /**
     * The first call creates the view and then runs initView, so initView can use mHost; later
     * calls return the same view.
     */
    public View getView() {
        if (mHost == null) {
            mHost = createView();
            initView();
        }
        return mHost;
    }

    public final void bindView(View view) {

    }


    /**
     * If the input is neither a String with a transfer class nor a ComponentData, transferData
     * returns the current mData, so the previous data is kept.
     */
    public void setData(Object data) {
        mData = transferData(data, getTransferClass());
    }

    public Class<T> getTransferClass() {
        return null;
    }

    /**
     * Strings are parsed as JSON into cls only when cls is non-null; with the default null class a
     * String leaves mData unchanged. A ComponentData is used as is without parsing.
     */
    public T transferData(Object source, Class<T> cls) {
        if (cls != null && source instanceof String) {
            mData = JSON.parseObject(String.valueOf(source), cls);
        }
        if (source instanceof ComponentData) {
            mData = (T) source;
        }
        return mData;
    }

    public void bindData(Object data) {

    }

    public T getData() {
        return mData;
    }

    public void flushView() {
        bindStyle();
    }

    public String getScope() {
        return "";
    }

    @Override
    public void onDataLoaded() {
        // Relies on mRocComponent being set, as RocPageUIComponent does when it wires the pair.
        setData(mRocComponent.getData());
    }

    @Override
    public void onStyleLoaded() {
        bindStyle();
    }

    //不根据模板选择不同展现view，暂时不做处理
    @Override
    public void onTemplateLoaded() {
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    //外边数据绑定发送请求设定style而后自行绑定
    public void bindStyle() {
        if (mRocComponent != null) {
            Object style = mRocComponent.getStyle();
            if (style != null && style instanceof Map) {
                // A value that is not a String makes this cast throw, and a non-numeric string
                // makes parseInt throw.
                String top = (String) ((Map) style).get("paddingTop");
                if (!TextUtils.isEmpty(top)) {
                    mTop = Integer.parseInt(top);
                    String bottom = (String) ((Map) style).get("paddingBottom");
                    if (!TextUtils.isEmpty(bottom)) {
                        mBottom = Integer.parseInt(bottom);
                    }
                }
            }
            mTop = DisplayUtil.dipToPixel(mTop);
            mBottom = DisplayUtil.dipToPixel(mBottom);

        }

        // Margins are applied only once the host view exists; otherwise the computed values wait
        // for a later bindStyle.
        if (mHost != null) {
            applyStyle();
        }
    }

    /**
     * Logs "traceId_logKey" through UTLog.pageButtonClick; the flag is set only after logging, so
     * a call made while either part is empty lets a later call try again. The base exposedLogKey
     * returns null, so nothing is logged unless a subclass supplies a key.
     */
    public void exposeComponent() {
        if (mRocComponent != null) {
            if (!isExposed()) {
                String traceId = traceId();
                String logKey = exposedLogKey();
                if (!TextUtils.isEmpty(traceId) && !TextUtils.isEmpty(logKey)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(traceId).append('_').append(exposedLogKey());
                    UTLog.pageButtonClick(builder.toString());
                    isExposed(true);
                }
            }
        }
    }

    protected void isExposed(boolean isExposed) {
        this.isExposed = isExposed;
    }

    protected boolean isExposed() {
        return isExposed;
    }

    /**
     * Assumes mRocComponent is non-null, which exposeComponent checks before calling.
     */
    protected String traceId() {
        Object style = mRocComponent.getStyle();
        if (style != null && style instanceof Map) {
            return (String) ((Map) style).get("traceLogId");
        }
        return null;
    }

    protected String exposedLogKey() {
        return null;
    }

    /**
     * Only margin-type layout params are touched; left and right margins are kept, and top and
     * bottom are overwritten only when they differ from mTop and mBottom.
     */
    protected void applyStyle() {
        ViewGroup.LayoutParams layoutParams = mHost.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int left = marginLayoutParams.leftMargin;
            int right = marginLayoutParams.rightMargin;
            int top = marginLayoutParams.topMargin;
            int bottom = marginLayoutParams.bottomMargin;
            if (top != mTop || bottom != mBottom) {
                marginLayoutParams.setMargins(left, mTop, right, mBottom);
            }
        }
    }
}
