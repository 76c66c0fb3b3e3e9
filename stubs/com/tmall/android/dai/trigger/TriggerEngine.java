// Stand-in for the DAI on-device computing SDK class TriggerEngine: only what the app calls.
package com.tmall.android.dai.trigger;

public class TriggerEngine {
    public static void b(java.util.Map arg0, java.util.ArrayList arg1, com.tmall.android.dai.trigger.protocol.TriggerProtocolBase arg2) { }
    public interface TriggerProtocolCollection {
        interface Callback {
            void invoke(com.tmall.android.dai.trigger.protocol.TriggerProtocolBase triggerProtocolBase);
        }
    }
}
