/*
 * Mutable settings and runtime state of one floating window, shared by the builder that fills it
 * and the FloatingWindowHelper that reads and updates it while the window exists.
 */
package com.taobao.android.dinamicx.devtools.floatview;

import android.util.Pair;
import android.view.View;

import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnDragEndListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnDragListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnFloatLifeCycleListeners;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnViewLayoutListener;

/**
 *  浮窗配置类
 */
public class FloatConfig {
    /**
     * 悬浮窗可拖动
     */
    public boolean dragEnable = true;
    /**
     * 悬浮窗是否已经拖动
     */
    public boolean isDrag = false;
    /**
     * 悬浮窗是否已经展示
     */
    public boolean isShow = false;
    /**
     * 用户离开app前悬浮窗是否在展示中
     */
    public boolean isShowBeforeExitApp = false;
    /**
     * 悬浮窗是否需要占满屏幕宽度
     */
    public boolean widthMatch = false;
    /**
     * 悬浮窗是否需要占满屏幕高度
     */
    public boolean heightMatch = false;
    /**
     * 悬浮窗的坐标
     */
    public Pair<Integer, Integer> locationPair = new Pair<>(-1, -1);
    /**
     * 悬浮窗已加载的视图
     */
    public View layoutView = null;
    /**
     * 生命周期回调
     */
    public OnFloatLifeCycleListeners lifeCycleListeners = null;
    /**
     * 悬浮窗完成加载回调
     */
    public OnViewLayoutListener onViewLayoutListener = null;
    /**
     * 悬浮窗结束拖动回调
     */
    public OnDragEndListener onDragEndListener = null;
    /**
     * 悬浮窗点击回调
     */
    public View.OnClickListener onClickListener = null;
    /**
     * 悬浮窗拖动回调
     */
    public OnDragListener onDragListener = null;
    /**
     * 悬浮窗的布局ID
     */
    public Integer layoutId;
    /**
     * 悬浮窗的Tag
     */
    public String floatTag;

    /**
     * layoutId is inflated only while layoutView is still null. Every other field keeps its
     * declared default until a builder setter or the helper changes it, and a locationPair of (-1,
     * -1) means no position was set.
     */
    public FloatConfig(int layoutId, String tag) {
        this.layoutId = layoutId;
        this.floatTag = tag;
    }
}
