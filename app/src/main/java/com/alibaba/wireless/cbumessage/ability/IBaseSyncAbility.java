/*
 * Contract for abilities that return their JSON result synchronously.
 */
package com.alibaba.wireless.cbumessage.ability;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

//同步
public interface IBaseSyncAbility {

    JSONObject doAction(Context context, JSONObject params);

}
