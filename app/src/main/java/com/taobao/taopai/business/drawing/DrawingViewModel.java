/*
 * Binds one position in the editor model's drawing list and reads the drawing afresh on every
 * call, so a drawing replaced at that index is seen; a click selects that position, and the owning
 * view model renumbers it through setIndex.
 */
package com.taobao.taopai.business.drawing;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tixel.dom.graphics.Drawing2D;

public class DrawingViewModel {
    private final DrawingEditorModel model;
    private int index;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public DrawingViewModel(DrawingEditorModel model, int index) {
        this.model = model;
        this.index = index;
    }

    // A negative index refers to the drawing currently being edited.
    public Drawing2D getDrawing() {
        if (index < 0) {
            return model.getMutableDrawing();
        } else {
            return model.getDrawingList().get(index);
        }
    }

    public void onDrawingClick() {
        model.setActiveDrawingIndex(this.index);
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
