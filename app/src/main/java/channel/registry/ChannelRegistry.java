/*
 * Keeps one channel object per Uri. It is created on the first request and reused afterwards, and
 * getChannel is synchronized on the class, so two threads asking for the same Uri get the same
 * instance.
 */
package channel.registry;

import android.net.Uri;
import android.os.IBinder;

import com.taobao.aranger.core.ipc.channel.b_2;
import com.taobao.aranger.core.ipc.channel.e;

import java.util.HashMap;

public final class ChannelRegistry {
    public static final HashMap<Uri, b_2> channelsByUri = new HashMap<>();
    public static final HashMap<IBinder, com.taobao.aranger.core.ipc.channel.a_2> channelsByBinder = new HashMap<>();

    public static synchronized b_2 getChannel(Uri uri) {
        b_2 channelObj = channelsByUri.get(uri);
        if (channelObj == null) {
            channelObj = new e(uri);
            channelsByUri.put(uri, channelObj);
        }
        return channelObj;
    }

}
