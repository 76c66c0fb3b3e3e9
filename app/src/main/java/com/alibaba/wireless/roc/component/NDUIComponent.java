/*
 * Shows a component whose view is an NDRenderContainer. setRocComponent reads "templateUrl" from
 * the ComponentDO extra info and asks the container to render that URL. setData then forwards the
 * received string data to the container's updateData.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.roc.component.ui.NDRenderContainer;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.ToastUtil;

public class NDUIComponent extends RocUIComponent<StringComponentData>{

    private String mTemplateUrl;
    private NDRenderContainer mNDRenderContainer;

    public NDUIComponent(Context context) {
        super(context);
        getView();
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        // If any link in this chain is null, mTemplateUrl keeps its earlier value, which starts as
        // null.
        if(rocComponent != null && rocComponent.getComponentDO() != null && rocComponent.getComponentDO().getExtraInfo() != null){
            mTemplateUrl = rocComponent.getComponentDO().getExtraInfo().getString("templateUrl");
        }
        // Rendering runs even when no template URL was found.
        mNDRenderContainer.renderByUrl("", mTemplateUrl, null, null);
        ToastUtil.showToast("渲染nd 组件 url:" + mTemplateUrl);
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    @Override
    public void setData(Object data) throws Exception {
        super.setData(data);
        // mData is filled by super.setData as a StringComponentData (see getTransferClass); when
        // it is null, the container keeps its current data.
        if(mData != null){
            mNDRenderContainer.updateData(mData.getData());
        }
    }

    @Override
    protected View createView() {
        // setRocComponent and setData dereference this field, so the view must be created before
        // either runs.
        mNDRenderContainer = new NDRenderContainer(mContext);
        return mNDRenderContainer;
    }

}
