/*
 * Minimal IView that holds a root View set from outside. findViewById searches that root and needs
 * setView first, and data events are ignored unless overridden.
 */
package com.alibaba.wireless.pick.publish.mvvm.view;

import android.view.View;

public abstract class ASupportView implements IView {
    private View mRoot;

    public void setView(View view) {
        this.mRoot = view;
    }

    public View getView() {
        return mRoot;
    }

    public View findViewById(int id) {
        return mRoot.findViewById(id);
    }


    //执行绑定之后触发
    public  abstract void onViewCreated();

    @Override
    public void onDataEvent(DataEvent event) {

    }
}
