// Stand-in for the PopLayer (pop-up layer) SDK class PageTriggerService: only what the app calls.
package com.alibaba.poplayer.trigger.page;

public class PageTriggerService {
    public static Object instance() { return null; }
}
