// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.callback.IOnCallbackListener. The engine itself is not here.
package com.alibaba.ability.callback;

public interface IOnCallbackListener {
    default void onCallback(com.alibaba.ability.result.ExecuteResult p0) { }
    default float[] getCenter(float p0, float p1, float p2, float p3) { return null; }
    default Object map(Object p0) { return null; }
}
