/*
 * Base class for search marketing widgets. onViewCreate inflates the subclass layout and passes
 * its root to onCreateView, setData stores the model and then calls bindData, and onDestroyView
 * drops the context. onViewCreate must run before onDestroyView, because mContextRef is only
 * assigned there.
 */
package com.alibaba.wireless.search.v6search.card.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.search.v6search.card.model.SearchWidgetModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

/**
 * 搜索中的营销组件
 * 继承此类即可拿到相关的生命周期
 */
public abstract class SearchMarketingWidget {

    static {
        ReportUtil.addClassCallTime(1535743622);
    }

    protected SearchWidgetModel mWidgetModel;
    /**
     * The context is held weakly, so getContext returns null once it has been cleared or
     * collected.
     */
    private WeakReference<Context> mContextRef;


    /**
     * 用于创建View
     */
    public View onViewCreate(ViewGroup parent) {
        mContextRef = new WeakReference<>(parent.getContext());
        // With attachToRoot false, the parent only supplies layout params, and the caller adds the
        // view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(), parent, false);

        onCreateView(view);

        return view;
    }

    protected abstract void onCreateView(View view);

    /**
     * 获取布局资源id
     */
    public abstract int getItemLayoutId();


    /**
     * 用于绑定数据
     *
     * @param model 相关的数据
     */
    public void setData(SearchWidgetModel model){
        // The model is stored before bindData, so subclass code and its listeners can read
        // mWidgetModel during and after binding.
        mWidgetModel = model;

        bindData(model);
    }

    protected abstract void bindData(SearchWidgetModel model);

    /**
     * 销毁widget
     */
    public void onDestroyView() {
        mContextRef.clear();
    }

    public Context getContext() {
        if (mContextRef != null) {
            Context context = mContextRef.get();
            if (context != null) {
                return context;
            }
        }

        return null;
    }
}
