/*
 * An object that places its own views into a given container layer.
 */
package com.taobao.gpuviewx.view.attach;

/**
 * 用于给View添加附属的GPUView;
 */
public interface IAttachment {

    void attachToLayer(IAttachContainer container);

    void detachFromLayer(IAttachContainer container);
}
