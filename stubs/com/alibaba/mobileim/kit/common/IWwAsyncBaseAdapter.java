// Stand-in for the IM SDK interface IWwAsyncBaseAdapter (com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter): a list adapter that loads its items' images in the background.
package com.alibaba.mobileim.kit.common;

public interface IWwAsyncBaseAdapter {
    void notifyDataSetChangedWithAsyncLoad();

    void notifyDataSetChanged();

    /** Loads the images of the items now in view, in the background. */
    void loadAsyncTask();
}
