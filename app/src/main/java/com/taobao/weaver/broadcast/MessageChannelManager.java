/*
 * Keeps one registry of MessageChannel objects for the process, grouped by channel name, and
 * relays a message from one channel to every other live channel with the same name. Receivers are
 * held only through weak references, so a collected channel stops receiving even if it was never
 * unregistered. Unregister also prunes cleared references and drops a name whose list becomes
 * empty. Register, unregister and post all lock the same map, so onMessage runs on the poster's
 * thread while that lock is held.
 */
package com.taobao.weaver.broadcast;

import android.content.Context;

import com.taobao.weex.utils.WXLogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MessageChannelManager {
    private static MessageChannelManager mInstance;
    private Context context;
    private static final Object mLock = new Object();

    private final HashMap<String, ArrayList<WeakReference<MessageChannel>>> mReceivers = new HashMap<>();

    private MessageChannelManager(Context context) {
        this.context = context;
    }

    /**
     * Created lazily with double-checked locking; the application context of the first caller is
     * kept, and later calls ignore their argument.
     */
    public static MessageChannelManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new MessageChannelManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    void register(MessageChannel receiver) {
        synchronized (mReceivers) {
            if (receiver != null) {
                ArrayList<WeakReference<MessageChannel>> channels = mReceivers.get(receiver.getChannel());
                if (channels == null) {
                    channels = new ArrayList<>();
                    mReceivers.put(receiver.getChannel(), channels);
                }
                // There is no duplicate check, so registering the same object twice gets it each
                // message twice.
                channels.add(new WeakReference<>(receiver));
            }
        }
    }

    void unregister(MessageChannel receiver) {
        synchronized (mReceivers) {
            if (receiver != null) {
                ArrayList<WeakReference<MessageChannel>> channels = mReceivers.get(receiver.getChannel());
                if (channels != null) {
                    // drop this receiver and any collected references
                    for (Iterator<WeakReference<MessageChannel>> iterator = channels.iterator(); iterator.hasNext(); ) {
                        WeakReference<MessageChannel> ref = iterator.next();
                        MessageChannel target = ref.get();
                        if (target == null || target == receiver) {
                            iterator.remove();
                        }
                    }
                    if (channels.size() == 0) {
                        mReceivers.remove(receiver.getChannel());
                    }
                }
            }
        }
    }

    void postMessage(MessageChannel origin, Object o) {
        synchronized (mReceivers) {
            if (origin != null) {
                String channel = origin.getChannel();
                ArrayList<WeakReference<MessageChannel>> channels = mReceivers.get(channel);
                if (channels != null) {
                    try {
                        for (WeakReference<MessageChannel> ref : channels) {
                            MessageChannel target = ref.get();
                            // Example: with A, B and C on "x", a post from A reaches B and C, not
                            // A.
                            if (target != null && target != origin) {
                                target.onMessage(o);
                            }
                        }
                    } catch (Exception e) {
                        WXLogUtils.e("MessageChannelManager", e);
                    }
                }
            }
        }
    }
}
