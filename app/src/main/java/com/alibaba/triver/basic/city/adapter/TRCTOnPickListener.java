package com.alibaba.triver.basic.city.adapter;

import com.alibaba.triver.basic.city.model.TRCity;

/**
 * 选择城市、定位的监听器
 */
public interface TRCTOnPickListener {

    /**
     * 选择城市之后的回调方法
     *
     * @param position 城市在列表中的位置信息
     * @param data     选择的城市数据
     */
    void onPick(int position, TRCity data);

    /**
     * 点击定位条目之后的回调方法
     */
    void onLocate();


    /**
     * 取消回调
     */
    void onCancel();
}
