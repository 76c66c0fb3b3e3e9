// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.env.a_2. The engine itself is not here.
package com.alibaba.ability.env;

public class a_2 {
    public void onCallback(com.alibaba.ability.result.ExecuteResult p0) { }
}
