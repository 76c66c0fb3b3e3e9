/*
 * Editor module whose UI lives in an EditorFragment. The fragment is built once by the subclass's
 * createFragment and bound back to this module. Enter and hide animations default to none. commit
 * and rollback are passed on to the fragment, creating it first if needed.
 */
package com.taobao.taopai.container.edit.module.show.fragment;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.module.EditorModule;

import org.json.JSONObject;

public abstract class FragmentEditorModule extends EditorModule {

    public FragmentEditorModule(JSONObject moduleConf) {
        super(moduleConf);
    }

    private EditorFragment mFragment;

    public final EditorFragment getFragment() {
        // Lazy creation means the first caller of getFragment, commit or rollback builds the
        // fragment, and later calls reuse it.
        if (mFragment == null) {
            mFragment = createFragment();
            mFragment.setEditorModule(this);
        }

        return mFragment;
    }

    protected abstract EditorFragment createFragment();

    public Animation getEnterAnimation() {
        return null;
    }

    public Animation getHideAnimation() {
        return null;
    }

    public final long getEnterDuration() {
        Animation animation = getEnterAnimation();
        // With no animation the duration is 0; an enter animation built with a 300 ms duration
        // gives 300.
        return animation == null ? 0 : animation.getDuration();
    }

    public final long getHideDuration() {
        Animation animation = getHideAnimation();
        return animation == null ? 0 : animation.getDuration();
    }

    /**
     * Null by default, meaning the module proposes no size for the given view dimensions.
     */
    public Size getCandidateSize(int viewWidth, int viewHeight) {
        return null;
    }

    @Override
    public void commit() {
        getFragment().commit();
    }

    @Override
    public void rollback() {
        getFragment().rollback();
    }
}
