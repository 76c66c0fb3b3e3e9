/*
 * Base for recording-layer customizers: a subclass builds capture modules by name in
 * onCreateModule, and getModule caches each non-null result in mModules so later lookups reuse it.
 * A subclass such as DefaultMediaCapCustomizer passes mRecorderModel and mMediaEditorSession into
 * new modules, so both setters need to run before the first getModule. showModule remembers the
 * displayed module only weakly, and activity results, state updates and record completion are
 * forwarded to it while it is still reachable. destroy tears down every cached module, empties the
 * cache and then calls the onDestroy hook.
 */
package com.taobao.taopai.custom.api.record;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 代表着录制层
 */
public abstract class MediaCaptureCustomizer extends TaopaiCustomizer {

    protected RecorderModel mRecorderModel;

    protected MediaEditorSession mMediaEditorSession;

    protected final HashMap<String, IMediaCaptureModule> mModules = new HashMap<>();

    /**
     * Weak, so this customizer does not keep a shown module alive; once the module is collected,
     * every forwarding method silently does nothing.
     */
    private WeakReference<IMediaCaptureModule> mCurrentShowModule;

    /**
     * 录制层主模块
     */
    public static final String NAME_HUB = "customizer_hub";

    @Override
    public int getTargetFeature() {
        return 1;
    }

    public void destroy() {
        //销毁module
        for (IMediaCaptureModule module : mModules.values()) {
            module.destroy();
        }
        // Clearing after destroying means a later getModule call builds a fresh module through
        // onCreateModule instead of returning a destroyed one.
        mModules.clear();
        onDestroy();
    }

    protected void onDestroy() {

    }

    public final void setReocrdModule(RecorderModel module) {
        this.mRecorderModel = module;
    }

    public final void setMediaEditorSession(MediaEditorSession editorSession) {
        this.mMediaEditorSession = editorSession;
    }

    @Deprecated
    public final void pageEnter() {
        onPageEnter();
    }

    protected abstract void onPageEnter();

    public final void closeModule(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Forgets the shown module only when the names match; the module is not destroyed and
        // stays in mModules. If the referent has already been collected, the stale weak reference
        // is left in place.
        if (mCurrentShowModule != null) {
            IMediaCaptureModule currentModule = mCurrentShowModule.get();
            if (currentModule == null) {
                return;
            }

            if (TextUtils.equals(name, currentModule.getModuleName())) {
                mCurrentShowModule = null;
            }
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentShowModule != null) {
            IMediaCaptureModule currentModule = mCurrentShowModule.get();
            if (currentModule != null) {
                currentModule.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public final void showModule(IMediaCaptureModule module) {
        // Replaces any previously shown module; nothing checks that the module came from getModule
        // or is held in mModules.
        mCurrentShowModule = new WeakReference<>(module);
        onShowModule(module);
    }

    protected void onShowModule(IMediaCaptureModule module) {

    }

    @Deprecated
    public final void updateCaptureState(String name, Object value) {
        if (mCurrentShowModule != null) {
            IMediaCaptureModule currentModule = mCurrentShowModule.get();
            if (currentModule != null) {
                currentModule.updateState(name, value);
            }
        }
        // The hook runs even when no module is showing or the shown one has been collected.
        onCaptureStateChanged(name, value);
    }

    protected void onCaptureStateChanged(String name, Object value) {

    }

    @Deprecated
    public final void changeCaptureMode(String mode) {
        onCaptureModeChanged(mode);
    }

    protected void onCaptureModeChanged(String mode) {

    }

    @Deprecated
    public final void recordComplete(SequenceBuilder builder) {

        if (mCurrentShowModule != null) {
            IMediaCaptureModule currentModule = mCurrentShowModule.get();
            if (currentModule != null) {
                currentModule.complete(builder);
            }
        }
    }

    public final IMediaCaptureModule getModule(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        IMediaCaptureModule module;
        // A null result is not cached, so for an unknown name onCreateModule is asked again on
        // every call and null is returned each time.
        if (!mModules.containsKey(name)) {
            module = onCreateModule(name);
            if (module != null) {
                mModules.put(name, module);
            }
        } else {
            module = mModules.get(name);
        }

        return module;
    }


    public abstract IMediaCaptureModule onCreateModule(String name);

    public abstract List<IPlugin> getCustomPlugins();

}
