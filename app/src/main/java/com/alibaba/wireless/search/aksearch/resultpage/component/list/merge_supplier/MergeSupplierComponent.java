/*
 * Renders a full-width list entry that, when tapped, asks the shared FilterManager to rerun the
 * search for the current tab with uniqfield set to pic_tag_id. The tab code is read at tap time,
 * not when the view is built.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.list.merge_supplier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;

import java.util.HashMap;

public class MergeSupplierComponent extends RocUIComponent {
    /**
     * 构造方法
     */
    public MergeSupplierComponent(Context ctx) {
        super(ctx);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.v8_search_merge_supplier_component, null);
        // Inflating with a null parent drops the root's own layout attributes, so width and height
        // are set here by hand: match parent, wrap content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterManager.getInstance().updateSearchParam(FilterManager.getInstance().getTabCode(), new HashMap<String, String>(1){{
                    put("uniqfield", "pic_tag_id");
                }});
            }
        });

        return view;
    }
}
