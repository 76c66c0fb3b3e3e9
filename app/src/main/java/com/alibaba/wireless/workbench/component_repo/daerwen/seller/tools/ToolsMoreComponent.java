/*
 * Shows a single "more tools" entry: on each data binding it fills the icon, title and subtitle
 * from a content object, with #333333 as the default color for both texts, and makes the container
 * open content.linkUrl tagged with the component's SPM value.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

public class ToolsMoreComponent extends ABaseDaerwenComponent {

    public ToolsMoreComponent(Context context) {
        super(context);
    }


    @Override
    protected View createView() {
        return View.inflate(mContext.getApplicationContext(), R.layout.workbench_daerwen_tools_more, null);
    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding dataBinding) {
        // Every key carries the content. prefix, so the fields must sit in a nested content object
        // of the bound data.
        dataBinding.bindImage(getView(), R.id.icon, "content.imageUrl");

        dataBinding.bindText(getView(), R.id.txt_title, "content.mainTitle");
        dataBinding.bindTextColor(getView(), R.id.txt_title, "content.mainTitleColor", Color.parseColor("#333333"));

        dataBinding.bindText(getView(), R.id.txt_desc, "content.subTitle");
        dataBinding.bindTextColor(getView(), R.id.txt_desc, "content.subTitleColor", Color.parseColor("#333333"));

        dataBinding.bindLink(getView(), R.id.lay_container, "content.linkUrl", getSpmc());
    }

}
