/*
 * Tracks the device's current network kind from connectivity-change broadcasts and keeps a shared,
 * sorted set of request queues. Both are static, so every receiver instance and caller sees the
 * same state. The add and remove methods maintain the set, while onReceive updates the network
 * kind and walks the queues when the network switches to Wi-Fi.
 */
package com.taobao.xdownloader.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListSet;

public class ReqQueueReceiver extends BroadcastReceiver {
    /**
     * Ordered by each queue's sequence text; a null queue or null text sorts first.
     */
    public static final ConcurrentSkipListSet<RequestQueue> queues = new ConcurrentSkipListSet<>(new Comparator<RequestQueue>() {
        @Override
        public int compare(RequestQueue first, RequestQueue second) {
            if (first == second) {
                return 0;
            }
            if (first == null || second == null) {
                return first == null ? -1 : 1;
            }
            String s1 = first.getQueueSeqText();
            String s2 = second.getQueueSeqText();
            // Queues whose sequence texts are equal compare as 0, so the set treats them as the
            // same element.
            return (s1 == null || s2 == null) ? (s1 == null ? -1 : 1) : s1.compareTo(s2);
        }
    });
    /**
     * Volatile so a value written on the broadcast thread is seen by other threads; it stays NONE
     * until the first broadcast arrives.
     */
    public static volatile Request.Network curNetwork = Request.Network.NONE;

    /**
     * The set rejects null elements, so a null queue throws NullPointerException. Add returns
     * false when an equal-text queue is already held.
     */
    public static void addReqQueue(RequestQueue queue) {
        if (queues.add(queue)) {
            queue.getQueueSeqText();
        }
    }

    /**
     * Matching goes through the comparator, so a different instance with equal sequence text is
     * removed too.
     */
    public static void removeReqQueue(RequestQueue queue) {
        if (queues.remove(queue)) {
            queue.getQueueSeqText();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager;
        // Only connectivity-change broadcasts update the state; "connectivity" is the
        // ConnectivityManager service name.
        if (intent != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && (connectivityManager = (ConnectivityManager) context.getSystemService("connectivity")) != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // The old value is kept so the later check can tell a real transition from a repeated
            // broadcast.
            Request.Network lastNetwork = curNetwork;
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                curNetwork = Request.Network.NONE;
            } else if (activeNetworkInfo.getType() == 1) {
                curNetwork = Request.Network.WIFI;
            } else {
                curNetwork = Request.Network.MOBILE;
            }
            Objects.toString(lastNetwork);
            Objects.toString(curNetwork);
            // Queues are walked only on a transition into WIFI, not on every broadcast.
            if (curNetwork == Request.Network.WIFI && curNetwork != lastNetwork) {
                queues.size();
                // The set's iterator is weakly consistent, so concurrent adds or removes do not
                // throw here.
                Iterator<RequestQueue> it = queues.iterator();
                while (it.hasNext()) {
                    it.next().config.getClass();
                }
            }
        }
    }
}
