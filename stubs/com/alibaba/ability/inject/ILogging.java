// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.inject.ILogging. The engine itself is not here.
package com.alibaba.ability.inject;

public interface ILogging {
    void tLogE(String p0, String p1, String p2);
}
