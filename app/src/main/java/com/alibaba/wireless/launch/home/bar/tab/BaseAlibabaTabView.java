/*
 * Defines the contract for a home-bar tab view: a RelativeLayout that is bound to a
 * HomeBarTabEntity through init, reports and changes its selected state, reacts to being shown and
 * destroyed, and exposes its name, position and bound data.
 */
package com.alibaba.wireless.launch.home.bar.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.wireless.launch.home.bar.databean.HomeBarTabEntity;

public abstract class BaseAlibabaTabView extends RelativeLayout {

    /**
     * Tab data bound to this view; subclasses assign it in init and read it to build icons, titles
     * and logs.
     */
    public HomeBarTabEntity entity;

    public BaseAlibabaTabView(Context context) {
        super(context);
    }

    public BaseAlibabaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAlibabaTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseAlibabaTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    abstract public void init(HomeBarTabEntity entity, boolean select, int index, boolean isFirst, boolean isFromCache);
    abstract public boolean isSelect();
    abstract public void setSelect(boolean isSelect);
    abstract public void onShow();
    abstract public void onDestroy();
    abstract public String getName();
    abstract public int getCurrentIndex();
    abstract public HomeBarTabEntity getTabData();
}
