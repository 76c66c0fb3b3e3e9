/*
 * Callback that receives the store's new plan wrapper, possibly null, after each change.
 */
package com.taobao.android.ucp.plan;

import androidx.annotation.Nullable;

import com.taobao.android.ucp.entity.plan.PlanWrapper;

public interface IPlanChangedListener {

    /**
     * 策略变化了
     *
     * @param planWrapper 新的策略
     */
    void onChanged(@Nullable PlanWrapper planWrapper);
}
