package com.taobao.artc.internal;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcPeerDeviceInfo;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import com.taobao.trtc.accs.TrtcAccsHandler;
import com.taobao.trtc.signal.TrtcSignalChannel;
import com.taobao.trtc.video.TrtcExternalVideoCapturer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoCapturer;

/**
 * Call-control layer: public methods validate and record state on the calling thread, then hand
 * the native call to execute() as a Runnable, so native work runs later and never on the caller's
 * stack.
 */
public class ArtcEngineImpl extends ArtcEngine {
    private static ArtcConfig artcConfig_;
    private AtomicBoolean isInitedEngine;
    private String remoteUserId = "";
    private int localRole;
    private int remoteRole;
    private ArtcAudioManager audioManager = null;
    private VideoCapturer videoCapturer;
    private boolean inCall;
    private long callStartTimeMs;

    @Override
    public void setAudioOutputVolume(final float volume) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setAudioOutputVolume");
        execute(new Runnable() {
            @Override
            public void run() {
                nativeSetAudioOutputVolume(volume);
            }
        });
    }

    @Override
    public void setEnableSpeakerphone(boolean usespeaker) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setEnableSpeakerphone, enable: " + usespeaker);
        ArtcUT.apiCommit("setEnableSpeakerphone: " + usespeaker);
        // With no audio manager yet, the speaker setting is dropped, not kept for later.
        if (audioManager != null) {
            audioManager.useSpeaker(usespeaker);
        }
    }

    @Override
    public boolean isSpeakerphoneEnabled() throws ArtcException {
        // audioManager is created lazily by checkNeedInitAudioManager during call2 or answer2, so
        // calling this before either leaves it null and the call throws.
        return audioManager.isSpeakerEnable();
    }

    @Override
    public void registUser(String userid) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "registUser userId： " + userid);
        ArtcUT.apiCommit("registUser: " + userid);

        // Registration needs a config; the user id is stored in it and, when the signal is ACCS,
        // the user is also bound on that channel.
        Preconditions.checkNotNull("artc config is null", artcConfig_);
        artcConfig_.setLocalUserId(userid);
        ArtcUT.setUserId(userid);

        if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs)) {
            TrtcAccsHandler.bindUser(artcConfig_.getLocalUserId());
        }
    }

    @Override
    public void unregistUser() throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "unregistUser");
        ArtcUT.apiCommit("unregistUser");

        Preconditions.checkNotNull("artc config is null", artcConfig_);
        // Unbinding is done only for the ACCS signal; other protocols keep no binding here.
        if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs)) {
            TrtcAccsHandler.unbindUser();
        }
    }

    @Override
    public void invite(String channelId, String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "invite", "userId", channelId);
        invite2(channelId, remoteUserId, "", "");
    }

    @Override
    public void invite2(final String channelId, final String remoteUserId, final String option,
                        final String extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "invite2", "userId:", channelId, ", ext:", extension);
        ArtcUT.apiCommit("invite, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        // The extension is passed on to native code while option is accepted but not used.
        Preconditions.checkNotNull("param null", channelId, remoteUserId);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        // When the signal is the ACCS channel and the config asks for it, an unconnected channel
        // makes this throw before any native work is queued.
        if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs) &&
                artcConfig_.isCheckAccsConnection()) {
            if (ArtcGlobal.isAccsConnectd == false) {
                throw new ArtcException("accs is NOT available");
            }
        }

        // Both values were already checked non-null above, so this guard only matters if the
        // precondition does not throw.
        if ((channelId != null) && (remoteUserId != null)) {
            execute(new Runnable() {
                @Override
                public void run() {
                    // Only the channel, remote user and extension reach native code.
                    nativeInvite(channelId, remoteUserId, extension);
                }
            });
        }
    }

    @Override
    public void call(String channelId, String remoteUserId, int localRole, int remoteRole) throws
            ArtcException {
        // The short form defaults option and extension to empty strings.
        call2(channelId, remoteUserId, localRole, remoteRole, "", "");
    }

    @Override
    public void call2(String channelId, String remoteUserId, final int localRole, final int remoteRole,
                      String option, String extension) throws ArtcException {
        ArtcCallInfo callInfo = new ArtcCallInfo();
        callInfo.remoteUserId = remoteUserId;
        callInfo.localRole = localRole;
        callInfo.remoteRole = remoteRole;
        callInfo.option = option;
        callInfo.extension = extension;
        // Both directions default to send and receive on this path.
        callInfo.audioDirection = AConstants.ArtcTransportProfile.ATP_SEND_RECV;
        callInfo.videoDirection = AConstants.ArtcTransportProfile.ATP_SEND_RECV;

        call2(channelId, callInfo);
    }

    @Override
    public void call2(String channelId, final ArtcCallInfo callInfo) throws ArtcException {
        // The channel id used for the native call and the checks is whatever
        // checkNeedUpdateChannelId returns, which can differ from the argument.
        final String localChannel = checkNeedUpdateChannelId(channelId);
        ArtcLog.e("ArtcEngineImpl", "call2, channelId: " + localChannel + ", remoteUserId: " +
                callInfo.remoteUserId + ", localRole: " + callInfo.localRole + ", remoteRole:" +
                callInfo.remoteRole  + ", transProfile: a: " + callInfo.audioDirection.toString() +
                ", v: " + callInfo.videoDirection.toString());
        // This commit reads artcConfig_ before any null check on it, so a missing config fails
        // here rather than at a precondition.
        formatUtCommit(artcConfig_.getServiceName(), "call", callType(callInfo.localRole,
                callInfo.remoteRole), callInfo.remoteUserId);
        Preconditions.checkNotNull("param null", localChannel, callInfo.remoteUserId);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        checkNeedInitAudioManager();

        if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs) &&
                artcConfig_.isCheckAccsConnection()) {
            if (ArtcGlobal.isAccsConnectd == false) {
                throw new ArtcException("accs is NOT available");
            }
        }

        // Call state is recorded before the native call is queued, so a later answer2 uses this
        // remoteRole when it builds its call type.
        remoteUserId = callInfo.remoteUserId;
        localRole = callInfo.localRole;
        remoteRole = callInfo.remoteRole;

        if ((localChannel != null) && (remoteUserId != null)) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]call2 ++");
                    // The transport profiles cross into native code as enum ordinals, so
                    // reordering the ArtcTransportProfile constants changes what native code
                    // receives.
                    nativeCall(localChannel, callInfo.remoteUserId, callInfo.localRole,
                            callInfo.remoteRole, callInfo.extension, callInfo.audioDirection.ordinal(),
                            callInfo.videoDirection.ordinal());
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]call2 --");
                }
            });
        }
    }

    @Override
    public void callDevices(final String channelId, final ArrayList<ArtcPeerDeviceInfo> list, final int
            role, String option, final String extension) throws ArtcException {
        // list.size() is read in the log line before the null precondition, so a null list fails
        // on the log line first.
        ArtcLog.e("ArtcEngineImpl", "callDevices, channelId: " + channelId + ", list size:" + list.size() +
                ", role:" + role);
        ArtcUT.apiCommit("callDevices, list size:" + list.size());
        Preconditions.checkNotNull("param null", channelId, list);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        // Unlike call2 and answer2, this path checks artcConfig_ for null, and a missing config
        // skips the ACCS check.
        if (artcConfig_ != null && artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs) &&
                artcConfig_.isCheckAccsConnection()) {
            if (ArtcGlobal.isAccsConnectd == false) {
                throw new ArtcException("accs is NOT available");
            }
        }

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callDevices ++");
                nativeCallList(channelId, list, role, extension);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callDevices --");
            }
        });
    }

    @Override
    public void callPstn(final String channelId, final String phone, final String pseudo,
                         final String remoteUserId, final int role, String option, final String
            extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "callPstn, channelId： " + channelId + ", number： " + phone + ", role： " +
                role);
        ArtcUT.apiCommit("callPstn, number:" + phone);
        // The phone number, pseudo and remote user are not null-checked; they go to native code
        // unchanged.
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        if (artcConfig_ != null && artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs) &&
                artcConfig_.isCheckAccsConnection()) {
            if (ArtcGlobal.isAccsConnectd == false) {
                throw new ArtcException("accs is NOT available");
            }
        }

        // The remote user is recorded before the task is queued, even if the native call later
        // fails.
        this.remoteUserId = remoteUserId;
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callPstn ++");
                nativeCallPstn(channelId, phone, pseudo, remoteUserId, role, extension);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callPstn --");
            }
        });
    }

    @Override
    public void answer(String channelId, String callId, String remoteUserId, int localRole,
                       int answer) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "answer", "channelId", channelId, "callId", callId, "answer", answer, "role",
                localRole);
        answer2(channelId, callId, remoteUserId, localRole, answer, false, "", "");
    }

    @Override
    public void answer2(String channelId, String callId, String remoteUserId, int localRole,
                        int answer, boolean isPstn, String option, String extension) throws ArtcException {
        ArtcAnswerInfo answerInfo = new ArtcAnswerInfo();
        answerInfo.callId = callId;
        answerInfo.remoteUserId = remoteUserId;
        answerInfo.localRole = localRole;
        answerInfo.answer = answer;
        // The pstn flag is always false on this path; the isPstn argument is not copied into
        // answerInfo.
        answerInfo.pstn = false;
        answerInfo.option = option;
        answerInfo.extension = extension;
        answerInfo.audioDirection = AConstants.ArtcTransportProfile.ATP_SEND_RECV;
        answerInfo.videoDirection = AConstants.ArtcTransportProfile.ATP_SEND_RECV;

        answer2(channelId, answerInfo);
    }

    @Override
    public void answer2(final String channelId, final ArtcAnswerInfo answerInfo) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "answer2", "channelId:", channelId, ", callId:", answerInfo.callId, ", answer:",
                answerInfo.answer, ", local role:", answerInfo.localRole);
        // localRole is stored before the preconditions run, so it is updated even when the engine
        // is not initialised and the method then throws.
        localRole = answerInfo.localRole;
        // remoteRole here is whatever the last call2 stored, not a value carried in answerInfo.
        formatUtCommit(artcConfig_.getServiceName(), "answer", callType(localRole,
                remoteRole), answerInfo.answer, answerInfo.remoteUserId);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());
        checkNeedInitAudioManager();

        if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs) &&
                artcConfig_.isCheckAccsConnection()) {
            if (ArtcGlobal.isAccsConnectd == false) {
                throw new ArtcException("accs is NOT available");
            }
        }

        // an accepted call starts the in-call state and its duration clock
        if (answerInfo.answer == 1) {
            inCall = true;
            callStartTimeMs = System.currentTimeMillis();
        }

        this.remoteUserId = answerInfo.remoteUserId;
        // A null channel, callId or remote user skips the native answer silently, but inCall and
        // remoteUserId have already been set above.
        if ((channelId != null) && (answerInfo.callId != null) && (answerInfo.remoteUserId != null)) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]answer2 ++");
                    nativeAnswer(channelId, answerInfo.callId, answerInfo.remoteUserId,
                            answerInfo.localRole, answerInfo.answer, answerInfo.pstn, answerInfo.extension,
                            answerInfo.audioDirection.ordinal(), answerInfo.videoDirection.ordinal());
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]answer2 --");
                }
            });
        }
    }

    @Override
    public void sendMessage(final String remoteUserId, final String msg) {
        // A null user or message returns without logging or throwing; only empty strings raise an
        // exception.
        if (remoteUserId != null && msg != null) {
            ArtcLog.e("ArtcEngineImpl", "sendMessage", "remoteUserId:", remoteUserId, ", msg len:" + msg.length());
            if (remoteUserId.isEmpty() || msg.isEmpty()) {
                throw new ArtcException("params is invalid");
            }

            // This check compares against ArtcSignalChannel.signal_ACCS, while the other methods
            // compare against TrtcSignalChannel.signalAccs.
            if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS) &&
                    artcConfig_.isCheckAccsConnection()) {
                if (ArtcGlobal.isAccsConnectd == false) {
                    throw new ArtcException("accs is NOT available");
                }
            }

            // Messages are dropped, with only a log line, unless a call was accepted through
            // answer2; empty or unavailable-signal cases throw instead.
            if (inCall == false) {
                ArtcLog.e("ArtcEngineImpl", "sendMessage faild for no in call, remote user id:" + remoteUserId);
                return;
            }

            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]sendMessage ++");
                    nativeSendMessage(remoteUserId, msg);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]sendMessage --");
                }
            });
        }
    }

    @Override
    public void setBeautyParam2(final float whiteParam, final float uffingParam) throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setBeautyParam2 ++");
                // videoCapturer is read when the task runs, not when it is queued, so a capturer
                // set or cleared in between decides the outcome; with none, the setting is
                // dropped.
                if (videoCapturer != null) {
                    videoCapturer.setBeautyParam(whiteParam, uffingParam);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setBeautyParam2 --");
            }
        });
    }

    @Override
    public void enableFaceShape(final boolean isOpen) throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]enableFaceShape ++");
                if (videoCapturer != null) {
                    videoCapturer.enableShapeProcess(isOpen);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]enableFaceShape --");
            }
        });
    }

    @Override
    public void setFaceParam(final float shavedFace, final float thinFace, final float longFace, final float lowerJaw,
                             final float bigEye, final float mouthWidth) throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setFaceParam ++, shavedFace:", shavedFace, ", thinFace:", thinFace,
                        ", longFace:", longFace, ", lowerJaw:", lowerJaw, ", bigEye:", bigEye, ", mouthWidth:", mouthWidth);
                if (videoCapturer != null) {
                    videoCapturer.setFaceParam(shavedFace, thinFace, longFace, lowerJaw, bigEye, mouthWidth);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setFaceParam --");
            }
        });
    }

    @Override
    public void enableBeauty(final boolean isOpen) {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.i("ArtcEngineImpl", "use alimedia beauty, ", isOpen);
                if (videoCapturer != null) {
                    videoCapturer.enableBeautyProcess(isOpen);
                }
            }
        });
    }

    @Override
    public void kick(String channelId, String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "kick, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        kick2(channelId, remoteUserId, "", "");
    }

    @Override
    public void kick2(String channelId, final String remoteUserId, String option, final String extension)
            throws ArtcException {
        final String localChannel = checkNeedUpdateChannelId(channelId);
        ArtcLog.e("ArtcEngineImpl", "kick2, channelId: " + localChannel + ", remoteUserId: " + remoteUserId +
                ", inCall:" + inCall);
        ArtcUT.apiCommit("kick, remoteUserId: " + remoteUserId);
        // Being in a call decides between ending it here and cancelling an outgoing call in the
        // else branch.
        if (inCall) {
            // The call duration is reported before capture is torn down and the kick is queued.
            checkNeedNotifyCallDuration();
            // The cast is made only after the capturer's type is checked, so other capturer types
            // skip the sub-capture teardown.
            if (checkCaptureIsCameraCapture()) {
                ((CameraVideoCapturer) videoCapturer).setNeedMix(false);
            } else if (checkCaptureIsExternalCapture()) {
                ((TrtcExternalVideoCapturer) videoCapturer).stopSubCapture();
            }

            if ((localChannel != null) && (remoteUserId != null)) {
                execute(new Runnable() {
                    @Override
                    public void run() {
                        nativeKick(localChannel, remoteUserId, extension);
                    }
                });
            }
        } else {
            // not in a call yet: cancel the outgoing call instead
            cancelCall(channelId, remoteUserId);
        }
    }

    @Override
    public void cancelCall(String channelId, String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCall, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        cancelCall2(channelId, remoteUserId, "", "");
    }

    @Override
    public void cancelCall2(String channelId, final String remoteUserId, String option,
                            final String extension) throws ArtcException {
        final String localChannel = checkNeedUpdateChannelId(channelId);
        ArtcLog.e("ArtcEngineImpl", "cancelCall2, channelId: " + localChannel + ", remoteUserId: " + remoteUserId);
        ArtcUT.apiCommit("cancelCall, remoteUserId: " + remoteUserId);

        // A null channel or user skips the cancel with only the log line above.
        if ((localChannel != null) && (remoteUserId != null)) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCall2 ++");
                    nativeCancelCall(localChannel, remoteUserId, extension);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCall2 --");
                }
            });
        }
    }

    @Override
    public void cancelCallDevices(final String channelId, final ArrayList<ArtcPeerDeviceInfo> list,
                                  String option, final String extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCallList, channelId: " + channelId);
        ArtcUT.apiCommit("cancelCallList");
        // Null inputs skip the native cancel silently; nothing is thrown.
        if ((channelId != null) && (list != null)) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]CancelCallList ++");
                    nativeCancelCallDevices(channelId, list, extension);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]CancelCallList --");
                }
            });
        }
    }

}
