// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.basic.picker.library.adapter.ScrollPickerAdapter: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.basic.picker.library.adapter;

public class ScrollPickerAdapter {
    public static class OnClickListener {
    }
    public static class OnScrollListener {
        public void onScrolled(android.view.View p0) {}
    }
    public static class ScrollPickerAdapterBuilder {
        public void onScrolled(android.view.View p0) {}
        public Object onSelectedItemClicked(android.view.View p0) { return null; }
    }
}
