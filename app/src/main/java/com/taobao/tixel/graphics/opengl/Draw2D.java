// Stand-in for the Tixel media SDK interface com.taobao.tixel.graphics.opengl.Draw2D, beside the ColorDescription it
// takes: a 2D drawer of textures. It makes drawing contexts and fills the parameter sets (output layout, source and
// destination rectangles, image layout and textures) that a context draws with.
package com.taobao.tixel.graphics.opengl;

import com.taobao.tixel.graphics.color.ColorDescription;

import java.nio.ByteBuffer;

public interface Draw2D {
    ByteBuffer createParameterSet();

    Draw2DContext createContext();

    void setOutputLayout(ByteBuffer parameterSet, int layout, int width, int height, ColorDescription colorDescription);

    void setSrcRect(ByteBuffer parameterSet, float left, float top, float right, float bottom);

    void setDstRect(ByteBuffer parameterSet, float left, float top, float right, float bottom);

    void setImageLayout(ByteBuffer parameterSet, int index, int target, int width, int height, ColorDescription colorDescription);

    void setImageTexture(ByteBuffer parameterSet, int index, int texture, float[] transform);
}
