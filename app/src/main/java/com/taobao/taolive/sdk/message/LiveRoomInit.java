/*
 * Sets up the live message SDK once per process by installing this app's network, monitoring,
 * logging, timestamp, tracking, config and power-message adapters on the shared TLiveAdapter
 * instance.
 */
package com.taobao.taolive.sdk.message;

import com.taobao.taolive.message_sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.message.assit.TLiveLog;

public class LiveRoomInit {
    private static LiveRoomInit sInstance;

    /**
     * The adapters are installed as a side effect of construction, so creating the single instance
     * is what wires up the SDK.
     */
    private LiveRoomInit() {
        TLiveAdapter.getInstance().setNetworkAdapter(new MtopNetworkAdapter());
        TLiveAdapter.getInstance().setAppMonitor(new TLiveAppMonitor());
        TLiveAdapter.getInstance().setTLogAdapter(new TLiveLog());
        TLiveAdapter.getInstance().setTimestampSynchronizer(new TaoLiveTimestampSynchronizer());
        TLiveAdapter.getInstance().setUTAdapter(new TBUTAdapter());
        TLiveAdapter.getInstance().setLiveConfig(new TBOrangeConfig());
        TLiveAdapter.getInstance().setPowerMsgAdapter(new LiveMsgPowerMsgAdapter());
    }

    /**
     * Only the first call builds the instance and installs the adapters. Later calls do nothing.
     */
    public static void init() {
        if (sInstance == null) {
            sInstance = new LiveRoomInit();
        }
    }
}
