// Stand-in for the IM SDK class EditTextActionLayout (com.alibaba.mobileim.kit.photodeal.widget.EditTextActionLayout): the photo editor's text-entry layer, a FrameLayout that keeps the sticker view to tell when the text is done (only the members that the app calls).
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EditTextActionLayout extends FrameLayout {
    private StickerView stopAddTextListener;

    public EditTextActionLayout(Context context) {
        super(context);
    }

    public EditTextActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmStopAddTextListener(StickerView listener) {
        this.stopAddTextListener = listener;
    }

    /** Editing is over: the layer hides. */
    public void notifyFinishEdit() {
        setVisibility(View.GONE);
    }
}
