/*
 * Binds a "data" attribute by passing the raw view-model value straight to the ShowcaseTagView's
 * view holder. Each sync hands over whatever value is there, with no null or type check.
 */
package com.alibaba.wireless.launch.widget;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;

public class ShowcaseTagViewSync extends ViewSync{
    /**
     * This override only delegates to the parent and adds no behaviour.
     */
    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        super.onCreateView(event, bindContext);
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("data", new ISyncToView() {
            @Override
            public void syncToView(View view, String attr, IViewModel vm, Object target) {
                ShowcaseTagView showcaseTagView = (ShowcaseTagView) view;
                Object value = AttributeUtil.getAttrValue(attr, vm);
                // The value is handed over as is, even when it is null, so the holder's bindData
                // must handle that case.
                showcaseTagView.getViewHolder().bindData(value);
            }
        });
    }
}
