/*
 * Contract for a stage compositor: pause, resume and close for its lifecycle, extension lookup by
 * class, render listeners, a shard mask of policy flags, and a beauty toggle, plus several
 * deprecated setup methods.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.tixel.api.stage.Extension;

import java.io.Closeable;

public interface Compositor extends Closeable
{
    void onPause();

    void onResume();

    void setInvalidate();

    @Override
    void close();

    @Deprecated
    void setVideoFrame(int width, int height);

    /**
     * Configure the video capture and display transforms
     */
    @Deprecated
    void setVideoTransform(int inputWidth, int inputHeight, int orientation, boolean flipX, float[] mat);

    @Deprecated
    Composition0 getComposition();

    /**
     * @return the extension of the given type
     */
    <T extends Extension> T getExtension(Class<T> clazz);

    void setFrameRenderListener(IFrameRenderListener renderListener);

    /**
     * The mask holds bit flags of the kind CompositorPolicySupport decodes.
     */
    void setShardMask(int shardMask);

    void setMaterialRenderListener(IMaterialRenderListener renderListener);

    void setRenderListener(IRenderListener listener);

    void setBeautyEnable(boolean flag);
}
