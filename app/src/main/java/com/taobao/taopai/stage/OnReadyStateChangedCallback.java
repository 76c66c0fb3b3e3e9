package com.taobao.taopai.stage;

/**
 * Told by an image host (e.g. {@link SurfaceTextureImageHost}) when its image becomes ready or
 * stops being ready; the sender is the host.
 */
public interface OnReadyStateChangedCallback {

    void onReadyStateChanged(Object sender);
}
