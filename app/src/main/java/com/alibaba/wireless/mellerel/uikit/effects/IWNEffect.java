/*
 * Declares one callback that receives a Context, a view and a WNEffect.
 */
package com.alibaba.wireless.mellerel.uikit.effects;

import android.content.Context;
import android.view.View;

/**
 *
 * 效果接口类
 *
 */
public interface IWNEffect {
    void onEffect(Context context, View view, WNEffect effect);
}
