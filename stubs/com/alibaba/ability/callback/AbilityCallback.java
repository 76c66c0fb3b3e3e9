// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.callback.AbilityCallback: the way an
// ability answers later. finishCallback/errorCallback hand the result to onResult, which subclasses may take; the app's
// callers override onCallback. The engine itself is not here.
package com.alibaba.ability.callback;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;

public class AbilityCallback {
    public void onCallback(String p0, com.alibaba.ability.Result.ExecutedResult p1) { }

    /** The ability finished with this result. */
    public void finishCallback(FinishResult result) { onResult(result); }

    /** The ability failed with this error. */
    public void errorCallback(ErrorResult result) { onResult(result); }

    /** Each later result of the ability; logged here. */
    protected void onResult(ExecuteResult result) {
        android.util.Log.i("AbilityCallback", "ability result: " + (result == null ? null : result.getType()) + " status " + (result == null ? -1 : result.getStatusCode()));
    }
}
