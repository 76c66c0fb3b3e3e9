/*
 * Drives voice recording for a chat and sends the result. start creates the recorder and a
 * listener that turns recorder callbacks into bubble events and keeps the finished recording in
 * mCacheAudioInfo. handleEvent then maps each voice_state_changed code to a recorder call, a
 * button status, a discard or a send of that cached recording. setParams supplies the conversation
 * code, data source, bizType and group id used when sending: a group id of 0 sends through the
 * data SDK facade, any other value through GroupMessageSender. The cache is cleared after each
 * send or discard.
 */
package com.taobao.message.chat.component.audioinput.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.message.chat.component.audioinput.base.IAudioRecordModel;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordPresenter;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordView;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.group.util.GroupMessageSender;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.AudioParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.uikit.media.audio.AudioInfo;
import com.taobao.message.uikit.media.audio.IAudioRecorder;
import com.taobao.message.uikit.media.audio.OnVoiceChangedListener;
import com.taobao.message.uikit.media.audio.impl.SystemRecorder;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioRecordPresenter extends BaseReactPresenter<BaseState> implements IAudioRecordPresenter {
    private final IAudioRecordView audioRecordView;
    private IAudioRecorder mChatAudioManager;
    /**
     * Holds the last finished recording between onRecordFinish and the event that sends or
     * discards it. It is null when nothing is pending.
     */
    private AudioInfo mCacheAudioInfo;
    private IAudioRecordModel audioRecordModel;
    private String identifier;
    private String dataSource;
    private int bizType;
    private String convCode;
    /**
     * 0 selects single-chat sending; setParams overwrites this value from the bundle.
     */
    private long groupId = 0;
    /**
     * Created on the first group send and kept afterwards, so it stays bound to the group id in
     * effect at that moment.
     */
    private GroupMessageSender groupMessageSender;


    public AudioRecordPresenter(IAudioRecordModel model, IAudioRecordView view) {
        this.audioRecordModel = model;
        this.audioRecordView = view;
    }

    public void destroy() {
        // Only the listener is detached. The null check covers destroy running before start has
        // created a recorder.
        if (mChatAudioManager != null) {
            mChatAudioManager.setOnVoiceChangedListener(null);
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if (bubbleEvent == null) {
            return false;
        }
        if (TextUtils.equals(bubbleEvent.name, "voice_state_changed")) {
            onChatVoiceAction(bubbleEvent);
            return true;
        }
        return false;
    }

    public void onChatVoiceAction(BubbleEvent<?> event) {
        // Codes work as follows. 0 starts recording if the recorder is ready; 1 stops it and 2
        // cancels it. 3 and 4 only switch the button to cancel or record. 7 deletes and drops the
        // cached recording. 5 and 9 send the recording, and 6 sends its recognized text. Other
        // codes are ignored. Codes 0 to 2 dereference mChatAudioManager, so start must have run
        // first.
        switch (event.intArg0) {
            case 0:
                if (mChatAudioManager.isReady()) {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.RECORD);
                    mChatAudioManager.start();
                } else {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                }
                break;
            case 1:
                if (mChatAudioManager.isReady()) {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                } else {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.UNAVAILABLE);
                }
                // The button status is chosen from readiness before stop is called; a recorder
                // that is not ready leaves the button unavailable.
                mChatAudioManager.stop();
                break;
            case 2:
                if (mChatAudioManager.isReady()) {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                } else {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.UNAVAILABLE);
                }
                mChatAudioManager.cancel();
                break;
            case 7:
                if (mCacheAudioInfo != null) {
                    if (mCacheAudioInfo.localFile != null) {
                        mCacheAudioInfo.localFile.delete();
                    }
                    mCacheAudioInfo = null;
                }
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                break;
            case 3:
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.CANCEL);
                break;
            case 4:
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.RECORD);
                break;
            case 5:
            case 9:
                // Clearing the cache after sending stops a repeated 5 or 9 from sending the same
                // recording twice.
                if (mCacheAudioInfo != null) {
                    onSendAudioMessage(mCacheAudioInfo);
                    mCacheAudioInfo = null;
                }
                break;
            case 6:
                // send the recognized text instead of the audio file
                if (mCacheAudioInfo != null) {
                    // Deleting the file and nulling the reference makes both send paths take their
                    // text branch. A non-empty strArg0 replaces the recognized text; otherwise the
                    // recorder's text is kept.
                    mCacheAudioInfo.localFile.delete();
                    mCacheAudioInfo.localFile = null;
                    if (!TextUtils.isEmpty(event.strArg0)) {
                        mCacheAudioInfo.audioText = event.strArg0;
                    }
                    onSendAudioMessage(mCacheAudioInfo);
                    mCacheAudioInfo = null;
                }
                break;
            default:
                break;
        }
    }

    public void setParams(String identifier, Bundle param) {
        this.identifier = identifier;
        this.dataSource = ChatConstants.getDataSourceType(param);
        // Bundle getters return 0 or null for missing keys, so a bundle without group_id leads to
        // single-chat sending. param itself must be non-null.
        this.bizType = param.getInt("bizType");
        this.convCode = param.getString("conversation_code");
        this.groupId = param.getLong("group_id");
    }


    @Override
    public void start() {
        // Each call replaces the recorder reference with a new recorder and attaches a fresh
        // listener to it.
        mChatAudioManager = new SystemRecorder("", "audio");
        mChatAudioManager.setOnVoiceChangedListener(new OnVoiceChangedListener() {
            @Override
            public void onVoiceChanged(int intArg0, long longArg0) {
                BubbleEvent event = new BubbleEvent("event.message.record.voicechange");
                // Only the int argument is forwarded; longArg0 is not copied into the event.
                event.intArg0 = intArg0;
                dispatch(event);
            }

            @Override
            public void onRecordStartError() {
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                BubbleEvent event = new BubbleEvent("event.message.record.startError");
                dispatch(event);
            }

            @Override
            public void onRecognizingResult(String errorMsg) {
                BubbleEvent event = new BubbleEvent("event.message.record.recognize");
                // The recognizer's string is passed on unchanged in strArg0.
                event.strArg0 = errorMsg;
                dispatch(event);
            }

            @Override
            public void onRecordFinish(AudioInfo audioInfo) {
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                // The recording waits here until a send code (5, 9 or 6) or the discard code 7
                // arrives. A null audioInfo leaves nothing to send, and the event then carries a
                // null text.
                mCacheAudioInfo = audioInfo;
                BubbleEvent event = new BubbleEvent("event.message.record.finish");
                event.strArg0 = audioInfo != null ? audioInfo.audioText : null;
                dispatch(event);
            }

            @Override
            public void onRecordTimeShort() {
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                BubbleEvent event = new BubbleEvent("event.message.record.timeShort");
                dispatch(event);
            }

            @Override
            public void onRecordTimeOut() {
                // Stops the recorder before announcing the time-out to listeners.
                mChatAudioManager.stop();
                BubbleEvent event = new BubbleEvent("event.message.record.timeOut");
                dispatch(event);
            }

            @Override
            public void onRecordStartReady() {
                BubbleEvent event = new BubbleEvent("event.message.record.startReady");
                dispatch(event);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void onSendAudioMessage(AudioInfo audioInfo) {
        // The default 0, which setParams also yields when group_id is absent, selects the
        // single-chat path.
        if (groupId == 0) {
            handleSendSingleAudioMessage(audioInfo);
        } else {
            MsgLog.d("handleSendGroupAudioMessage", "groupId="+groupId, "info="+audioInfo);
            handleSendGroupAudioMessage(audioInfo);
        }
    }

    private void handleSendGroupAudioMessage(AudioInfo audioInfo) {
        if (groupMessageSender == null) {
            groupMessageSender = new GroupMessageSender(groupId);
        }
        // A recording that still has its file goes as audio. One whose file was cleared by code 6
        // goes as its text, with an empty list and false.
        if (audioInfo.localFile != null) {
            groupMessageSender.sendAudio(audioInfo);
        } else {
            groupMessageSender.sendText(audioInfo.audioText, new ArrayList<>(), false);
        }
    }

    private void handleSendSingleAudioMessage(AudioInfo audioInfo) {
        // If no facade is registered for this identifier and data source, or the facade has no
        // message service, nothing is sent and nothing is logged.
        IDataSDKServiceFacade datasdkFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, dataSource);
        if (datasdkFacade != null && datasdkFacade.getMessageService() != null) {
            Single<SendMessageModel> single;
            if (audioInfo.localFile != null) {
                // The message is built inside the Single so the work runs on the io scheduler. The
                // fifth AudioParam argument is whether recognized text is present, for example
                // false when audioText is empty.
                single = Single.create(e -> e.onSuccess(
                        SendMessageBuilder.createAudioMessage(
                                new AudioParam(
                                        audioInfo.localFile.getAbsolutePath(),
                                        audioInfo.playTime,
                                        audioInfo.encodeType.getMimeType(),
                                        audioInfo.audioText,
                                        !TextUtils.isEmpty(audioInfo.audioText),
                                        audioInfo.soundWave
                                ),
                                convCode
                        )
                ));
            } else {
                single = Single.create(e -> {
                    e.onSuccess(SendMessageBuilder.createSendTextMessage(new TextParam(audioInfo.audioText), convCode));
                });
            }
            // sendMessages is called from the success consumer, so it also runs on the io thread.
            // A failure while building the message is only logged.
            single.subscribeOn(Schedulers.io())
                    .subscribe(sendMessageModel -> {
                        datasdkFacade.getMessageService().sendMessages(Collections.singletonList(sendMessageModel), null, new AudioMessageDataCallback(bizType));
                    }, throwable -> MessageLog.e("sendAudioMsg fail" + throwable.getMessage()));
        }
    }

    /**
     * Reacts only to failures: onData and onComplete do nothing. onError logs the status and error
     * joined together, and files a runtime error report tagged with the chat's bizType as a
     * string.
     */
    public static class AudioMessageDataCallback implements DataCallback<java.util.List<Message>> {
        private final int bizType;

        public AudioMessageDataCallback(int bizType) {
            this.bizType = bizType;
        }

        @Override
        public void onData(List<Message> data) {
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(String status, String error, Object handle) {
            MessageLog.e(">>>>>>>>sendMsg>>>>> onSendAudioMessage", status + error);
            Map<String, String> params = new HashMap<>();
            params.put("err", status + error);
            MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, params, String.valueOf(bizType));
        }
    }

}
