package com.taobao.taopai.container.record.module;

import android.content.Intent;

/**
 * 插件式开发的一种插件模块，
 */
public abstract class IMediaCaptureModule {

    /**
     * 模块名称
     */
    protected String mModuleName;

    /**
     * Does nothing by default; MediaCaptureModule overrides this as final and forwards the result
     * to its hub fragment.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // for override
    }

    public final String getModuleName() {
        return mModuleName;
    }

    public void destroy() {

    }
}
