/*
 * Probes connection strategies for hosts whose ride strategy is "serial" or "serialOnly", and
 * feeds the outcomes back into strategy scoring. serialRide reads the host map from StrategyCenter
 * and picks hosts with hrNum above zero whose interval has passed. rideForHost opens up to hrNum
 * sessions from that host's strategy list, registers a callback on each and connects it. The
 * callback turns auth success, auth failure or connect failure into a HorseRideEvent and passes it
 * to StrategyCenter.applyConnEvent. Sessions that connect successfully are then closed unless
 * SessionPool is using them.
 */
package anet.channel;

import android.content.Context;

import anet.channel.entity.ConnInfo;
import anet.channel.entity.ConnectedEvent;
import anet.channel.entity.Event;
import anet.channel.entity.EventCb;
import anet.channel.entity.EventType;
import anet.channel.entity.HorseRideEvent;
import anet.channel.session.AccsSession;
import anet.channel.session.HttpSession;
import anet.channel.session.StandardSpdySession;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IHRStrategy;
import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.StrategyUtils;
import anet.channel.util.ALog;
import anet.channel.util.SessionSeq;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 跑马：对配置了串行跑马策略的域名，依次用其可用策略建连探活，并用结果更新策略评分
 */
public class HorseRide {

    /**
     * horse ride 监听的会话事件：鉴权成功、鉴权失败、建连失败
     */
    private final static int HORSE_RIDE_EVENT_TYPE = 
        EventType.AUTH_SUCC.getType() |
        EventType.AUTH_FAIL.getType() |
        EventType.CONNECT_FAIL.getType();

    /**
     * 串行跑马
     */
    public static void serialRide() {
        Map<String, IHRStrategy> hr = StrategyCenter.getInstance().getHRStrategyMap();
        if (hr == null || hr.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, IHRStrategy>> iterator = hr.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IHRStrategy> entry = iterator.next();
            IHRStrategy ihrStrategy = entry.getValue();
            // 获取跑马策略
            String strategy = ihrStrategy.getHRStrategy();
            if ("serial".equals(strategy) || "serialOnly".equals(strategy)) {
                // Example: last ride 1000, interval 500, now 1600 gives 600 > 500, so the host
                // rides. The last-ride time is not updated here.
                boolean result = System.currentTimeMillis() - ihrStrategy.getLastHRTime() > ihrStrategy.getHRInterval();
                if (ihrStrategy.getHrNum() > 0 && result) {
                    if (ALog.isPrintLog(1)) ALog.d("horse ride for this host", null, "host", entry.getKey());
                    rideForHost(entry.getKey(), ihrStrategy.getHrNum());
                }
            }
        }
    }

    /**
     * 用域名的可用策略跑马，最多跑hrNum次
     *
     * @param host    域名
     * @param hrNum   跑多少次
     */
    private static void rideForHost(String host, int hrNum) {
        List<IConnStrategy> connStrategyList = StrategyCenter.getInstance().getConnStrategyListByHost(host);
        if (connStrategyList == null || connStrategyList.isEmpty()) {
            return;
        }
        // 当可用策略数超过跑马的次数时，打乱次序，使每次可能选到不同的ConnStrategy
        if (connStrategyList.size() > hrNum) {
            // Shuffles the list returned by StrategyCenter in place, so with more strategies than
            // hrNum different ones get probed on different rides.
            Collections.shuffle(connStrategyList);
        }

        // Counts only sessions actually created. A strategy whose conn type createSession does not
        // handle is skipped without using up a turn. Example: hrNum 2 over [SPDY, unsupported,
        // HTTP] connects the first and third.
        int runNum = 0;
        for (IConnStrategy connStrategy: connStrategyList) {
            Session session = createSession(connStrategy, host);
            if (session != null) {
                registerEvent(session);
                session.connect();
                runNum = runNum + 1;
            }
            if (runNum >= hrNum) {
                break;
            }
        }
    }

    /**
     * 注册监听事件，根据会话返回的事件进行策略评分
     */
    private static void registerEvent(Session session) {
        // Taken at registration, just before connect(), so the fallback rt covers the whole
        // connect and auth time.
        final long start = System.currentTimeMillis();
        session.registerEventcb(HORSE_RIDE_EVENT_TYPE, new EventCb() {
            @Override
            public void onEvent(Session session, EventType eventType, Event event) {
                // The mask limits callbacks to the three event types below. Any other type returns
                // before anything is scored.
                if (session == null || eventType == null) {
                    return;
                }
                HorseRideEvent eventInfo = new HorseRideEvent(EventType.HORSE_RIDE);
                if (ALog.isPrintLog(1))
                    ALog.d("horse ride evnet callback now !!!! ",
                        session.mSeq, "ip", session.getIp(), "port", session.getPort(),
                        "conntype", session.getConnType(), "EventType", eventType, "Event", event);

                switch (eventType) {
                    case AUTH_SUCC:
                        // 对此session计算评分
                        eventInfo.success = true;
                        // 有建连事件时取其建连耗时，否则取注册监听以来的耗时
                        if (event instanceof ConnectedEvent) {
                            eventInfo.rt = ((ConnectedEvent) event).mConnectedTime;
                        } else {
                            eventInfo.rt = System.currentTimeMillis() - start;
                        }

                        // 未被连接池使用时关闭该session
                        closeSession(session);
                        break;
                    case AUTH_FAIL:
                        setErrorMsg(eventInfo, event);
                        break;
                    case CONNECT_FAIL:
                        setErrorMsg(eventInfo, event);
                        break;
                    default:
                        return;
                }
                // 将跑马结果应用到策略评分
                StrategyCenter.getInstance().applyConnEvent(session, EventType.HORSE_RIDE, eventInfo);
            }
        });
    }

    /**
     * 设置失败情况下的事件信息，用于评分计算
     *
     * @param eventInfo  事件信息
     * @param event      事件
     */
    private static void setErrorMsg(HorseRideEvent eventInfo, Event event) {
        eventInfo.success = false;
        if (event != null) {
            // A null event still records a failure, but leaves errorCode and errorDetail at their
            // defaults.
            eventInfo.errorCode = event.errorCode;
            eventInfo.errorDetail = event.errorDetail;
        }
    }

    /**
     * 创建会话
     */
    private static Session createSession(IConnStrategy connStrategy, String host) {
        Session session = null;
        Context context = GlobalAppRuntimeInfo.getContext();
        String appKey = GlobalAppRuntimeInfo.getAppKey();
        // Each probe gets a security key derived from the host and a new sequence number, so it is
        // tracked apart from normal sessions.
        ConnInfo connInfo = new ConnInfo(StrategyUtils.buildSecKey(host), SessionSeq.createSquenceNo(), connStrategy);
        // Conn types other than SPDY, ACCS_0RTT, ACCS_1RTT, HTTP and HTTPS leave session null, and
        // rideForHost skips them.
        switch (connStrategy.getConnType()) {
            case SPDY:
                session = new StandardSpdySession(context, connInfo, connStrategy.getConnType());
                break;
            case ACCS_0RTT:
            case ACCS_1RTT:
                session = new AccsSession(context, connInfo, appKey, null);
                break;
            case HTTP:
            case HTTPS:
                session = new HttpSession(context, connInfo);
                break;
        }
        if (session != null) {
            // Marks the session as a probe so other code can tell it apart from ordinary traffic.
            session.setIsHorseRide(true);
        }
        return session;
    }

    /**
     * 关闭前判断session是否在连接池中使用，使用中则不关闭
     */
    private static void closeSession(Session closeSession) {
        // Checks the pool's sessions for this host. If sameSession matches, the pool is using the
        // probe, so it stays open.
        List<Session> onUse = SessionPool.getInstance().getConnList(closeSession.getHost());
        if (onUse != null) {
            for (Session onUseSession: onUse) {
                // 处于使用状态的，不关闭
                if (onUseSession.sameSession(closeSession)) {
                    return;
                }
            }
        }
        closeSession.close();
    }

}
