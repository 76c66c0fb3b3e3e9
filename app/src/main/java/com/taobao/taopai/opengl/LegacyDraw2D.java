// Stand-in for the Taopai short-video SDK class com.taobao.taopai.opengl.LegacyDraw2D, beside the legacy Draw2DContext it
// drives: the Draw2D of the legacy drawer. Its contexts are the tree's Draw2DContext on the app's assets, and its
// parameter sets are that context's (one image: target, size and textures; source and destination rectangles). The
// output layout is the context's (doSetOutputLayout), not the parameter set's.
package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.graphics.opengl.Draw2D;

import java.nio.ByteBuffer;

public class LegacyDraw2D implements Draw2D {
    private final AssetManager assets;

    public LegacyDraw2D(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public ByteBuffer createParameterSet() {
        return Draw2DContext.createParameterSet();
    }

    @Override
    public Draw2DContext createContext() {
        return new Draw2DContext(assets);
    }

    @Override
    public void setOutputLayout(ByteBuffer parameterSet, int layout, int width, int height, ColorDescription colorDescription) {
    }

    @Override
    public void setSrcRect(ByteBuffer parameterSet, float left, float top, float right, float bottom) {
        Draw2DContext.setSrcRect(parameterSet, left, top, right, bottom);
    }

    @Override
    public void setDstRect(ByteBuffer parameterSet, float left, float top, float right, float bottom) {
        Draw2DContext.setDstRect(parameterSet, left, top, right, bottom);
    }

    @Override
    public void setImageLayout(ByteBuffer parameterSet, int index, int target, int width, int height, ColorDescription colorDescription) {
        Draw2DContext.setImage(parameterSet, target, width, height);
    }

    @Override
    public void setImageTexture(ByteBuffer parameterSet, int index, int texture, float[] transform) {
        Draw2DContext.setImageTexture(parameterSet, index, texture, transform);
    }
}
