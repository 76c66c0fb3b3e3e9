/*
 * Contract for abilities that take JSON parameters and report their JSON result later through a
 * callback.
 */
package com.alibaba.wireless.cbumessage.ability;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pie.aki.callback.Callback1Arg;

//异步
public interface IBaseAsyncAbility {

    void doAction(Context context, JSONObject params, Callback1Arg<Void, JSONObject> output);

}
