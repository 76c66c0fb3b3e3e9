/*
 * Abstract base for a pluggable module that serves the capture, video editor and image editor
 * interfaces at once, with a CustomFragment doing the actual work. Callers inject the editor
 * session, parameters, bundle and recorder model through chainable setters that only store
 * references. State updates, completion, commit, rollback, activity results and draft save and
 * restore are passed on to the fragment, which getFragment creates on first use. Enter and hide
 * durations are derived from the animation hooks, which by default return no animation.
 */
package com.taobao.taopai.container.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.media.task.SequenceBuilder;

/**
 * description：自定义模块
 */

public abstract class CustomModule implements IMediaCaptureModule, IVideoEditorModule, IImageEditorModule {
    /**
     * Created once by getFragment and reused afterwards; the fragment gets this module back
     * through setModule so it can ask it for animations.
     */
    private CustomFragment mFragment;
    private MediaEditorSession mEditorSession;
    private TaopaiParams mTaopaiParams;
    private Bundle mBundle;
    private RecorderModel mRecorderModel;

    /**
     * createFragment runs only on the first call and must return a non-null fragment, or the
     * setModule call throws.
     */
    public final CustomFragment getFragment() {
        if(mFragment == null) {
            mFragment = createFragment();
            mFragment.setModule(this);
        }
        return mFragment;
    }

    /**
     * Each setter returns this so calls can be chained, and only stores the reference for the
     * matching getter.
     */
    public final CustomModule setEditSession(MediaEditorSession editorSession) {
        mEditorSession = editorSession;
        return this;
    }

    public final CustomModule setTaopaiParameters(TaopaiParams taopaiParams) {
        mTaopaiParams = taopaiParams;
        return this;
    }

    public final CustomModule setBundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public final CustomModule setRecorderModel(RecorderModel model) {
        mRecorderModel = model;
        return this;
    }

    /**
     * Package-private, so only code in this package starts teardown; it just runs the onDestroy
     * hook.
     */
    void destroy() {
        onDestroy();
    }

    protected void onDestroy() {

    }

    protected abstract CustomFragment createFragment();

    /**
     * The default of null means the module proposes no size of its own.
     */
    public Size getCandidateSize(int screenWidth, int screenHeight) {
        return null;
    }

    /**
     * 可以通过模块保存事件/状态到编辑器，然后在下次进入编辑器时可以恢复模块
     *
     * @param state
     */
    @Override
    public void updateState(String moduleName, Object state) {
        // Like the other forwarding methods, this creates the fragment if it does not exist yet,
        // even before it is shown.
        getFragment().stateUpdated(moduleName, state);
    }

    @Override
    public void complete(SequenceBuilder builder) {
        getFragment().complete(builder);
    }

    @Override
    public void commit() {
        getFragment().commit();
    }

    @Override
    public void rollback() {
        getFragment().rollback();
    }

    public MediaEditorSession getEditorSession() {
        return mEditorSession;
    }

    public RecorderModel getRecorderModel() {
        return mRecorderModel;
    }

    public TaopaiParams getTaopaiParams() {
        return mTaopaiParams;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public Animation getEnterAnimation() {
        return null;
    }

    @Override
    public Animation getHideAnimation() {
        return null;
    }

    @Override
    public long getEnterDuration() {
        Animation enter = getEnterAnimation();
        if(enter == null) {
            return 0;
        }else {
            return enter.getDuration();
        }
    }

    @Override
    public long getHideDuration() {
        Animation hide = getHideAnimation();
        if(hide == null) {
            return 0;
        }else {
            return hide.getDuration();
        }
    }

    @Override
    public void merge(int type, Context context, int width, int height, Object layerPlugin, ImageMergeCallback callback) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void saveDraft(DraftHelperV2 draftHelperV2) {
        getFragment().saveDraft(draftHelperV2);
    }

    @Override
    public void restoreDraft(int seq, Object object) {
        getFragment().restoreDraft(seq, object);
    }
}
