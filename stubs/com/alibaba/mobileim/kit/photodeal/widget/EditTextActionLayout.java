// Stand-in for the IM SDK class EditTextActionLayout (com.alibaba.mobileim.kit.photodeal.widget.EditTextActionLayout): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.kit.photodeal.widget;

public class EditTextActionLayout {
    public void setmStopAddTextListener(com.alibaba.mobileim.kit.photodeal.widget.StickerView p0) {
    }

    public void notifyFinishEdit() {
    }
}
