// Stand-in for the IM SDK class StickerView (com.alibaba.mobileim.kit.photodeal.widget.StickerView): an IM kit widget over the framework's View; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.kit.photodeal.widget;

public class StickerView extends android.view.View {
    private Object textsControlListener;
    private Object currentRotateRectQuery;
    private EditTextActionLayout beginAddTextListener;

    public StickerView(android.content.Context context) {
        super(context);
    }

    public StickerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmBeginAddTextListener(com.alibaba.mobileim.kit.photodeal.widget.EditTextActionLayout p0) {
        this.beginAddTextListener = p0;
    }

    public void setmTextsControlListener(Object listener) {
        this.textsControlListener = listener;
    }

    public void setmCurrentRotateRectQuery(Object query) {
        this.currentRotateRectQuery = query;
    }

    /** Leaves text editing: nothing stays selected. */
    public void clearState(Object textsControlListener) {
        invalidate();
    }
}
