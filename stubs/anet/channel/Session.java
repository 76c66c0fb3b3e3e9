// Stand-in for the network SDK class anet.channel.Session: a connection to a host. No connection can be
// made here: connect() reports CONNECT_FAIL to the registered callbacks.
package anet.channel;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import anet.channel.entity.ConnInfo;
import anet.channel.entity.ConnType;
import anet.channel.entity.Event;
import anet.channel.entity.EventCb;
import anet.channel.entity.EventType;

public abstract class Session {
    public enum Method {
        GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE"), HEAD("HEAD"), OPTIONS("OPTIONS");

        public final String httpMethod;

        Method(String httpMethod) {
            this.httpMethod = httpMethod;
        }
    }

    protected final Context mContext;
    protected final ConnInfo mConnInfo;
    protected final ConnType mConnType;
    /** Sequence number of the session, for logs. */
    public String mSeq;
    protected boolean mIsHorseRide;
    private final Map<EventCb, Integer> callbacks = new ConcurrentHashMap<EventCb, Integer>();

    public Session(Context context, ConnInfo connInfo, ConnType connType) {
        this.mContext = context;
        this.mConnInfo = connInfo;
        this.mConnType = connType;
        this.mSeq = connInfo == null ? null : connInfo.getSeq();
    }

    public void registerEventcb(int types, EventCb cb) {
        if (cb != null) {
            callbacks.put(cb, types);
        }
    }

    protected void handleCallbacks(EventType type, Event event) {
        for (Map.Entry<EventCb, Integer> e : callbacks.entrySet()) {
            if ((e.getValue() & type.getType()) != 0) {
                e.getKey().onEvent(this, type, event);
            }
        }
    }

    public void connect() {
        handleCallbacks(EventType.CONNECT_FAIL, new Event(EventType.CONNECT_FAIL, -1, "no connection can be made"));
    }

    public void close() {
    }

    public ConnType getConnType() {
        return mConnType;
    }

    public String getHost() {
        return mConnInfo == null ? null : mConnInfo.getHost();
    }

    public String getIp() {
        return mConnInfo == null ? null : mConnInfo.getIp();
    }

    public int getPort() {
        return mConnInfo == null ? 0 : mConnInfo.getPort();
    }

    public void setIsHorseRide(boolean horseRide) {
        this.mIsHorseRide = horseRide;
    }

    public boolean sameSession(Session other) {
        return other != null && String.valueOf(getHost()).equals(other.getHost())
                && String.valueOf(getIp()).equals(other.getIp()) && getPort() == other.getPort();
    }
}
