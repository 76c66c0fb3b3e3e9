// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.callback.AbilityCallback. The engine itself is not here.
package com.alibaba.ability.callback;

public class AbilityCallback {
    public void onCallback(String p0, com.alibaba.ability.Result.ExecutedResult p1) { }
}
