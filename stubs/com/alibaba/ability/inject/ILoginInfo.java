// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.inject.ILoginInfo: the login state
// the app injects into the hub. The engine itself is not here.
package com.alibaba.ability.inject;

public interface ILoginInfo {
    boolean isLogin();

    String getUserID();
}
