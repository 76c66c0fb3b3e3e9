// Stand-in for the network SDK class anetwork.channel.entity.Repeater: only the members the app calls; no server is reachable here.
package anetwork.channel.entity;

import android.os.Handler;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;

public class Repeater {
    // The request's context object, the handler to post on, the listener told of the request's events, and its config.
    private final ParcelableObject args;
    private final Handler handler;
    private final ParcelableNetworkListener listener;
    private final RequestConfig config;

    public Repeater(ParcelableObject args, Handler handler, ParcelableNetworkListener listener, RequestConfig config) {
        this.args = args;
        this.handler = handler;
        this.listener = listener;
        this.config = config;
    }
}
