// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.inject.ILifecycleEventListener. The engine itself is not here.
package com.alibaba.ability.inject;

public class ILifecycleEventListener {
    public void onBackground() { }
    public void onForeground() { }
}
