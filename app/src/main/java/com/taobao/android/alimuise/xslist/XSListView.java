/*
 * Hosts the list module's RecyclerView filling this frame: mount creates the module for a node and
 * adds its view, and unmount removes the view and destroys the module.
 */
package com.taobao.android.alimuise.xslist;

import android.content.Context;
import android.widget.FrameLayout;

public class XSListView extends FrameLayout {

    private XSListModule mModule;

    public XSListView(Context context) {
        super(context);
    }

    public void mount(MusXSList target) {
        mModule = new XSListModule(target, getContext());
        addView(mModule.getView(), -1, -1);
    }

    public void unmount() {
        removeAllViews();
        mModule.destroy();
        mModule = null;
    }

    public XSListModule getModule(){
        return mModule;
    }
}
