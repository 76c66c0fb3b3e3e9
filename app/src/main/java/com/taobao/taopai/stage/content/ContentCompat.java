// Stand-in for the Taopai short-video SDK class com.taobao.taopai.stage.content.ContentCompat, beside the tree's stage
// content classes, as it names the tree's ColorPaletteDescription: describes the default 64-level color palette (lookup
// table) image, 8 x 8 cells of 64 x 64 pixels from the top left: red along each cell's x, green along its y, blue
// from cell to cell.
package com.taobao.taopai.stage.content;

import com.taobao.tixel.content.image.ColorPaletteDescription;

public class ContentCompat {
    public ContentCompat() { }

    public static ColorPaletteDescription getDefaultColorPaletteDescription64() {
        ColorPaletteDescription desc = new ColorPaletteDescription();
        desc.levels = 64;
        desc.gridWidth = 8;
        desc.gridHeight = 8;
        desc.origin = ColorPaletteDescription.ORIGIN_LEFT_TOP;
        desc.channelR = ColorPaletteDescription.AXIS_TILE_X;
        desc.channelG = ColorPaletteDescription.AXIS_TILE_Y;
        desc.channelB = ColorPaletteDescription.AXIS_GRID;
        return desc;
    }
}
