// Stand-in for the tboot plugin framework interface IEventDispatcher: hands events to a page.
package com.alibaba.tboot.event;

import android.content.Context;

public interface IEventDispatcher {
    void dispatchEvent(Context context, Event event);

    void clear();
}
