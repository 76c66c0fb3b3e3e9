package com.alibaba.wireless.v5.widget.tabpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A tab cell that inflates the layout its subclass names and looks its views up in it. The layout
 * is inflated in the constructor, so subclass field initializers can already find their views.
 */
public abstract class BaseTabView extends RelativeLayout {

    protected Context context;
    protected View rootView;

    public BaseTabView(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(rootView);
    }

    public abstract int getLayoutId();

    public View getView() {
        return rootView;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }
}
