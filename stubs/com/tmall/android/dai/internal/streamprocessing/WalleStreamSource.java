// Stand-in for the DAI on-device computing SDK class WalleStreamSource: only what the app calls.
package com.tmall.android.dai.internal.streamprocessing;

public class WalleStreamSource {
}
