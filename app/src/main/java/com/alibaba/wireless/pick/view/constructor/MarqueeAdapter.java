package com.alibaba.wireless.pick.view.constructor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the views shown by MarqueeTimerContainer's ViewSwitcher and the text for each switch.
 */
public interface MarqueeAdapter {
    /**
     * 添加View到switcher
     * @param container container
     * @param parent swticher
     * @return view
     */
    View onCreateView(LayoutInflater container, ViewGroup parent);

    /**
     * 更新view，可以塞数据进去
     * @param view swticher.onCreateView返回的view
     * @param sequence 切换排序
     */
    void onUpdateView(View view, int sequence);


    /**
     * 广播停留时间,返回0为使用默认值(3*1000ms))
     *
     * @return 单位：ms
     */
    int getMarqueeTime();


    /**
     * 执行动画事件,返回0为使用默认值(500ms)
     *
     * @return 单位：ms
     */
    int getMarqueeAnimationTime();
}
