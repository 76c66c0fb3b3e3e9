// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.env.a_2: the parameters of one ability
// call: its environment, user context (f), user data (g) and the view that made the call. The engine itself is not here.
package com.alibaba.ability.env;

import java.util.Map;

public class a_2 {
    private final AbilityEnv env;
    public Map<String, Object> f;
    public Map<String, Object> g;
    private java.lang.ref.WeakReference<android.view.View> invokeView;

    public a_2() { this(null); }

    public a_2(AbilityEnv env) { this.env = env; }

    public AbilityEnv getEnv() { return env; }

    public a_2 withInvokeView(android.view.View view) {
        invokeView = view == null ? null : new java.lang.ref.WeakReference<>(view);
        return this;
    }

    public android.view.View getInvokeView() { return invokeView == null ? null : invokeView.get(); }

    /** A result of the call; there is no hub to take it, so it is logged. */
    public void onCallback(com.alibaba.ability.result.ExecuteResult result) {
        android.util.Log.i("AbilityCall", "result " + (result == null ? null : result.getType()));
    }
}
