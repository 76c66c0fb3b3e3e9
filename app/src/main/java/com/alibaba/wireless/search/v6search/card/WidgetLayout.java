/*
 * Hosts at most one marketing widget. setWidgetData asks WidgetFactory for a widget matching the
 * model's type, adds the widget's view at full width and wrapped height, then binds the model.
 * Detaching from the window destroys the widget and clears the slot, so the next setWidgetData
 * call starts fresh.
 */
package com.alibaba.wireless.search.v6search.card;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.search.v6search.card.model.SearchWidgetModel;
import com.alibaba.wireless.search.v6search.card.widget.SearchMarketingWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 承载营销widget的容器布局
 */
public class WidgetLayout extends FrameLayout {

    static {
        ReportUtil.addClassCallTime(662854557);
    }

    public WidgetLayout(@NonNull Context context) {
        super(context);
    }

    public WidgetLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stays non-null from the first successful factory lookup until the layout is detached, and
     * while set it blocks every further setWidgetData call.
     */
    private SearchMarketingWidget mWidgetComponent;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onDestroyView releases the widget's context reference; the child view it added stays in
        // this layout.
        if (mWidgetComponent != null){
            mWidgetComponent.onDestroyView();
            mWidgetComponent = null;
        }

    }

    /**
     * 设置营销的数据
     *
     * @param model
     */
    public void setWidgetData(SearchWidgetModel model) {
        if (model == null){
            return;
        }

        // A later model is ignored while a widget exists: data is neither rebound nor replaced
        // until detach resets the field.
        if (mWidgetComponent != null){
            return;
        }

        // 根据类型拿到组件
        mWidgetComponent = WidgetFactory.getComponent(model.getType());
        if (mWidgetComponent == null){
            return;
        }

        View componentView = mWidgetComponent.onViewCreate(this);
        // If the widget yields no view, the field stays set, so later calls also return early
        // until detach.
        if (componentView == null){
            return;
        }
        addView(componentView, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Data is bound after addView, so the widget's views are already in this layout when
        // bindData runs.
        mWidgetComponent.setData(model);
    }
}
