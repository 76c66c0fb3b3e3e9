/*
 * Event sync for the editor action key: it installs an EditorActionListener only on EditText
 * views, so binding this event to any other view does nothing.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;
import android.widget.EditText;

import com.alibaba.wireless.mvvm.support.BindContext;

public final class EditorActionSync implements IEventSync {
    @Override
    public final void bindEvent(View view, String eventName, BindContext bindContext) {
        if(view instanceof EditText){
            EditText editText = ((EditText) view);
            editText.setOnEditorActionListener(new EditorActionListener(this,bindContext,eventName));
        }
    }
}
