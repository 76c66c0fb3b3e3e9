/*
 * Base activity for the ShanPi screens. It makes the inherited loading, no-data, no-network,
 * dismiss and full reload views public, and declares empty hooks for refresh, category navigation,
 * title show and hide, and the indicator, which subclasses override.
 */
package com.alibaba.wireless.v5.shanpi.activity;

import com.alibaba.wireless.v5.V6BaseTitleActivity;

public class BaseShanPiActivity extends V6BaseTitleActivity {


    /**
     * 显示Loading ....
     */
    public void showLoading() {
        super.showLoading();
    }

    /**
     * 显示异常 ....
     */
    public void showNoData() {
        super.showNoData();
    }

    /**
     * 显示无网络异常
     */
    @Override
    public void showNoNet() {
        super.showNoNet();
    }

    /**
     * 异常、loading都消失了，界面已经露出真容
     */
    public void dismissCommon() {
        super.dismissCommon();
    }

    public void updateIndicator() {
        // do nothing
    }

    /**
     * 全屏刷新一次
     */
    public void reload() {
        super.reload();
    }

    public void refresh() {
    }

    public long getCurrentItemId() {
        // -1 means no current item when a subclass does not supply one.
        return -1;
    }

    public void goLastCategory() {
    }

    public void goNextCategory() {
    }

    public void showTitle(){

    }

    public void hideTitle(){

    }
}
