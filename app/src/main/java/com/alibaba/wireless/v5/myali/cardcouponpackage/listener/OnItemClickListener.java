/*
 * Callback that receives the integer id of a clicked item.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.listener;

/**
 * Description:点击Item 的 监听器
 */
public interface OnItemClickListener {
    void onClick(int id);
}
