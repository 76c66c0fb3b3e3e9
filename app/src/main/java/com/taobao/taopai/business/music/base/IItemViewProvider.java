/*
 * Supplies a new item binder view for a context, once per created view holder.
 */
package com.taobao.taopai.business.music.base;

import android.content.Context;

public interface IItemViewProvider<T> {
    IItemViewBinder<T> getItemView(Context context);
}
