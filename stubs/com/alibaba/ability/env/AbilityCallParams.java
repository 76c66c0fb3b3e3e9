// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.env.AbilityCallParams. The engine itself is not here.
package com.alibaba.ability.env;

public class AbilityCallParams {
    public void onCallback(com.alibaba.ability.result.ExecuteResult p0) { }
}
