package com.taobao.taopai.container.record.module;

import android.content.Intent;

import com.taobao.taopai.media.task.SequenceBuilder;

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

    /**
     * A capture state changed (name and value); modules with fragments pass it on.
     */
    public void updateState(String key, Object value) {
        // for override
    }

    /**
     * The recording is complete; modules with fragments pass the sequence on.
     */
    public void complete(SequenceBuilder data) {
        // for override
    }

    public final String getModuleName() {
        return mModuleName;
    }

    public void destroy() {

    }
}
