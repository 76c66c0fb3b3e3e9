/*
 * Base fragment that draws a FragmentEditorModule. FragmentEditorModule.getFragment injects the
 * module through setEditorModule. The module then supplies this fragment's enter and exit
 * animations. commit and rollback are empty hooks that the module forwards to and subclasses
 * override.
 */
package com.taobao.taopai.container.edit.module.show.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.common.ObjectLocator;

public class EditorFragment<T extends FragmentEditorModule> extends Fragment {

    protected T mEditorModule;

    public final void setEditorModule(T module) {
        mEditorModule = module;
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // mEditorModule must be set before the fragment manager asks for an animation, or this
        // dereferences null.
        return enter ? mEditorModule.getEnterAnimation() : mEditorModule.getHideAnimation();
    }

    protected final EditorComponent getComponent() {
        // The host activity must implement ObjectLocator, otherwise the cast throws; the component
        // is located with a null key.
        return ((ObjectLocator<?>) getActivity()).locate(null, EditorComponent.class);
    }

    public void commit() {

    }

    public void rollback() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
