package com.alibaba.wireless.widget.loadinglayout;

import android.app.Activity;

/**
 * App应用加载页面控制接口
 * 
 */
public interface ILoadingLayout {
	
    /**
     * 显示加载框
     */
    public void show();
    
    /**
     * 隐藏加载框
     */
    public void hide();
    
    /**
     * 是否在加载中
     * @return true 加载中 , false 加载完成
     */
    public boolean isRefreshing();
    
    /**
     * 设置Activity，显示标题时用于查找页面的标题栏
     * @param activity
     */
    public void setAcitivty(Activity activity);
    
    /**
     * 设置显示进度
     * @param progress 进度
     */
    public void setProgress(int progress);
    
    /**
     * 设置加载层背景
     * @param color 颜色
     */
    public void setLoadingBackground(int color);
    
    /**
     * 显示加载时动画上方的标题栏，默认不显示标题
     * @param isShow true 显示 ， false 不显示
     */
    public void showTitle(boolean isShow);
}
