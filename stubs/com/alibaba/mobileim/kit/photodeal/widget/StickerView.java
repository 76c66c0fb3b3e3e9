// Stand-in for the IM SDK class StickerView (com.alibaba.mobileim.kit.photodeal.widget.StickerView): an IM kit widget over the framework's View; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.kit.photodeal.widget;

public class StickerView extends android.view.View {
    public StickerView(android.content.Context context) {
        super(context);
    }

    public StickerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmBeginAddTextListener(com.alibaba.mobileim.kit.photodeal.widget.EditTextActionLayout p0) {
    }
}
