/*
 * A layer that takes GPU views and Android views; the one-argument add methods leave the layout
 * parameters to the implementation.
 */
package com.taobao.gpuviewx.view.attach;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.gpuviewx.view.GPUView;
import com.taobao.gpuviewx.view.GPUViewGroup;

public interface IAttachContainer {
    void addGPUView(GPUView view);

    void addGPUView(GPUView view, GPUViewGroup.LayoutParameter layoutParams);

    void removeGPUView(GPUView view);

    void addNativeView(View view);

    void addNativeView(View view, ViewGroup.LayoutParams layoutParams);

    void removeNativeView(View view);
}
