/*
 * Defines the contract for title-bar actions: each subclass builds one content view, and
 * CoTitleBar stores the action's panel location and reads the view back through getView when
 * removing it. An id set with setResId is applied to the view by setResourceId when the view is
 * built.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.qui.QUI;

/**
 * Base of the actions placed in CoTitleBar; each action builds its own content view.
 */
public abstract class Action {

    /**
     * Set by CoTitleBar when the action is added to a panel; removal reads it to pick the panel.
     */
    int location = CoTitleBar.LOCATION_RIGHT;
    boolean visible = true;

    /**
     * resource id for the content view
     */
    @IdRes int mResId = R.id.titlebar_unknow;

    public Action() {
    }

    public void setTextColor(int textColor){
        // should implemented when need
    }

    /**
     * 左内边距
     */
    public static int leftPadding(Context context) {
        // Value in dp, not pixels; callers convert it, e.g. 20dp on a tablet and 8dp otherwise.
        return QUI.isTabletDevice(context) ? 20 : 8;
    }

    /**
     * 右内边距
     */
    public static int rightPadding(Context context) {
        return QUI.isTabletDevice(context) ? 20 : 8;
    }

    int getLocation() {
        return location;
    }

    public void setResId(@IdRes int resId){
        this.mResId = resId;
    }

    @IdRes
    public int getResId(){
        return mResId;
    }

    /**
     * Calls buildContentView again, so a subclass must return its already-built view on repeat
     * calls; the id is only applied when one was set before.
     */
    final void setResourceId(@NonNull Context context){
        if( getResId() != R.id.titlebar_unknow ){
            buildContentView(context).setId(getResId());

        }
    }

    protected abstract View buildContentView(Context context);

    protected abstract void setVisible(boolean show);

    public abstract void setEnabled(boolean enable);

    public abstract void setActionListener(View.OnClickListener listener);

    public abstract View getView();


}
