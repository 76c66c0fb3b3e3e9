// Stand-in for the PopLayer (pop-up layer) SDK class FutureEvent: only what the app calls.
package com.alibaba.poplayer.trigger;

public class FutureEvent {
}
