/*
 * Generic contract for creating a view from a Context, binding an item of type T into it, and
 * reporting that item's exposure with an spm string.
 */
package com.alibaba.wireless.guess.view;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;

public interface IRecBaseViewCreator <T> {

    public View getView(Context context);

    public void bindData(View view, T t, RocUIComponent component);

    public void exposeView(String spm, T t);

}
