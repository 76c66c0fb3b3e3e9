/*
 * Adapter that turns PageLifecycle values into calls on six empty hook methods, meant to be
 * overridden. It can be registered either as a Consumer or as an OnPageLifecycleEventListener, and
 * both paths run the same switch.
 */
package com.taobao.message.container.common.custom.lifecycle;

import io.reactivex.functions.Consumer;

public class PageLifecycleListener  implements Consumer<PageLifecycle>, OnPageLifecycleEventListener{
    private void handlerLifecycleEvent(PageLifecycle lifecycle) {
        // Only the six constants below map to hooks; any other value, such as PAGE_READY or
        // PAGE_SAVE_INSTANCE_STATE, does nothing, and a null value makes the switch throw
        // NullPointerException.
        switch (lifecycle) {
            case PAGE_CREATE:
                onCreate();
                break;
            case PAGE_RESUME:
                onResume();
                break;
            case PAGE_START:
                onStart();
                break;
            case PAGE_PAUSE:
                onPause();
                break;
            case PAGE_STOP:
                onStop();
                break;
            case PAGE_DESTORY:
                onDestroy();
                break;
            default:
                break;
        }
    }

    @Override
    public void accept(PageLifecycle lifecycle) {
        handlerLifecycleEvent(lifecycle);
    }

    @Override
    public void onLifecycleEvent(PageLifecycle lifecycle) {
        handlerLifecycleEvent(lifecycle);
    }

    public void onCreate(){}

    public void onStart(){}

    public void onResume(){}

    public void onPause(){}

    public void onStop(){}

    public void onDestroy(){}
}
