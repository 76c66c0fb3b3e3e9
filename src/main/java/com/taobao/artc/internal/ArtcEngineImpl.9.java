package com.taobao.artc.internal;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcAttendee;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcStats;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.LocalVideoStats;
import com.taobao.artc.api.RemoteVideoStats;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.common.inspector.DeviceInspector;
import com.taobao.trtc.video.TrtcDummySurfaceRender;
import com.taobao.trtc.video.TrtcExternalVideoCapturer;
import com.taobao.trtc.video.TrtcExternalVideoRender;
import java.util.Map;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;

public class ArtcEngineImpl extends ArtcEngine {

    private Context mContext = null;
    private String mChannelId = "";
    private IArtcCameraHandle artcCameraHandle = null;

    private ArtcAudioManager audioManager = null;

    private ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    public TrtcDummySurfaceRender dummyRender = null;
    public TrtcDummySurfaceRender subDummyRender = null;
    private SurfaceViewRenderer localRender = null;
    private TrtcExternalVideoRender externalVideoRender = null;
    private VideoCapturer videoCapturer;
    private String remoteUserId = "";

    private static String storeBizId = "";
    private static String storeChannelExtInfo = "";

    private boolean enableVideo_;
    private boolean enableAudio_;
    private boolean disableUt;
    private int signalStatus;
    private static ArtcConfig artcConfig_;

    private AConstants.ArtcChannelProfile chProfile;
    private boolean inCall;
    private String callRole;
    private int remoteRole;
    private int localRole;
    private boolean inRestart;
    private boolean permission_audio_record_granted;
    private boolean permission_camera_granted;
    private int mAudioCaptureVolume;

    private long callStartTimeMs;

    private int signal_version_;
    private boolean local_audio_muted;

    private boolean receivedFirstRemoteMedia_;
    private static int adjBrightnessFlag = 1;//是否需要进行亮度调整
    private int mixModeType; //普通模式为0，复杂模式(视频编解码MCU混流或客户端PTS混流)为1
    private String mixModeStr;
    private final DeviceInspector mInspector;

    public void onArtcEvent(int eventType, final String json_info) {
        // The proxy is created with the field, so this return applies only if the field has been
        // set to null.
        if(null == mArtcEngineEventProxy){
            ArtcLog.d("ArtcEngineImpl", "has not regist IArtcEngineEventHandler");
            return;
        }
        // Every value in the event JSON is read as a string, so numeric and boolean fields are
        // parsed per case below. The map is mutable, and cases 11 and 37 add or remove entries
        // before reporting it.
        final Map<String, String> map = JSON.parseObject(json_info, new TypeReference<Map<String, String>>(){});
        switch (eventType) {
            case 3: {
                String remoteUserId = map.get("remoteUserId");
                boolean video = Boolean.parseBoolean(map.get("video"));
                boolean audio = Boolean.parseBoolean(map.get("audio"));
                String extension = map.get("extension");
                ArtcAttendee mArtcAttendee = new ArtcAttendee(remoteUserId,video,audio);
                mArtcEngineEventProxy.onUserJoinedChannel2(mArtcAttendee, "", extension);
                break;
            }

            case 4: {
                String remoteUserId = map.get("remoteUserId");
                String reason = map.get("reason");
                String extension = map.get("extension");

                // When the remote user leaves, mixing of their stream stops: camera capture turns
                // mixing off, and external capture stops its sub-capture. The external render for
                // that user is then detached.
                if (checkCaptureIsCameraCapture()) {
                    ((CameraVideoCapturer) videoCapturer).setNeedMix(false);
                } else if (checkCaptureIsExternalCapture()) {
                    ((TrtcExternalVideoCapturer) videoCapturer).stopSubCapture();
                }

                if (artcConfig_.useExternalVideoRenderer()) {
                    setExternalRemoteRender(null, remoteUserId);
                }

                checkNeedNotifyCallDuration();
                mArtcEngineEventProxy.onUserLeftChannel2(remoteUserId,
                        Integer.parseInt(reason), "", extension);
                break;
            }

            case 26: {
                String channelId = map.get("channelId");
                String reason = map.get("reason");
                int closeReason = Integer.parseInt(map.get("closeReason"));
                String extension = map.get("extension");
                mArtcEngineEventProxy.onChannelClosed2(channelId, reason, closeReason, "", extension);
                break;
            }

            case 2: {
                // The value 6 marks the signal state as joined. Case 5 sets it back to 0, and case
                // 14 uses it to tell a real interruption from one caused by leaving.
                signalStatus = 6;

                // The brightness capability is reported only when video is on, a camera handle is
                // registered and the static flag is 1. A negative brightness is not reported.
                if (enableVideo_ && (artcCameraHandle != null) && (adjBrightnessFlag == 1)) {
                    int brightness = getCameraBrightness();
                    if(brightness >= 0) {
                        artcCameraHandle.onAdjustBrightnessSupport(brightness);
                        ArtcLog.d("ArtcEngineImpl", "Do report onAdjustBrightnessSupport event ...");
                    }
                } else {
                    ArtcLog.d("ArtcEngineImpl", "Don't report onAdjustBrightnessSupport event ...");
                }

                // A join that follows a restart (case 29, then case 5) only records the new
                // channel id. The app already saw onJoinChannelSuccess for the first join, so
                // encoder setup, the callback and the UT record are not repeated.
                if (inRestart) {
                    inRestart = false;
                    mChannelId = map.get("channelId");
                    ArtcLog.d("ArtcEngineImpl", "restart joinchannel success:" + mChannelId);
                } else {
                    if (enableVideo_) {
                        int videoEncodeMode = 0;
                        // A nonzero configured encode mode overrides the value the server sends in
                        // "shenc" and is also pushed to the native encoder preference. With mode
                        // 0, the server value decides.
                        if (0 != artcConfig_.videoEncodeMode()) {
                            videoEncodeMode = artcConfig_.videoEncodeMode();
                            nativePreferHardwareEncoder(artcConfig_.videoEncodeMode());
                        } else {
                            videoEncodeMode = Integer.parseInt(map.get("shenc"));
                        }

                        // Mode 2 clears both dummy renders on the capturer. Mode 1 attaches them.
                        // Any other value leaves the capturer's renders as they were.
                        if (videoEncodeMode == 2) {
                            videoCapturer.setDummyRender(null);
                            videoCapturer.setSubDummyRender(null);
                        } else if (videoEncodeMode == 1) {
                            videoCapturer.setDummyRender(dummyRender);
                            videoCapturer.setSubDummyRender(subDummyRender);
                        }
                    }
                    int elapsed = Integer.parseInt(map.get("elapsed"));
                    mArtcEngineEventProxy.onJoinChannelSuccess(elapsed);
                    formatUtCommit(artcConfig_.getServiceName(), "onJoinChannelSuccess", map.get("channelId"));
                }
                break;
            }

            case 17: {
                int elapsed = 0;
                // A bad number here only drops the frame callback. The UT record below is still
                // sent, with elapsed left at 0 if it was not parsed.
                try {
                    int width = Integer.parseInt(map.get("width"));
                    int height = Integer.parseInt(map.get("height"));
                    elapsed = Integer.parseInt(map.get("elapsed"));
                    String userId = map.get("userId");
                    mixModeStr = map.get("mixType");
                    callRole = map.get("callRole");
                    mArtcEngineEventProxy.onFirstRemoteVideoFrame(width, height, userId, elapsed);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                formatUtCommit(artcConfig_.getServiceName(), "onFirstRemoteVideoFrame", callType(localRole, remoteRole), callRole, mixModeStr, elapsed, "ms");
                break;
            }

            case 10: {
                ArtcStats stats = new ArtcStats();
                // Fields parse in order. A NumberFormatException leaves the rest at their
                // defaults, and onRtcStats is still called with the partial stats.
                try {
                    stats.duration = Integer.parseInt(map.get("duration"));
                    stats.txBytes = Long.parseLong(map.get("txBytes"));
                    stats.rxBytes = Long.parseLong(map.get("rxBytes"));
                    stats.txKBitRate = Integer.parseInt(map.get("txKBitRate"));
                    stats.rxKBitRate = Integer.parseInt(map.get("rxKBitRate"));
                    stats.localVideoStats.sentBitrate = Integer.parseInt(map.get("sentBitrate"));
                    stats.localVideoStats.sentFrameRate = Integer.parseInt(map.get("sentFrameRate"));
                    stats.localVideoStats.width = Integer.parseInt(map.get("localWidth"));
                    stats.localVideoStats.height = Integer.parseInt(map.get("localHeight"));
                    stats.remoteVideoStats.delay = Integer.parseInt(map.get("delay"));
                    stats.remoteVideoStats.width = Integer.parseInt(map.get("remoteWidth"));
                    stats.remoteVideoStats.height = Integer.parseInt(map.get("remoteHeight"));
                    stats.remoteVideoStats.receivedBitrate = Integer.parseInt(map.get("receivedBitrate"));
                    stats.remoteVideoStats.receivedFrameRate = Integer.parseInt(map.get("receivedFrameRate"));
                    stats.networkStats.audioRtt = Integer.parseInt(map.get("audioRtt"));
                    stats.networkStats.audioRecvLostRate = Integer.parseInt(map.get("audioRecvLostRate"));
                    stats.networkStats.audioSentLostRate = Integer.parseInt(map.get("audioSentLostRate"));
                    stats.networkStats.videoRtt = Integer.parseInt(map.get("videoRtt"));
                    stats.networkStats.videoRecvLostRate = Integer.parseInt(map.get("videoRecvLostRate"));
                    stats.networkStats.videoSentLostRate = Integer.parseInt(map.get("videoSentLostRate"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mArtcEngineEventProxy.onRtcStats(stats);
                break;
            }

            case 11: {
                ArtcStats.formatExtInfoMap(map, artcConfig_.getLocalUserId());
                String mtp = map.get("mtp");
                // Packets of type "ts" go straight to the monitor unchanged. The break skips the
                // device fields and perf commit below.
                if (mtp != null && mtp.equals("ts")) {
                    AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(map));
                    ArtcLog.i("ArtcEngineImpl", "ON_ARTC_RTC_STATISTICS: " + JSON.toJSONString(map));
                    break;
                }
                // The native copies of these keys are removed and the Java-side camera and device
                // values are filled in below, so the reported map carries only the Java figures.
                if (map.containsKey("cpu"))
                    map.remove("cpu");
                if (map.containsKey("mem"))
                    map.remove("mem");

                if (map.containsKey("caFps"))
                    map.remove("caFps");

                if (map.containsKey("preFps"))
                    map.remove("preFps");

                StatsSupport.fillDeviceStatus(map,mInspector);
                map.put("caFps", String.valueOf(CameraVideoCapturer.CameraStatistics.cameraFps));
                map.put("preFps", String.valueOf(CameraVideoCapturer.CameraStatistics.preProcessFps));
                map.put("vdit", String.valueOf(CameraVideoCapturer.CameraStatistics.preProcessCostTime));
                map.put("facebt", String.valueOf(isBeautyRunning() ? 1 : 0));
                map.put("fcam", String.valueOf(isFrontFacingCamera() ? 1 : 0));
                map.put("net", String.valueOf(ArtcDeviceInfo.NetworkToInt(ArtcDeviceInfo.getNetworkState(mContext))));
                map.put("cama", String.valueOf(permission_camera_granted ? 1 : 0));
                map.put("mica", String.valueOf(permission_audio_record_granted ? 1 : 0));
                map.put("lamt", String.valueOf(local_audio_muted ? 1 : 0));
                // The capture volume is taken from each stats packet. A missing or non-numeric
                // "adlbp" throws here, before the perf commit.
                mAudioCaptureVolume = Integer.parseInt(map.get("adlbp"));

                ArtcLog.i("ArtcEngineImpl", "ON_ARTC_RTC_STATISTICS: " + JSON.toJSONString(map));
                ArtcUT.perfCommit(map);

                // onFirstRemoteMediaReported fires once per engine: the first packet whose
                // received audio plus video bitrate is above zero sets the flag. For example,
                // acrbr 0 and vcrbr 0 keep waiting, while acrbr 24 and vcrbr 0 fire.
                if (!receivedFirstRemoteMedia_) {
                    int acrbr = Integer.parseInt(map.get("acrbr"));
                    int vcrbr = Integer.parseInt(map.get("vcrbr"));
                    if (acrbr + vcrbr > 0) {
                        ArtcLog.i("ArtcEngineImpl", "onFirstRemoteMediaReported, acrbr:", acrbr, ",vcrbr:", vcrbr);
                        receivedFirstRemoteMedia_ = true;
                        mArtcEngineEventProxy.onFirstRemoteMediaReported(mChannelId);
                    }
                }
                break;
            }

            case 9: {
                int quality = Integer.parseInt(map.get("quality"));
                // Delay and loss are parsed as short, so values outside -32768..32767 throw
                // NumberFormatException.
                short delay = Short.parseShort(map.get("delay"));
                short lost = Short.parseShort(map.get("lost"));
                mArtcEngineEventProxy.onAudioQuality(quality, lost, delay);
                break;
            }

            // These local and remote video stats objects are sent without values from the event.
            case 12: {
                LocalVideoStats localVideoStats = new LocalVideoStats();
                mArtcEngineEventProxy.onLocalVideoStats(localVideoStats);
                break;
            }

            case 13: {
                RemoteVideoStats remoteVideoStats = new RemoteVideoStats();
                mArtcEngineEventProxy.onRemoteVideoStats(remoteVideoStats);
                break;
            }

            case 7: {
                // The error enum is picked by ordinal, so the native errorEvent number must match
                // the declaration order of ArtcErrorEvent. An out-of-range value throws
                // ArrayIndexOutOfBoundsException, and a missing or non-numeric one throws
                // NumberFormatException. Neither is caught here, so onError is not delivered in
                // that case.
                AConstants.ArtcErrorEvent errorEvent = AConstants.ArtcErrorEvent.values()[Integer.parseInt(map.get("errorEvent"))];
                int errorCode = Integer.parseInt(map.get("errorCode"));
                formatUtErrorCommit(artcConfig_.getServiceName(), "onError", "event", errorEvent.ordinal(), "code", errorCode);

                mArtcEngineEventProxy.onError(errorEvent, errorCode);
                break;
            }

            case 18: {
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                String userId = map.get("userId");
                String extension = map.get("extension");
                int result = Integer.parseInt(map.get("result"));
                mArtcEngineEventProxy.onCall2(channelId, callId, userId, result, "", extension);
                break;
            }

            case 19: {
                ArtcEngine.ArtcOnCalledInfo info = new ArtcEngine.ArtcOnCalledInfo();
                String channelId = map.get("channelId");
                info.callId = map.get("callId");
                info.remoteUserId = map.get("userId");
                info.remoteRole = Integer.parseInt(map.get("role"));
                info.isVideoCall = Integer.parseInt(map.get("isVideoCall"));
                info.videoProfile = Integer.parseInt(map.get("videoProfile"));
                info.extension = map.get("extension");

                // Transport directions are also mapped by ordinal into ArtcTransportProfile, so
                // the native numbering must follow that enum's order.
                info.audioDirection = AConstants.ArtcTransportProfile.values()[Integer.parseInt(map.get("audioDirection"))];
                info.videoDirection = AConstants.ArtcTransportProfile.values()[Integer.parseInt(map.get("videoDirection"))];
                info.option = "";

                signal_version_ = Integer.parseInt(map.get("sigVersion"));
                remoteRole = info.remoteRole;

                formatUtCommit(artcConfig_.getServiceName(), "onCalled", "remote", info.remoteUserId, "role", info.remoteRole);
                mArtcEngineEventProxy.onCalled2(channelId, info);
                break;
            }

            case 28: {
                String channelId = map.get("channelId");
                String userId = map.get("userId");
                int isVideoCall = Integer.parseInt(map.get("isVideoCall"));
                String extension = map.get("extension");

                mArtcEngineEventProxy.onInvited2(channelId, userId, isVideoCall, "", extension);
                break;
            }

            case 21: {
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                int code = Integer.parseInt(map.get("answer"));
                String extension = map.get("extension");
                if (code == 1) {
                    mixModeType = Integer.parseInt(map.get("videoMixMode"));
                    if (checkCaptureIsCameraCapture()) {
                        CameraVideoCapturer cameraVideoCapturer = ((CameraVideoCapturer) videoCapturer);
                        // Camera-side mixing is turned on only for complex mix mode (1) with
                        // signal version 3. The version comes from case 19 or case 34, so it must
                        // arrive before the answer for mixing to start.
                        if(mixModeType == 1 && signal_version_ == 3) {
                            cameraVideoCapturer.setNeedMix(true);
                        }
                    } else if (checkCaptureIsExternalCapture()) {
                        ((TrtcExternalVideoCapturer) videoCapturer).updateMixMode(mixModeType);
                    }
                }

                if (artcConfig_.useExternalVideoRenderer()) {
                    // Cases 21 and 22 bind the external render to the remoteUserId field, not to
                    // the userId in this event. The field stays as last set elsewhere (empty by
                    // default).
                    setExternalRemoteRender(externalVideoRender, remoteUserId);
                }

                // The call duration is measured from this time, and checkNeedNotifyCallDuration in
                // cases 4 and 32 reports it.
                if (inCall) callStartTimeMs = System.currentTimeMillis();
                mArtcEngineEventProxy.onAnswer2(channelId, callId, code, "", extension);
                break;
            }

            case 22: {
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                String userId = map.get("userId");
                int role = Integer.parseInt(map.get("role"));
                int code = Integer.parseInt(map.get("answer"));
                if (code == 1) {
                    // Only the answered side marks inCall here. Case 21 just restarts the call
                    // timer if inCall was already set. Case 32 uses inCall to decide whether a
                    // kick concerns this user.
                    inCall = true;
                    callStartTimeMs = System.currentTimeMillis();
                    mixModeType = Integer.parseInt(map.get("videoMixMode"));
                    if (checkCaptureIsCameraCapture()) {
                        CameraVideoCapturer cameraVideoCapturer = ((CameraVideoCapturer) videoCapturer);
                        if(mixModeType == 1 && signal_version_ == 3) {
                            cameraVideoCapturer.setNeedMix(true);
                        }
                    } else if (checkCaptureIsExternalCapture()) {
                        ((TrtcExternalVideoCapturer) videoCapturer).updateMixMode(mixModeType);
                    }
                }
                String extension = map.get("extension");

                if (artcConfig_.useExternalVideoRenderer()) {
                    setExternalRemoteRender(externalVideoRender, remoteUserId);
                }

                remoteRole = role;
                formatUtCommit(artcConfig_.getServiceName(), "onAnswered",
                    callType(localRole, remoteRole), code, remoteUserId);

                mArtcEngineEventProxy.onAnswered2(channelId, callId, userId, role, code, "", extension);
                break;
            }

            case 20: {
                mArtcEngineEventProxy.onCallTimeout();
                break;
            }

            // In broadcast mode the engine rejoins by itself: inRestart is set before leaving, so
            // case 5 creates and joins a new channel instead of reporting onLeaveChannel2. Other
            // profiles get a server error with code -1 and just leave.
            case 29: {
                ArtcLog.w("ArtcEngineImpl", "onArtcEvent, will restart");
                if (AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST == chProfile) {
                    inRestart = true;
                } else {
                    mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_SERVER_ERROR, -1);
                }
                leaveChannel2("", "");
                break;
            }

            case 31: {
                ArtcLog.e("ArtcEngineImpl", "ice connection established");
                ArtcUT.apiCommit("ice connection established");
                if (enableAudio_) {
                    audioManager.prepare4Talk(true);
                }
                break;
            }

            case 38: {
                ArtcLog.e("ArtcEngineImpl", "ice connection break");
                if (enableAudio_) {
                    audioManager.prepare4Talk(false);
                }
                break;
            }

            case 32: {
                String channelId = map.get("channelId");
                String remoteUserId = map.get("remoteUserId");
                String extension = map.get("extension");

                // A kick is handled only during a call or in conference mode. In broadcast mode
                // the local side kicks the remote user in turn. Otherwise the call duration is
                // reported.
                if ((inCall || AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE == chProfile)) {
                    if (AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST == chProfile) {
                        kick2(mChannelId, remoteUserId, "", "");
                    } else {
                        checkNeedNotifyCallDuration();
                    }

                    if (checkCaptureIsCameraCapture()) {
                        ((CameraVideoCapturer) videoCapturer).setNeedMix(false);
                    } else if (checkCaptureIsExternalCapture()) {
                        ((TrtcExternalVideoCapturer) videoCapturer).stopSubCapture();
                    }

                    if (artcConfig_.useExternalVideoRenderer()) {
                        setExternalRemoteRender(null, remoteUserId);
                    }

                    mArtcEngineEventProxy.onKicked2(channelId, remoteUserId, "", extension);
                }
                break;
            }

            case 33: {
                String channelId = map.get("channelId");
                String remoteUserId = map.get("remoteUserId");
                int reason = Integer.parseInt(map.get("reason"));
                String extension = map.get("extension");
                mArtcEngineEventProxy.onCanceledCall2(channelId, remoteUserId, reason, "", extension);
                break;
            }

            case 34: {
                String s_sig_version = map.get("signal_version");
                String s_audio_nack = map.get("enable_audio_nack");
                String s_audio_flexfec = map.get("enable_audio_flexfec");
                String s_flexfec_rate = map.get("flexfec_rate");
                String s_encrypt_type = map.get("encrypt_type");
                String s_dead_timeout = map.get("connection_dead_timeout");
                String s_receive_timeout = map.get("connection_receive_timeout");
                String s_write_timeout = map.get("connection_write_timeout");
                // A "disable_ut" of 1 turns UT reporting off. Other numbers keep it on, and a
                // missing value throws before the signal channel is reported available.
                disableUt = (Integer.parseInt(map.get("disable_ut")) == 1);
                ArtcUT.setUtEnable(!disableUt);
                // The signal version set here gates camera mixing in cases 21 and 22. Case 19
                // overwrites it.
                signal_version_ = Integer.parseInt(s_sig_version);
                ArtcStaticConfig.commit(mContext);
                ArtcLog.e("ArtcEngineImpl", "onArtcEvent, update static config: enable_audio_nack = "
                        + s_audio_nack + ", enable_audio_flexfec: " + s_audio_flexfec +
                        ", s_flexfec_rate: " + s_flexfec_rate + ", s_encrypt_type: " + s_encrypt_type +
                        ", s_signal_version: " + s_sig_version + ", connection_dead_timeout: " + s_dead_timeout +
                        ", connection_receive_timeout: " + s_receive_timeout + ", connection_write_timeoutL " +
                        s_write_timeout + ", disable_ut " + disableUt);
                mArtcEngineEventProxy.onSignalChannelAvailable();
                formatUtCommit(artcConfig_.getServiceName(), "onSignalChannelAvailable");
                break;
            }

            case 35: {
                String channelId = map.get("channelId");
                String remoteUserId = map.get("remoteUserId");
                String extension = map.get("extension");
                mArtcEngineEventProxy.onUserDisconnected(channelId, remoteUserId, "", extension);
                break;
            }

            case 14: {
                // States 0 (set on leave in case 5) and 10 count as intentional disconnects, so
                // the loss is only logged and the app is not told the connection was interrupted.
                if (signalStatus != 0 &&
                    signalStatus != 10) {
                    mArtcEngineEventProxy.onConnectionInterrupted();
                } else {
                    ArtcLog.e("ArtcEngineImpl", "leave channel make connection interrupted");
                }

                break;
            }

            case 15: {
                formatUtErrorCommit(artcConfig_.getServiceName(), "onError", "event",
                        AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_CONNECTION_ERROR.ordinal(), "code", -340, "connection lost");
                mArtcEngineEventProxy.onConnectionLost();
                break;
            }

            case 25: {
                int quality = Integer.parseInt(map.get("quality"));
                mArtcEngineEventProxy.onLastmileQuality(quality);
                break;
            }

            case 5: {
                signalStatus = 0;

                // This is the second half of the restart. The local view is re-attached first so
                // the rejoin renders to the same view, and the channel is recreated from the
                // static bizId and ext info saved by an earlier create.
                if (inRestart) {
                    ArtcLog.i("ArtcEngineImpl", "onArtcEvent, leave channel done for restart, will join again");
                    setLocalView(localRender);
                    String channelId = nativeCreateChannel(storeBizId, storeChannelExtInfo);
                    joinChannel(channelId);
                } else {
                    // This reports a fresh, empty stats object rather than the last onRtcStats
                    // values.
                    ArtcStats stats = new ArtcStats();
                    String extension = map.get("extension");
                    mArtcEngineEventProxy.onLeaveChannel2(stats, "", extension);
                }
                break;
            }

            case 40: {
                formatUtErrorCommit(artcConfig_.getServiceName(), "onError", "event",
                        AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_JOINCHANNEL.ordinal(), "code", -322, "media connection check faild");
                mArtcEngineEventProxy.onMediaConnectionCheckFaild();
                break;
            }

            case 16: {
                try {
                    int width = Integer.parseInt(map.get("width"));
                    int height = Integer.parseInt(map.get("height"));
                    int elapsed = Integer.parseInt(map.get("elapsed"));
                    mArtcEngineEventProxy.onFirstLocalVideoFrame(width, height, elapsed);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 39: {
                // Same ordinal lookup as case 7, but against ArtcErrorEventNew. The native side
                // numbers these two enums separately.
                AConstants.ArtcErrorEventNew errorEvent = AConstants.ArtcErrorEventNew.values()[Integer.parseInt(map.get("errorEvent"))];
                int errorCode = Integer.parseInt(map.get("errorCode"));
                String errorMsg = map.get("errorMsg");
                formatUtErrorCommit(artcConfig_.getServiceName(), "onError", "event", errorEvent.ordinal(), "code", errorCode);
                mArtcEngineEventProxy.onError(errorEvent, errorCode, errorMsg);
                break;
            }

            case 27: {
                // The map is copied into a JSONObject through a JSON round trip so currentTime can
                // be removed from the copy and stored once at the top level.
                JSONObject turnSpeed = (JSONObject)JSONObject.parse(JSON.toJSONString(map));
                JSONObject result = new JSONObject();
                String currentTime = map.get("currentTime");

                turnSpeed.remove("currentTime");
                result.put("turnSpeed", turnSpeed);
                result.put("currentTime", currentTime);
                result.put("channelId", mChannelId);
                result.put("bizId", storeBizId);
                result.put("userId", artcConfig_.getLocalUserId());

                ArtcUT.apiCommit("turnSpeedTest, result: " + result.toJSONString());
                ArtcLog.e("ArtcEngineImpl", "turnSpeedTest, result: " + result.toJSONString());
                break;
            }

            case 36: {
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                String userId = map.get("userId");
                String phone = map.get("phone");
                String mcuPhone = map.get("mcuPhone");
                String extension = map.get("extension");
                ArtcLog.e("ArtcEngineImpl", "onCalledByPSTN, channelId: " + channelId + ", mcuPhone: " + mcuPhone + ", phone: " + phone);
                mArtcEngineEventProxy.onCalledByPSTN(channelId, callId, userId, phone, mcuPhone, extension);
                break;
            }

            case 37: {
                ArtcLog.i("ArtcEngineImpl", "ON_ARTC_EXCEPTION_STATISTICS: " + JSON.toJSONString(map));
                // Device id, model and OS are added after logging, so the log line shows only the
                // native fields.
                map.put("deviceId", artcConfig_.deviceId);
                map.put("model", artcConfig_.model);
                map.put("os", artcConfig_.osVersion);
                AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(map));
                break;
            }

            case 41: {
                ArtcLog.w("ArtcEngineImpl", "onArtcEvent, onMessage");
                // Messages and message acks are dropped unless a call is active.
                if (inCall) {
                    String remoteUserId = map.get("remoteUserId");
                    String message = map.get("message");
                    mArtcEngineEventProxy.onMessage(message, remoteUserId);
                }
                break;
            }

            case 42: {
                if (inCall) {
                    // A missing errorCode is reported as 0, but a non-numeric one still throws.
                    int errorCode = map.get("errorCode") != null ? Integer.parseInt(map.get("errorCode")) : 0;
                    String errorMsg = map.get("errorMsg");
                    String remoteUserId = map.get("remoteUserId");
                    mArtcEngineEventProxy.onMessageAck(remoteUserId, errorCode, errorMsg);
                }
                break;
            }

            // Event types not listed above are ignored, but their JSON has already been parsed.
            default:
                break;
        }
    }

}
