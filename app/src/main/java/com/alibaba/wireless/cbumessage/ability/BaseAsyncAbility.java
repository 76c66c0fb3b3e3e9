/*
 * Abstract base for asynchronous abilities: subclasses implement doAction and hand their JSON
 * result to the callback, and may override the onActivityResult hook, which does nothing by
 * default.
 */
package com.alibaba.wireless.cbumessage.ability;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pie.aki.callback.Callback1Arg;

public abstract class BaseAsyncAbility implements IBaseAsyncAbility{
    public abstract void doAction(Context context, JSONObject jsonObject, Callback1Arg<Void, JSONObject> callback);

    /**
     * 给 activity 做结果回传使用
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }
}
