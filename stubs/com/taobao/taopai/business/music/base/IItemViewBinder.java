// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.music.base.IItemViewBinder: an item view of
// a list that shows the item at a position.
package com.taobao.taopai.business.music.base;

public interface IItemViewBinder<T> {
    void bindData(int position, T item);
}
