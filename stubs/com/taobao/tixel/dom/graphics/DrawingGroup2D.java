// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.graphics.DrawingGroup2D: a drawing of a drawing track (the app's
// AbstractShape/AbstractDrawing2D subclasses implement it).
package com.taobao.tixel.dom.graphics;

public interface DrawingGroup2D extends com.taobao.tixel.dom.graphics.Drawing2D {

}
