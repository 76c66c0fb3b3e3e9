/*
 * Base for capture modules that own a single hub fragment. genHubFragment builds it through the
 * createHubFragment hook and links it back to the module. Activity results are then forwarded to
 * it. closeModule finishes the fragment and asks the editor session to unload the module by name.
 * destroy only drops the reference before calling the onDestroy hook.
 */
package com.taobao.taopai.container.record.module;

import android.content.Intent;
import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;

import java.util.HashMap;
import java.util.Map;

public abstract class MediaCaptureModule extends IMediaCaptureModule {

    public final TaopaiParams taopaiParams;
    public RecorderModel recorderModel;
    public MediaEditorSession editorSession;
    public View instructionFooterLayout;
    public View instructionHeaderLayout;
    private MediaCaptureToolFragment mHubFragment;

    public MediaCaptureModule(String moduleName,
                              TaopaiParams taopaiParams,
                              RecorderModel recorderModel,
                              MediaEditorSession editorSession,
                              View instructionHeaderLayout,
                              View instructionFooterLayout) {
        mModuleName = moduleName;
        this.taopaiParams = taopaiParams;
        this.recorderModel = recorderModel;
        this.editorSession = editorSession;
        this.instructionHeaderLayout = instructionHeaderLayout;
        this.instructionFooterLayout = instructionFooterLayout;
    }

    /**
     * This forgets the fragment without finishing it; closeModule is what removes it. Subclasses
     * add cleanup through onDestroy, since this method is final.
     */
    @Override
    public final void destroy() {
        mHubFragment = null;
        onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHubFragment != null) {
            mHubFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onDestroy() {
    }

    /**
     * 通过这个函数关闭这个模块，卸载本模块创建的Fragment
     */
    public final void closeModule() {
        if (mHubFragment != null) {
            mHubFragment.finish();
            mHubFragment = null;
        }
        // The close command is sent even when no hub fragment was ever created.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "closeCustomModule");
        map.put("module_name", mModuleName);
        editorSession.runCommand("plugin_module", map);
    }

    /**
     * Each call builds a new fragment and replaces the stored one. With the default
     * createHubFragment the result is null.
     */
    public final MediaCaptureToolFragment genHubFragment() {
        mHubFragment = createHubFragment();
        if (mHubFragment != null) {
            mHubFragment.setModule(this);
        }
        return mHubFragment;
    }

    public final MediaCaptureToolFragment getHubFragment() {
        return mHubFragment;
    }

    /**
     * 创建主界面Fragment
     */
    protected MediaCaptureToolFragment createHubFragment() {
        return null;
    }

}
