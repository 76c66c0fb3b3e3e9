/*
 * Turns the SPDY session and stream callbacks of one request into statistics, events on the
 * Repeater and calls to the abstract hooks that subclasses supply. start must run first, because
 * it stores the request id. Each stream callback checks that id through isSameRequestId and does
 * nothing once bFinish is set. Response headers either trigger a redirect or set up body delivery,
 * and data chunks are passed on directly or buffered for gzip. Stream-close, session-failure and
 * timeout paths sort errors into finish, degrade or retry, and sendOnFinishCallback emits the
 * finish event under mFinishLock only while bFinish is still false.
 */
package anetwork.channel.anet;

import anet.channel.entity.ConnectedEvent;
import anet.channel.entity.EventType;
import anet.channel.strategy.StrategyCenter;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.bytes.ByteArray;
import anetwork.channel.bytes.SpdyByteArrayWrapper;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.ssl.ICertificationValidate;
import anetwork.channel.statist.SessionStatistic;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;
import anetwork.channel.util.URLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

import org.android.spdy.SpdyByteArray;
import org.android.spdy.SpdySession;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;
import org.android.spdy.TnetStatusCode;

/**
 * Subclasses supply the five response and failure hooks; retry and redirect here only reset the
 * per-stream state.
 */
public abstract class ACallback implements ISessionCallback, ICertificationValidate, Spdycb {
    private static final String TAG = "ANet.ACallback";
    /**
     * Set from the stream that delivered non-redirect response headers, and set back to 0 by
     * reset.
     */
    protected long mStreamId = 0;
    /**
     * Stays -1 until headers are parsed; reset sets it to 0, not -1.
     */
    protected int mtotalLenght = -1;
    protected RequestConfig mConfig;
    protected Repeater mForward;
    protected Statistics mStatistcs;
    protected SpdySession mSession;
    /**
     * Count of data blocks delivered for the current stream; 0 means no block yet, which triggers
     * the first-data statistics and creates the trace stream.
     */
    private int mIndex;
    /**
     * When true, chunks are gathered in tmpStream and decompressed only when the final chunk
     * arrives.
     */
    private boolean bGzip = false;
    protected Object mFinishLock = new Object();
    private ByteArrayOutputStream tmpStream;
    /**
     * Volatile so unsynchronized reads see the latest value; once true, the remaining callbacks
     * for this request skip their work.
     */
    private volatile Boolean bFinish = false;
    /**
     * Filled from the response headers or set to a negative code on failure; sendOnFinishCallback
     * clears the host's degrade cache only when this is >= 0.
     */
    protected int statusCode = -1;
    public long startReqTime = 0;
    public Object mSessionLock = new Object();
    /**
     * Calls onTimeOutException when the delay task runs; response headers, stream close, session
     * failure and finishing each cancel or remove it.
     */
    public Task mCheckTask = new Task(new Runnable() {
        @Override
        public void run() {
            onTimeOutException("20S");
        }
    });
    /**
     * Compared with the user data carried by each stream callback; null until start, and null
     * again after reset.
     */
    protected Object requestId = null;
    private ByteArrayOutputStream traceStream = null;

    /**
     * finish ends the request with the current status, degrade hands the request to
     * mForward.onDegrade, and retry calls retry() when the config allows it.
     */
    enum ErrorType {
        finish, degrade, retry
    }

    /**
     * With connect info, the reported connected time is connectTime plus handshakeTime, for
     * example 80 + 120 = 200 ms, sent to both statistics and StrategyCenter; the debug "time" is
     * the delay since startReqTime.
     */
    public synchronized void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo connectinfo) {
        String seqNo = getSeqNo();
        TBSdkLog.i(TAG, seqNo, "[spdySessionConnectCB]");
        long startTime = System.currentTimeMillis();
        if (connectinfo != null) {
            mStatistcs.onConnected();
            mStatistcs.onSessionConnected(connectinfo.connectTime + connectinfo.handshakeTime);
            SessionStatistic.onSessionConnect(session, mConfig.getHost(), mConfig.getPort());
            ConnectedEvent event = new ConnectedEvent(EventType.CONNECTED);
            event.mConnectedTime = connectinfo.connectTime + connectinfo.handshakeTime;
            StrategyCenter.getInstance().applyConnEvent(mConfig.getHost(), mConfig.getConnStrategy(),
                    EventType.CONNECTED, event);
        }
        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
            long endtime = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder(100);
            sb.append("[spdySessionConnectCB]-").append("time=").append(startTime - startReqTime).append(";    ")
                    .append("doCallbackTime=").append(endtime - startTime).append(";    ");
            if (connectinfo != null)
                sb.append("connect_time=").append(connectinfo.connectTime).append(";");
            sb.append("session=").append(session);
            TBSdkLog.d(TAG, seqNo, sb.toString());
        }
    }

    public synchronized void spdyPingRecvCallback(SpdySession session, long unique_id, Object sessionUserData) {
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable))
            TBSdkLog.i(TAG, getSeqNo(), "[spdyPingRecvCallback]");
    }

    /**
     * Sends nothing when StatisticsUtil returns no argument map.
     */
    private void utOnSessionFailed(int error, String host, String ip, String port) {
        Map<String, String> map1 = StatisticsUtil.getArgsMap("spdy session failed error.", null, mConfig);
        if (null != map1) {
            map1.put("resultCode", String.valueOf(error));
            map1.put("exceptionType", "nw");
            map1.put("ip", ip);
            map1.put("port", port);
            map1.put("host", host);
            Statistics.commitNetworkException(map1);
            if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, getSeqNo(), "[utOnSessionFailed] commit Network Exception args=" + map1);
            }
        }
    }

    /**
     * Clears the session and cancels the timeout whether or not the request is finished. If no
     * network is reported, it finishes with -11. Otherwise parseSessionError chooses the path. For
     * example, -2003 on the first attempt yields retry, and after one retry it yields degrade.
     */
    public synchronized void spdySessionFailedError(SpdySession session, int error, Object sessionUserData) {
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable))
            TBSdkLog.i(TAG, getSeqNo(), "[spdySessionFailedError] ERROR:" + error);

        // 异常链接需要 close
        clearSession();
        mCheckTask.cancel();

        utOnSessionFailed(error, mConfig.getHost(), mConfig.getHostIp(), mConfig.getPort());
        StrategyCenter.getInstance().applyConnEvent(mConfig.getHost(), mConfig.getConnStrategy(),
                EventType.CONNECT_FAIL, null);
        // Ends the statistics session, then starts from -11 as the finish code; later branches may
        // replace it.
        if (!bFinish) {
            mStatistcs.onSessionClosed(error + "");
            statusCode = -11;

            if (NetworkStatusHelper.getStatus() == NetworkStatus.NO) {
                onSessionFailed(error);
                sendOnFinishCallback(statusCode);
            } else {
                ErrorType errorType = parseSessionError(error);

                // 回写统计状态
                mConfig.writeBackStaticsState(mStatistcs.getStatisticData());

                // Degrade is tried both for degrade errors and for retry errors when retry is not
                // allowed. If mForward accepts, bFinish is set without any finish callback.
                if (errorType == ErrorType.degrade || (errorType == ErrorType.retry && !mConfig.isAllowRetry())) {
                    if (mForward.onDegrade(error, mConfig.getHost(), mConfig.getHostIp(), mConfig.getIntPort())) {
                        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable))
                            TBSdkLog.i(TAG, "[spdySessionFailedError]degrade successfully.");
                        bFinish = true;
                        mStatistcs.onDegrade();
                    } else {
                        // When degrading fails, a degrade error may still fall back to retry;
                        // otherwise the request finishes, with the raw error mapped as -3500 to
                        // -13, -2005 to -5, and any other to -11.
                        if (errorType == ErrorType.degrade && mConfig.isAllowRetry()) {
                            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable))
                                TBSdkLog.i(TAG, "[spdySessionFailedError]degrade fail. retry");
                            retry();
                        } else {
                            onSessionFailed(error);
                            if (error == -3500) {
                                statusCode = -13;
                                mStatistcs.onException(statusCode, "SPDY SSL failed.", null);
                            } else if (error == -2005) {
                                statusCode = -5;
                            }
                            sendOnFinishCallback(statusCode);
                        }
                    }
                } else {
                    // Reached for finish-class errors, and for retry-class errors when retry is
                    // allowed; finish errors use the same code mapping as above.
                    if (errorType == ErrorType.retry && mConfig.isAllowRetry()) {
                        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable))
                            TBSdkLog.i(TAG, "[spdySessionFailedError]degrade fail. retry");
                        retry();
                    } else {
                        onSessionFailed(error);
                        if (error == -3500) {
                            statusCode = -13;
                            mStatistcs.onException(statusCode, "SPDY SSL failed.", null);
                        } else if (error == -2005) {
                            statusCode = -5;
                        }
                        sendOnFinishCallback(statusCode);
                    }
                }
            }
        }
    }

    /**
     * Dispatches by method id to the matching synchronized handler; a null param or any other id
     * is ignored.
     */
    @Override
    public void onSessionCallback(ASessionCallbackParam param) {
        if (param != null) {
            if (param.methodId == ASessionCallbackParam.MethodID.SPDYPINGRECVCALLBACK) {
                spdyPingRecvCallback(param.session, param.unique_id, param.sessionUserData);
            } else if (param.methodId == ASessionCallbackParam.MethodID.SPDYSESSIONCONNECTCB) {
                spdySessionConnectCB(param.session, param.data);
            } else if (param.methodId == ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR) {
                spdySessionFailedError(param.session, param.error, param.sessionUserData);
            }
        }
    }

    /**
     * Records the post in statistics only for the current request and only while it is not
     * finished.
     */
    @Override
    public synchronized void spdyDataSendCallback(SpdySession session, boolean isSuccess, long sendId, int errorCode,
            Object sendUserData) {
        if (isSameRequestId(sendUserData)) {
            if (!bFinish) {
                mStatistcs.onPosted();
            }
        }
    }

    /**
     * Cancels the timeout once headers arrive for this request. A redirect location switches to
     * the new URL. Otherwise the length, encoding, stream id and cookies are recorded, and the
     * status is sent to statistics, mForward and onResponseCode in that order.
     */
    @Override
    public synchronized void spdyOnStreamResponse(SpdySession session, long streamId, Map<String, List<String>> map,
            Object streamUserData) {
        final String seqNo = getSeqNo();
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable))
            TBSdkLog.i(TAG, seqNo, "[spdyOnStreamResponse]" + "headers：" + map);
        if (isSameRequestId(streamUserData)) {
            mCheckTask.cancel();
            if (!bFinish) {
                statusCode = ResponseHelper.parseStatusCode(map);
                URL url = ResponseHelper.tryGetRedirectLocation(mConfig, statusCode, map);
                mStatistcs.onTraceResponse(statusCode, map);
                boolean isForward = false;
                if (url != null) {
                    // do forward here
                    boolean bProtocolChanged = (url.getProtocol()
                            .equalsIgnoreCase(mConfig.getOrigUrl().getProtocol())) ? false : true;// 协议有变化
                    boolean bSsl = URLUtils.isHttpsUrl(mConfig.getOrigUrl().toString()); // 原始协议是否HTTPS

                    boolean bDegrade = DegradeHelper.isSpdyNeedDegrade(url, bSsl, mConfig.getDnsInfo());
                    // The request is updated before the branch, so both the HTTP redirect and
                    // same-protocol redirect() work with the new URL.
                    mConfig.updateRequest(url);
                    isForward = true;
                    // This branch sets bFinish so that later callbacks of this stream are ignored
                    // while mForward performs the redirect over HTTP.
                    if (bProtocolChanged || bDegrade) {
                        // 协议有变化或者需要降级,使用http协议跳转
                        bFinish = true;
                        mConfig.increaseRedirectTime();
                        mConfig.writeBackStaticsState(mStatistcs.getStatisticData());
                        mForward.onDegradeRedirect();
                        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable))
                            TBSdkLog.i(TAG, seqNo,
                                    "[spdyOnStreamResponse]" + "使用http协议跳转:" + mConfig.getCurrentRedirectTimes());
                    } else {
                        // 同协议跳转
                        redirect();
                    }
                }
                if (!isForward) {
                    // 不进行跳转
                    mtotalLenght = ResponseHelper.parseBodyLength(map);

                    // 10 * 1024 * 1024 = 10485760 bytes; an image larger than this is only
                    // reported as an exception and is still received.
                    if (mtotalLenght > 10 * 1024 * 1024 && ResponseHelper.isContentTypeImg(map)) {
                        Map<String, String> ackStat = new HashMap<String, String>();
                        ackStat.put("resultCode", "-9998");
                        ackStat.put("errorMsg", "content length exceeds 10M!");
                        ackStat.put("url", mConfig.getOrigUrl().toString());
                        ackStat.put("exceptionType", "rt");
                        Statistics.commitNetworkException(ackStat);
                    }

                    bGzip = ResponseHelper.parseContentEncoding(map);
                    mStreamId = streamId;
                    ResponseHelper.storeCookies(mConfig.getOrigUrl().toString(), map, seqNo);
                    mStatistcs.onResponseCode(statusCode, map);
                    mForward.onResponseCode(statusCode, map);
                    onResponseCode(statusCode, map);
                }
            }
        }
    }

    /**
     * The debug log includes the payload text only for chunks of at most 1024 bytes.
     */
    @Override
    public synchronized void spdyDataChunkRecvCB(SpdySession session, boolean isSuccess, long streamId,
            SpdyByteArray byteArray, Object streamUserData) {
        String seqNo = getSeqNo();
        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
            StringBuilder sb = new StringBuilder();
            sb.append("[spdyDataChunkRecvCB]");
            sb.append("streamId=").append(streamId).append(";len=").append(byteArray.getDataLength()).append(";fin=")
                    .append(isSuccess).append(";bGzip=").append(bGzip).append(";index=").append(mIndex).append(";")
                    .append(System.getProperty("line.separator"));

            if (byteArray.getByteArray() != null) {
                if (byteArray.getDataLength() <= 1024) {
                    sb.append("data=").append(new String(byteArray.getByteArray(), 0, byteArray.getDataLength()));
                }
            } else
                sb.append("data=null");


            TBSdkLog.d(TAG, seqNo, sb.toString());
        }
        if (isSameRequestId(streamUserData)) {
            if (!bFinish) {
                if (mIndex == 0) {
                    mStatistcs.onDataFirstReceived();
                    traceStream = mStatistcs.createResponseTraceStream();
                }
                byte body[] = byteArray.getByteArray();

                int length = byteArray.getDataLength();
                // Gzip bodies are buffered whole. Chunks of 400, 300 and 100 bytes build an
                // 800-byte buffer, which is decompressed on the final chunk and delivered as one
                // block with index 1.
                if (bGzip) {
                    if (tmpStream == null)
                        tmpStream = new ByteArrayOutputStream();
                    try {
                        tmpStream.write(body, 0, length);
                    } catch (Throwable e) {
                        TBSdkLog.w(TAG, seqNo, "[spdyDataChunkRecvCB]tmpStream.write(out) error.", e);
                    }

                    if (isSuccess) {
                        try {
                            // body is cleared first so a failed flush or unzip leaves nothing to
                            // deliver.
                            body = null;
                            tmpStream.flush();
                            byte t[] = tmpStream.toByteArray();
                            // If unGZip fails, body stays null and no data is delivered.
                            body = ResponseHelper.unGZip(t);
                        } catch (IOException e) {
                            TBSdkLog.w(TAG, seqNo, "[spdyDataChunkRecvCB]tmpStream.flush() error.", e);
                        } catch (Throwable e) {
                            TBSdkLog.w(TAG, seqNo, "[spdyDataChunkRecvCB]tmpStream.flush() error.", e);
                        } finally {
                            // Runs on success and failure alike, releasing the buffer so the next
                            // gzip response starts with an empty one.
                            closeStream();
                        }
                        // Data is delivered only when unzipping produced a body.
                        if (body != null) {
                            length = body.length;
                            mIndex++;
                            // For gzip the Repeater receives the decompressed length, while the
                            // uncompressed branch below passes the header length.
                            mForward.onDataReceiveSize(mIndex, body.length, new ByteArray(body));
                            onDataReceiveSize(mIndex, length, mtotalLenght, body);
                            mStatistcs.traceResponseData(traceStream, body, length);
                        }
                    }
                } else {
                    // Each uncompressed chunk is delivered at once, wrapping the SPDY buffer
                    // instead of copying it.
                    mIndex++;
                    mForward.onDataReceiveSize(mIndex, mtotalLenght, new SpdyByteArrayWrapper(byteArray));
                    onDataReceiveSize(mIndex, length, mtotalLenght, body);
                    mStatistcs.traceResponseData(traceStream, body, length);
                }
                // The trace is concluded on the final chunk even when gzip decompression produced
                // no body.
                if (isSuccess) {
                    mStatistcs.concludeTraceResponse(traceStream);
                }
            }
        }
    }

    /**
     * Sets the field to null after closing, so the gzip path allocates a fresh buffer next time.
     */
    private void closeStream() {
        if (tmpStream != null) {
            try {
                tmpStream.close();
            } catch (Throwable e) {
                TBSdkLog.w(TAG, getSeqNo(), "[closeStream]tmpStream.close() error.", e);
            }
            tmpStream = null;
        }
    }

    /**
     * Only the final signal does anything, passing the header length to the statistics before
     * calling onDataFinished.
     */
    @Override
    public synchronized void spdyDataRecvCallback(SpdySession session, boolean isSuccess, long streamId, int length,
            Object streamUserData) {
        if (isSameRequestId(streamUserData)) {
            if (!bFinish) {
                TBSdkLog.i(TAG, getSeqNo(), "[spdyDataRecvCallback] fin:" + isSuccess);
                if (isSuccess) {
                    mStatistcs.onDataFinished(mtotalLenght);
                    onDataFinished();
                }
            }
        }
    }

    /**
     * Stream statistics are recorded before the request-id check, so closes of other streams still
     * count.
     */
    @Override
    public synchronized void spdyStreamCloseCallback(SpdySession session, long streamId, int errorCode,
            Object streamUserData, SuperviseData superviseData) {
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            StringBuilder builder = new StringBuilder("[spdyStreamCloseCallback]");
            builder.append("streamId=").append(streamId);
            builder.append("; session=").append(session);
            builder.append("; bFinish=").append(bFinish);
            builder.append("; spdystatus=").append(errorCode);
            TBSdkLog.i(TAG, getSeqNo(), builder.toString());
        }
        // For this request the close code goes through parseSpdyStatusCode, and the degrade, retry
        // and finish handling mirrors spdySessionFailedError, with -9 passed to onDegrade.
        mStatistcs.onStaticsDataReceived(superviseData);
        SessionStatistic.onStreamClosed(session, superviseData);
        if (isSameRequestId(streamUserData)) {
            mCheckTask.cancel();
            if (!bFinish) {
                mStatistcs.onStreamClosed(errorCode);
                ErrorType errorType = parseSpdyStatusCode(errorCode);

                // 回写统计状态
                mConfig.writeBackStaticsState(mStatistcs.getStatisticData());

                if (errorType == ErrorType.degrade || (errorType == ErrorType.retry && !mConfig.isAllowRetry())) {
                    if (mForward.onDegrade(-9, mConfig.getHost(), mConfig.getHostIp(), mConfig.getIntPort())) {
                        bFinish = true;
                        mStatistcs.onDegrade();
                    } else {
                        if (errorType == ErrorType.degrade && mConfig.isAllowRetry()) {
                            retry();
                        } else {
                            // -2005 maps to -5 and other non-zero codes map to -9; a clean close
                            // (0) keeps the status parsed from the headers.
                            if (errorCode == -2005) {
                                statusCode = -5;
                            } else if (errorCode != 0) {
                                statusCode = -9;
                            }
                            onStreamCloseCallback(errorCode);
                            sendOnFinishCallback(statusCode);
                            clearSession();
                        }
                    }
                } else {
                    if (errorType == ErrorType.retry && mConfig.isAllowRetry()) {
                        retry();
                    } else {
                        if (errorCode == -2005) {
                            statusCode = -5;
                        } else if (errorCode != 0) {
                            statusCode = -9;
                        }
                        onStreamCloseCallback(errorCode);
                        sendOnFinishCallback(statusCode);
                        clearSession();
                    }
                }
            }
        }
    }

    /**
     * Classifies a stream close code as normalized by TnetStatusCode. -2005 also sets statusCode
     * to -5 as a side effect. The listed codes mean retry on the first attempt and degrade once
     * getCurrentRetryTimes is above 0, and unlisted codes mean degrade.
     */
    private ErrorType parseSpdyStatusCode(int errorCode) {
        ErrorType ret = ErrorType.finish;
        switch (TnetStatusCode.getStatusCode(errorCode)) {
            case -2005:
                statusCode = -5;
                break;
            case 0:
                ret = ErrorType.finish;
                break;
            case -2020:
            case -2018:
            case -2017:
            case -2016:
            case -2015:
            case -2014:
            case -2012:
            case -2011:
            case -2004:
            case -2003:
                if (mConfig.getCurrentRetryTimes() > 0)
                    ret = ErrorType.degrade;
                else
                    ret = ErrorType.retry;
                break;
            default:
                ret = ErrorType.degrade;
                break;

        }
        TBSdkLog.i(TAG, getSeqNo(), "[parseSpdyStatusCode] ret:" + ret);
        return ret;
    }

    /**
     * Session-level version of the classification: -2031 and -2030 always mean degrade, -2005
     * means finish, and unlisted codes mean degrade.
     */
    private ErrorType parseSessionError(int errorCode) {
        ErrorType ret = ErrorType.finish;
        switch (TnetStatusCode.getStatusCode(errorCode)) {
            case -3500:
            case -2500:
            case -2050:
            case -2022:
            case -2021:
            case -2020:
            case -2019:
            case -2018:
            case -2017:
            case -2016:
            case -2015:
            case -2014:
            case -2013:
            case -2012:
            case -2011:
            case -2010:
            case -2004:
            case -2003:
            case -2002:
                if (mConfig.getCurrentRetryTimes() > 0)
                    ret = ErrorType.degrade;
                else
                    ret = ErrorType.retry;
                break;
            case -2031:
            case -2030:

                ret = ErrorType.degrade;
                break;
            case -2005:
                ret = ErrorType.finish;
                break;
            default:
                ret = ErrorType.degrade;
                break;
        }

        return ret;
    }

    public void setSession(SpdySession session) {
        mSession = session;
    }

    public SpdySession getSession() {
        return mSession;
    }

    /**
     * Receives the parsed HTTP status and the raw header map after statistics and mForward have
     * seen them.
     */
    public abstract void onResponseCode(int code, Map<String, List<String>> map);

    /**
     * Called with the block index, the block length, the header length and the bytes, in that
     * order, whatever the parameter names.
     */
    public abstract void onDataReceiveSize(int size, int totalLength, int receiveLength, byte[] datas);

    /**
     * Called once the final data signal arrives for the current request.
     */
    public abstract void onDataFinished();

    /**
     * Receives the raw stream close code just before the finish event is sent.
     */
    public abstract void onStreamCloseCallback(int code);

    /**
     * Called before the finish event when a session failure ends the request.
     */
    public abstract void onSessionFailed(int error);

    /**
     * Base behaviour only resets state and the request id; the next start supplies a new id.
     */
    public void retry() {
        reset();
    }

    public void redirect() {
        reset();
    }

    /**
     * Finishes with whatever statusCode currently holds.
     */
    public synchronized void doFinish() {
        TBSdkLog.i(TAG, getSeqNo(), "[doFinish]");
        sendOnFinishCallback(statusCode);
    }

    /**
     * Uses -5 as the finish code, the same code that -2005 errors map to.
     */
    protected synchronized void doCancel() {
        sendOnFinishCallback(-5);
    }

    @Override
    public void spdyRequestRecvCallback(SpdySession session, long streamId, Object streamUserData) {
    }

    /**
     * Must be called before any stream callback; until then requestId is null and every callback
     * fails the id check.
     */
    public void start(long startTime, Object requestId) {
        startReqTime = startTime;
        setRequestId(requestId);
        mStatistcs.onStarted();
    }

    /**
     * Closes any gzip buffer first. Under mFinishLock, it builds and sends the finish event only
     * if bFinish is still false, and then always sets bFinish, so repeated calls send nothing
     * more. The degrade-cache check reads the statusCode field, not finishCode.
     */
    private void sendOnFinishCallback(int finishCode) {
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, getSeqNo(), "[sendOnFinishCallback] bFinish:" + bFinish);
        }
        closeStream();
        synchronized (mFinishLock) {
            if (!bFinish) {
                DelayTaskMgr.removeTask(mCheckTask);

                DefaultFinishEvent de = new DefaultFinishEvent(finishCode, mStatistcs.getStatisticData());
                mStatistcs.onFinish(de, true);
                mForward.onFinish(de);
                // 请求成功，清除降级缓存
                if (statusCode >= 0) {
                    DegradeHelper.clearDegradeCache(mConfig.getHost());
                }
                if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, getSeqNo(), "[sendOnFinishCallback] " + de);
                }
            }
            bFinish = true;
        }
    }

    /**
     * Clears per-stream counters and the request id so the stream being abandoned can no longer
     * deliver data.
     */
    private void reset() {
        mStreamId = 0;
        mtotalLenght = 0;
        mIndex = 0;
        bGzip = false;
        tmpStream = null;
        mCheckTask.cancel();
        setRequestId(null);
    }

    /**
     * Acts only if the request is unfinished and no response was recorded. With no network it
     * finishes with -10. Otherwise it tries to degrade and finishes with -10 only if mForward
     * refuses. The degrade statistic is recorded in both network cases.
     */
    private synchronized void onTimeOutException(String msg) {
        TBSdkLog.i(TAG, "[onTimeOutException]" + msg);
        mStatistcs.onTimeoutException("20S");
        closeStream();
        if (!bFinish && !mStatistcs.isRequestResponsed) {
            if (NetworkStatusHelper.getStatus() == NetworkStatus.NO) {
                statusCode = -10;
                doFinish();
            } else {
                if (!mForward.onDegrade(-10, mConfig.getHost(), mConfig.getHostIp(), mConfig.getIntPort())) {
                    statusCode = -10;
                    doFinish();
                } else {
                    bFinish = true;
                }
                mStatistcs.onDegrade();
                TBSdkLog.i(TAG, "请求已经完成");
            }
        }
    }

    /**
     * Uses mSessionLock rather than the object lock, so it can be called from paths already
     * synchronized on this object.
     */
    private void clearSession() {
        synchronized (mSessionLock) {
            mSession = null;
        }
    }

    /**
     * Treats a failed submit like a timeout after cancelling the pending timeout task.
     */
    public void onSubmitRequestError() {
        mCheckTask.cancel();
        onTimeOutException("submitRequestError");
    }

    private synchronized void setRequestId(Object id) {
        requestId = id;
    }

    /**
     * Returns false when either id is null, and logs each mismatch at info level.
     */
    private boolean isSameRequestId(Object id) {
        boolean ret = false;

        synchronized (this) {
            if (id != null && requestId != null)
                ret = id.equals(requestId);
        }
        if (!ret && TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, getSeqNo(), "requestId not match. rId:" + id + " requestId:" + requestId);
        }
        return ret;
    }

    /**
     * Returns null when no statistics object is attached, and log calls receive that null.
     */
    protected String getSeqNo() {
        return mStatistcs != null ? mStatistcs.getSeqNo() : null;
    }
}
