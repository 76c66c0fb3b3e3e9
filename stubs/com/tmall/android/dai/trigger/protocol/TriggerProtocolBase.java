// Stand-in for the DAI on-device computing SDK class TriggerProtocolBase: only what the app calls.
package com.tmall.android.dai.trigger.protocol;

public class TriggerProtocolBase {
}
