/*
 * Routes add and remove requests for GPU views and plain Android views to two containers. Either
 * container may be unset, and calls for an unset container do nothing. Android views go into the
 * NativeView's first child, which the casts require to be a ViewGroup. The one-argument add
 * methods use WRAP_CONTENT for both dimensions.
 */
package com.taobao.gpuviewx.view.attach;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.gpuviewx.view.GPUView;
import com.taobao.gpuviewx.view.GPUViewGroup;
import com.taobao.gpuviewx.view.nativeview.NativeView;

public class AttachContainer implements IAttachContainer {
    private NativeView mNativeViewContainer;
    private GPUViewGroup mGPUViewContainer;

    /**
     * Both containers stay null until the setters are called, so every add and remove does nothing
     * until then.
     */
    public AttachContainer() {
    }

    public AttachContainer(NativeView nativeViewContainer, GPUViewGroup gpuViewContainer) {
        mNativeViewContainer = nativeViewContainer;
        mGPUViewContainer = gpuViewContainer;
    }

    public void setNativeView(NativeView nativeView) {
        mNativeViewContainer = nativeView;
    }

    public void setGPUView(GPUViewGroup GPUView) {
        mGPUViewContainer = GPUView;
    }

    public NativeView getNativeView() {
        return mNativeViewContainer;
    }

    @Override
    public void addGPUView(GPUView view) {
        addGPUView(view, new GPUViewGroup.LayoutParameter(GPUViewGroup.LayoutParameter.WRAP_CONTENT
                , GPUViewGroup.LayoutParameter.WRAP_CONTENT));
    }

    @Override
    public void addGPUView(GPUView view, GPUViewGroup.LayoutParameter layoutParams) {
        // The view is appended at the end of the GPU container, so it draws on top of the existing
        // children.
        if (mGPUViewContainer != null) {
            mGPUViewContainer.addView(view, layoutParams);
        }
    }

    @Override
    public void removeGPUView(GPUView view) {
        if (mGPUViewContainer != null) {
            mGPUViewContainer.removeView(view);
        }
    }

    @Override
    public void addNativeView(View view) {
        addNativeView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addNativeView(View view, ViewGroup.LayoutParams layoutParams) {
        // Assumes the NativeView already has a first child and that it is a ViewGroup; otherwise
        // the cast throws.
        if (mNativeViewContainer != null) {
            ((ViewGroup)mNativeViewContainer.getChildAt(0)).addView(view, layoutParams);
        }
    }

    @Override
    public void removeNativeView(View view) {
        if (mNativeViewContainer != null) {
            ((ViewGroup)mNativeViewContainer.getChildAt(0)).removeView(view);
        }
    }

}
