/*
 * Base for capture modules that show up to two fragments: one overlaid on the video and one placed
 * inside the content area. Each is created once by its subclass hook, linked back to the module
 * and cached, and it is given mBundle as its arguments every time its getter is called. State
 * updates, completion and activity results go to whichever fragments exist, the overlay first.
 * closeModule finishes both and sends the close command to the editor session, while destroy only
 * forgets them.
 */
package com.taobao.taopai.container.record.module;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class MediaCaptureToolModule extends IMediaCaptureModule {

    public final static String ACTION_SHOW_ENTRANCE = "action_show_entrance";
    public final static String ACTION_HIDE_ENTRANCE = "action_hide_entrance";

    public final TaopaiParams taopaiParams;
    public MediaEditorSession editorSession;

    /**
     * 作为参数传给子Fragment
     */
    public Bundle mBundle;

    /**
     * Both stay null until their getter first runs, and again after destroy or closeModule.
     */
    private MediaCaptureToolFragment mOverlayFragment;
    private MediaCaptureToolFragment mInsideFragment;

    public MediaCaptureToolModule(String moduleName,
                                  TaopaiParams taopaiParams,
                                  MediaEditorSession editorSession) {
        mModuleName = moduleName;
        this.taopaiParams = taopaiParams;
        this.editorSession = editorSession;
    }


    @Override
    public final void destroy() {
        // The fragments are forgotten without being finished; closeModule is what removes them.
        mOverlayFragment = null;
        mInsideFragment = null;
        onDestroy();
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOverlayFragment != null) {
            mOverlayFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mInsideFragment != null) {
            mInsideFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void updateState(String key, Object value) {
        if (mOverlayFragment != null) {
            mOverlayFragment.onStateUpdated(key, value);
        }
        if (mInsideFragment != null) {
            mInsideFragment.onStateUpdated(key, value);
        }
    }

    @Override
    public final void complete(SequenceBuilder data) {
        if (mOverlayFragment != null) {
            mOverlayFragment.complete(data);
        }
        if (mInsideFragment != null) {
            mInsideFragment.complete(data);
        }
    }

    protected void onDestroy() {
    }

    /**
     * 通过这个函数关闭这个模块，卸载本模块创建的Fragment
     */
    public final void closeModule() {
        if (mOverlayFragment != null) {
            mOverlayFragment.finish();
            mOverlayFragment = null;
        }
        if (mInsideFragment != null) {
            mInsideFragment.finish();
            mInsideFragment = null;
        }
        // The command is sent even when neither fragment was created.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "closeCustomModule");
        map.put("module_name", mModuleName);
        editorSession.runCommand("plugin_module", map);
    }

    /**
     * A fragment is created only on the first call, but its arguments are replaced from mBundle on
     * every call, so setBundle must come before the getter. setArguments is called on the result,
     * so createOverlayFragment has to return a fragment before this is used.
     */
    public final MediaCaptureToolFragment getOverlayFragment() {
        if (mOverlayFragment == null) {
            mOverlayFragment = createOverlayFragment();
            if (mOverlayFragment != null) {
                mOverlayFragment.setModule(this);
            }
        }
        mOverlayFragment.setArguments(mBundle);
        return mOverlayFragment;
    }

    /**
     * This works like getOverlayFragment: it is created once, its arguments are reset from mBundle
     * on every call, and createInsideContentFragment must return a fragment.
     */
    public final MediaCaptureToolFragment getInsideContentFragment() {
        if (mInsideFragment == null) {
            mInsideFragment = createInsideContentFragment();
            if (mInsideFragment != null) {
                mInsideFragment.setModule(this);
            }
        }
        mInsideFragment.setArguments(mBundle);
        return mInsideFragment;
    }

    /**
     * 创建要覆盖在视频上的Fragment
     */
    protected MediaCaptureToolFragment createOverlayFragment() {
        return null;
    }

    /**
     * 创建插入到内容区但不影响内容区大小的Fragment
     */
    protected MediaCaptureToolFragment createInsideContentFragment() {
        return null;
    }

}
