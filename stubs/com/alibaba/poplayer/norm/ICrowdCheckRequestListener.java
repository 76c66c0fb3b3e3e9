// Stand-in for the PopLayer (pop-up layer) SDK interface ICrowdCheckRequestListener: only what the app calls.
package com.alibaba.poplayer.norm;

public interface ICrowdCheckRequestListener {
    default void onFinished(boolean arg0, Object arg1, Object arg2, Object arg3, java.util.Map<String,Object> arg4) { }
}
