// Stand-in for the Halo UI framework class SubmitSubscriber: only what the app calls.
package com.alibaba.android.halo.base.event.subscribers;

public class SubmitSubscriber {
}
