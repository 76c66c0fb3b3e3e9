// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.channel.LocalChannel. The engine itself is not here.
package com.taobao.android.riverlogger.channel;

public class LocalChannel extends com.taobao.android.riverlogger.channel.Channel {
}
