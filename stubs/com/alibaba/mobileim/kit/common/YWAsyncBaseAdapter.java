// Stand-in for the IM SDK class YWAsyncBaseAdapter (com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter): an IM kit widget over the framework's BaseAdapter; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.kit.common;

public abstract class YWAsyncBaseAdapter extends android.widget.BaseAdapter {
    /** Loads the visible rows' data in the background; the subclass's rows need nothing loaded here. */
    public void loadAsyncTask() {
    }
}
