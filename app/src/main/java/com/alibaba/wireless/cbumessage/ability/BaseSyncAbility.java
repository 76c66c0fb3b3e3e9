/*
 * Abstract base for synchronous abilities, whose doAction returns its JSON result directly;
 * onActivityResult does nothing unless a subclass overrides it.
 */
package com.alibaba.wireless.cbumessage.ability;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public abstract class BaseSyncAbility implements IBaseSyncAbility {
    public abstract JSONObject doAction(Context context, JSONObject jsonObject);

    /**
     * 给 activity 做结果回传使用
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }
}
