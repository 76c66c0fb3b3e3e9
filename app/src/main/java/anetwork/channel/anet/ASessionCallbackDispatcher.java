/*
 * Adapts SPDY session events into per-stream notifications. Ping receipt, connect and failure
 * events are each packed into an ASessionCallbackParam tagged with a MethodID. dispatcherCallBack
 * then hands that param to every stream callback on the session that implements ISessionCallback.
 * Ping receipt and session close are also reported to SessionStatistic, but close itself is not
 * passed on to streams. The SSL meta methods read and store a ticket keyed by the session's domain
 * through Utils helpers, using the global app context, while custom control frame and bio ping
 * events are ignored.
 */
package anetwork.channel.anet;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.util.Utils;

import anetwork.channel.statist.SessionStatistic;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SessionCb;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdyStreamContext;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;

public class ASessionCallbackDispatcher implements SessionCb {

	private static final String TAG = "ANet.ASessionCallbackDispatcher";

	@Override
	public void spdyCustomControlFrameFailCallback(SpdySession session,
			Object sessionUserData, int frameId, int error) {

	}

	@Override
	public void spdyCustomControlFrameRecvCallback(SpdySession session,
			Object sessionUserData, int node, int type, int flags, int length, byte[] data) {
	}

	@Override
	public void spdyPingRecvCallback(SpdySession session, long unique_id,
			Object sessionUserData) {
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "[spdyPingRecvCallback]" + session);
		}
		// Statistics are recorded after the streams have been notified, so stream callbacks run
		// first.
		ASessionCallbackParam param = new ASessionCallbackParam();
		param.session = session;
		param.unique_id = unique_id;
		param.sessionUserData = sessionUserData;
		param.methodId = ASessionCallbackParam.MethodID.SPDYPINGRECVCALLBACK;
		this.dispatcherCallBack(session, param);
		SessionStatistic.onSpdyPingReceived(session);
	}

	@Override
	public void bioPingRecvCallback(SpdySession session, int pingId) {

	}

	@Override
	public void spdySessionCloseCallback(SpdySession session, Object userData,
			SuperviseConnectInfo connInfo, int internalError) {
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "[spdySessionCloseCallback]" + session);
		}
		// Close statistics are skipped when no connection info is supplied, and streams are not
		// told of the close here.
		if (null != connInfo)
			SessionStatistic.onSessionClosed(session, connInfo);
	}

	@Override
	public void spdySessionConnectCB(SpdySession session,
			SuperviseConnectInfo data) {
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "[spdySessionConnectCB]" + session);
		}
		ASessionCallbackParam param = new ASessionCallbackParam();
		param.session = session;
		param.data = data;
		param.methodId = ASessionCallbackParam.MethodID.SPDYSESSIONCONNECTCB;
		this.dispatcherCallBack(session, param);
	}

	@Override
	public void spdySessionFailedError(SpdySession session,
			int error, Object sessionUserData) {
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG,
					"[spdySessionFailedError] error =" + error);
		}
		// Only session and error are filled in, so sessionUserData does not reach the stream
		// callbacks for this event.
		ASessionCallbackParam param = new ASessionCallbackParam();
		param.session = session;
		param.error = error;
		param.methodId = ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR;
		this.dispatcherCallBack(session, param);
	}

	/**
	 * Looks up every stream context the session currently holds and calls onSessionCallback on
	 * each callback that implements ISessionCallback, skipping null and other callback types. A
	 * null session or param only logs a warning.
	 */
	private void dispatcherCallBack(SpdySession session,
			ASessionCallbackParam param) {
		if (session != null && param != null) {
			SpdyStreamContext[] cbs = session
					.getAllStreamCb();
			if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
				TBSdkLog.d(TAG, "[dispatcherCallBack] cb_size=" + (cbs == null ? 0 : cbs.length));
			}
			// On a failure event the session is cleaned up before the streams are told, using the
			// stream list captured above. A throw from cleanUp is logged and does not stop the
			// fan-out.
			if(ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR == param.methodId) {
				try {
					session.cleanUp();
				} catch (Throwable e) {
					TBSdkLog.w(TAG, "[dispatcherCallBack]session close() error", e);
				}
			}
			if (cbs != null) {
				for (int i = 0; i < cbs.length; i++) {
					Spdycb cb = cbs[i].callBack;
					if (cb != null && cb instanceof ISessionCallback) {
						ISessionCallback sCb = (ISessionCallback) cb;
						sCb.onSessionCallback(param);
					}
				}
			}
		} else {
			TBSdkLog.w(TAG, "[dispatcherCallBack] session is null.");
		}
	}

    @Override
    public byte[] getSSLMeta(SpdySession spdySession) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
            TBSdkLog.d(TAG, null, "domain: "  + spdySession.getDomain());
        }

        // Lookup uses the session's domain as its key, the same key putSSLMeta stores under.
        return Utils.SecurityGuardGetSslTicket2(GlobalAppRuntimeInfo.getContext(), spdySession.getDomain());
    }

    @Override
    public int putSSLMeta(SpdySession spdySession, byte[] bytes) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
            TBSdkLog.d(TAG, null, "domain: " + spdySession.getDomain() + " len: " + bytes.length);
        }
        // The int returned by the helper is passed straight back to the SPDY layer.
        return Utils.SecurityGuardPutSslTicket2(GlobalAppRuntimeInfo.getContext(), spdySession.getDomain(), bytes);
    }
}
