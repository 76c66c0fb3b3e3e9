/*
 * Roc UI component that shows a blank header: it declares FilterComponentData as its data type,
 * inflates a fixed blank layout, and binds data only through the base class.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.emptyheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.FilterComponentData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EmptyHeaderComponent extends RocUIComponent<FilterComponentData> {
    static {
        ReportUtil.addClassCallTime(2009240679);
    }

    public EmptyHeaderComponent(Context context) {
        super(context);
    }

    @Override
    public Class<FilterComponentData> getTransferClass() {
        return FilterComponentData.class;
    }

    @Override
    public View createView() {
        // Inflating with a null parent and no attachment returns the layout root on its own, so
        // the root's layout_ attributes are not applied at this point.
        return LayoutInflater.from(mContext).inflate(R.layout.ak_blank_header_component_layout,null,false);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
    }
}
