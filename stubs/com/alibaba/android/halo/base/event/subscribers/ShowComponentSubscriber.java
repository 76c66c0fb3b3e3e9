// Stand-in for the Halo UI framework class ShowComponentSubscriber: only what the app calls.
package com.alibaba.android.halo.base.event.subscribers;

public class ShowComponentSubscriber {
}
