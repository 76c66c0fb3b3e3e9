/*
 * Component service that builds pop-up frames; the two flags choose fade animation and whether
 * tapping the mask goes back.
 */
package com.alibaba.wireless.api.livecore;

import android.content.Context;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface ILiveCore extends IComponentService {

    /**
     *
     * @param mTrans 使用淡入淡出的动画
     * @param mCanScrollBack 点击遮罩is可返回
     */
    public IPopFrame createPopFrame(Context context, boolean mTrans, boolean mCanScrollBack);

}
