// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.basic.picker.library.view.ScrollPickerView: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.basic.picker.library.view;

public class ScrollPickerView extends android.view.View {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public ScrollPickerView(android.app.Activity p0) {
            super(p0); this.args = new Object[]{p0};
        }
    public void setLayoutManager(androidx.recyclerview.widget.LinearLayoutManager p0) {}
    public void scrollToPosition(int p0) {}
    public Object getLayoutManager() { return null; }
    public void setTbPicker(boolean p0) {}
}
