// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.impl.screen.observer.ScreenOrientationObserver. The engine itself is not here.
package com.alibaba.ability.impl.screen.observer;

public class ScreenOrientationObserver {
    public Object c;
}
