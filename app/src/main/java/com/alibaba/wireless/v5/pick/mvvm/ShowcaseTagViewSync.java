/*
 * Binds the "data" attribute of a view model to a ShowcaseTagView by handing the resolved value to
 * the view's holder. onCreateView only delegates to the base class.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.detail.widget.ShowcaseTagView;

public class ShowcaseTagViewSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent attrEvent, BindContext bindContext) {
        super.onCreateView(attrEvent, bindContext);
    }


    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("data", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpathString, IViewModel viewModel, Object value) {

                // The cast assumes the bound view really is a ShowcaseTagView, otherwise a
                // ClassCastException is thrown.
                ShowcaseTagView mShowTagView = (ShowcaseTagView) view;

                // The value is looked up again by xpath instead of using the value parameter. A
                // null result is passed on to bindData unchanged.
                Object attrValue = AttributeUtil.getAttrValue(xpathString, viewModel);

                mShowTagView.getViewHolder().bindData(attrValue);
            }

        });

    }
}
