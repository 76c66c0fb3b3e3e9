/*
 * Page-info adapter whose title, icon and instance-id callbacks all have empty bodies, so calls
 * through it have no effect.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;

import com.alibaba.aliweex.adapter.ITBPageInfoModuleAdapter;

public class AliWXPageInfoModule implements ITBPageInfoModuleAdapter {
    @Override
    public void setTitle(Context activity, String title) {

    }
    @Override
    public void setIcon(Context activity, String icon) {

    }

    @Override
    public void setInstanceId(String instanceId) {

    }
}
