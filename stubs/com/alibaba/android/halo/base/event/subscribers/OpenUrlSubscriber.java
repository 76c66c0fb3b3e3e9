// Stand-in for the Halo UI framework class OpenUrlSubscriber: only what the app calls.
package com.alibaba.android.halo.base.event.subscribers;

public class OpenUrlSubscriber {
}
