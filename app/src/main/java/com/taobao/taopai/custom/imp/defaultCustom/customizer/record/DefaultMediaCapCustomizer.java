/*
 * Default recording customizer that knows a single module: asking for NAME_HUB builds a HubModule
 * from taopaiParams, the recorder model, the editor session and the instruction views stored by
 * setInstructionLayout. Every other name yields null, which the base class does not cache.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record;

import android.view.View;

import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.custom.api.record.MediaCaptureCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.HubModule;

import java.util.List;

public class DefaultMediaCapCustomizer extends MediaCaptureCustomizer {

    private View mInstructionHeaderLayout;
    private View mInstructionFooterLayout;

    @Override
    public String getName() {
        return null;
    }

    @Override
    protected void onPageEnter() {

    }

    @Override
    public IMediaCaptureModule onCreateModule(String name) {
        // A String switch throws on null, but the base getModule returns early for null or empty
        // names before calling this.
        switch (name) {
            case NAME_HUB:
                return new HubModule(name, taopaiParams, mRecorderModel, mMediaEditorSession, mInstructionHeaderLayout, mInstructionFooterLayout);
        }
        return null;
    }

    @Override
    protected void onInitialize() {

    }

    @Override
    protected void onShowModule(IMediaCaptureModule module) {
        super.onShowModule(module);
    }

    /**
     * Call this before the hub module is first created; the module receives the view references at
     * construction, so later calls here do not reach an existing module.
     */
    public void setInstructionLayout(View headerLayout, View footerLayout) {
        this.mInstructionHeaderLayout = headerLayout;
        this.mInstructionFooterLayout = footerLayout;
    }

    @Override
    public List<IPlugin> getCustomPlugins() {
        return null;
    }
}
