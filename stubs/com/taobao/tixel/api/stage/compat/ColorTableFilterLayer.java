// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.stage.compat.ColorTableFilterLayer: the colour-table (LUT) filter layer.
package com.taobao.tixel.api.stage.compat;

public interface ColorTableFilterLayer extends Layer {
    void setEnabled(boolean enabled);

    void setColorTablePath(String path);
}
