/*
 * Collects animation bindings and applies them to a view tree in the order they were added. The
 * shared animate binding factory creates each binding, either from a view id, ease type, duration
 * and optional listener, or from a JSON string. The bind methods return this so calls can be
 * chained.
 */
package com.alibaba.wireless.library.ioc.mvc.binder;

import android.view.View;

import com.alibaba.wireless.library.ioc.mvc.ROCBuilder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCAnimateBinding;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseType;
import com.alibaba.wireless.mvvm.anim.listener.AnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnimateBinder {

    private List<IROCAnimateBinding> mAnimateBindings = new ArrayList<IROCAnimateBinding>();

    public AnimateBinder bind(EaseType ease, int dur) {
        // These shorter overloads fill in -1 as the view id and null as the listener where none is
        // given, then delegate to the four-argument form.
        return bind(-1, ease, dur, null);
    }

    public AnimateBinder bind(final int viewId, EaseType ease, int dur) {
        return bind(viewId, ease, dur, null);
    }

    public AnimateBinder bind(EaseType ease, int dur, AnimationAdapter animationAdapter) {
        return bind(-1, ease, dur, animationAdapter);
    }

    public AnimateBinder bind(final int viewId, EaseType ease, int dur,
                              AnimationAdapter animationAdapter) {
        IROCAnimateBinding binding = ROCBuilder.instance().getAnimateBindingFactory()
                .create(viewId, ease, dur,animationAdapter);
        mAnimateBindings.add(binding);
        return this;
    }

    public AnimateBinder bind(String animJson) {
        IROCAnimateBinding binding = ROCBuilder.instance().getAnimateBindingFactory()
                .create(animJson);
        mAnimateBindings.add(binding);
        return this;
    }

    public AnimateBinder updateAnimById(int viewId,EaseType ease){
        // Changes only the first binding whose id matches; with no match nothing changes, and
        // bindings created without an id match viewId -1.
        for (IROCAnimateBinding binding: mAnimateBindings){
            if (binding.getViewId() == viewId){
                binding.changeAnim(ease);
                break;
            }
        }
        return this;
    }

    public void updateAllAnimate(View root) {
        for (IROCAnimateBinding binding : mAnimateBindings) {
            // Each binding applies its animation to the views it finds under root.
            binding.bindAnim(root);
        }
    }

    public void release() {
        // release nulls the list, so no bind or update call may follow it; the null check makes a
        // second release do nothing.
        if (mAnimateBindings != null) {
            mAnimateBindings.clear();
            mAnimateBindings = null;
        }
    }

}
