/*
 * Capture module for the hub. It passes its name, params, recorder model, editor session and
 * instruction views unchanged to MediaCaptureModule and supplies HubFragment as its UI;
 * HubFragment reads those same values back from the module when its view is created.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub;

import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.record.module.MediaCaptureModule;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;

public class HubModule extends MediaCaptureModule {

    public HubModule(String name, TaopaiParams params, RecorderModel recorderModel, MediaEditorSession editorSession, View instructionHeaderLayout, View instructionFooterLayout) {
        super(name, params, recorderModel, editorSession, instructionHeaderLayout, instructionFooterLayout);
    }

    @Override
    protected MediaCaptureToolFragment createHubFragment() {
        return new HubFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
