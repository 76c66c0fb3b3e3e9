/*
 * Clickable entry on the search result page that asks FilterManager to update the search
 * parameters with uniqfield set to pic_tag_id. Only createView is overridden, so the entry binds
 * no data: it inflates a fixed layout and installs the click handler.
 */
package com.alibaba.wireless.search.dynamic.component.list.merge_supplier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.dynamic.data.FilterManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

/**
 * 搜索结果页的合并供应商商品入口
 */

public class MergeSupplierComponent extends RocUIComponent {
    static {
        ReportUtil.addClassCallTime(-1670379747);
    }

    public MergeSupplierComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.v8_search_merge_supplier_component, null);
        // Layout params are set here because inflating with a null parent drops the root's params
        // from the XML. Setting them makes the entry fill the width and wrap its height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterManager.getInstance().updateSearchParam(mHost.getContext(), new HashMap<String, String>(1) {
                    {
                        put("uniqfield", "pic_tag_id");
                    }
                });
            }
        });
        return view;
    }
}
