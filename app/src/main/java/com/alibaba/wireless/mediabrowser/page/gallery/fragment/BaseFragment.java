/*
 * Gives subclasses a view inflated from the layout id they return from getLayoutResId, so a
 * subclass only names its layout; onCreateView is final, so subclasses cannot replace that step.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class BaseFragment extends Fragment {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // When the static hook supports id "1", it builds the view instead and no layout is
            // inflated.
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    /**
     * 布局文件资源 id
     */
    public abstract int getLayoutResId();
}
