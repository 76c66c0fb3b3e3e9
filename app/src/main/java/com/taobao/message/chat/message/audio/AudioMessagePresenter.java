/*
 * Plays the voice messages of a chat message flow and keeps each bubble's playing state in step
 * with the player. A bubble click event reaches handleEvent, which stops any current clip and
 * calls playAudio. playAudio picks a local file, either prefetched by downloadAudioFile or found
 * in the resource cache, or else the remote URL, then refreshes the item and scrolls to it. When
 * the player reports completion, onComplete marks the clip stopped and, if auto-play is allowed,
 * moves to the next entry of an AudioPlayList that the insert and remove callbacks keep in step
 * with the flow. setProps subscribes to page lifecycle events and loads the per-conversation
 * config, and start seeds the play list on its first call only.
 */
package com.taobao.message.chat.message.audio;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.IMessageViewModel;
import com.taobao.message.chat.component.messageflow.MessageViewConfigManager;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uikit.media.audio.AudioPlayer;
import com.taobao.message.uikit.media.audio.OnAudioPlayListener;
import com.taobao.message.uikit.media.audio.impl.SystemMediaPlayer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import android.util.Pair;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter that plays audio messages.
 */
public class AudioMessagePresenter extends BaseReactPresenter<BaseState> implements OnAudioPlayListener, IAudioMessagePresenter {
    private static final String TAG = "AudioMessagePresenter";
    private AudioPlayer mAudioPlayer;
    private IMessageView audioMessageView;
    private IMessageViewModel audioMessageModel;
    /**
     * The clip being played and its position in the flow's message list, or null when nothing
     * plays. That position is what every refresh and scroll call for the clip uses.
     */
    private Pair<MessageVO<Audio>, Integer> playingAudioVO;
    /**
     * Ordered candidates for auto-play, seeded in start and updated by the item insert and remove
     * callbacks.
     */
    private AudioPlayList audioPlayList;
    /**
     * Null when MessageViewConfigManager has no config for this conversation; onComplete then
     * treats auto-play as enabled.
     */
    private IMessageViewConfigService configService;
    /**
     * Data source type taken from setProps; it stays empty until setProps runs.
     */
    private String identifierType = "";
    private String entityType;
    /**
     * Makes start initialise the model's list and the play list only on its first call.
     */
    private boolean isFirst = true;
    private String identifier;
    /**
     * Models, matched case-insensitively on vivo hardware, whose playback end is timed by
     * startPlayMonitor.
     */
    private final String[] specialDevice = {"vivo Xplay5A"};
    /**
     * Created once and reused, so that removeCallbacks can cancel an earlier pending timer.
     */
    private Runnable runnable;
    private Disposable disposable;
    /**
     * Message id of the clip marked playing. markPlaying clears it first, so it holds at most one
     * id.
     */
    private Set<String> playingSet;
    private Context context;

    public AudioMessagePresenter(IMessageView audioMessageView, IMessageViewModel audioMessageModel, SystemMediaPlayer audioPlayer) {
        audioPlayList = new AudioPlayList();
        this.audioMessageView = audioMessageView;
        this.audioMessageModel = audioMessageModel;
        // The model sends view events back to this presenter.
        this.audioMessageModel.setViewEventHandler(this);
        mAudioPlayer = audioPlayer;
        playingSet = new HashSet<>(1);
    }

    /**
     * get audio file
     *
     * @param messageVOList
     */
    private void downloadAudioFile(List<MessageVO> messageVOList) {
        // A null list is ignored, and so are non-audio items and audio whose URL is not a network
        // URL.
        if (messageVOList != null) {
            for (MessageVO messageVO : messageVOList) {
                if (messageVO.content instanceof Audio) {
                    final Audio audio = (Audio) messageVO.content;
                    final String remoteUrl = audio.url;
                    if (remoteUrl != null && URLUtil.isNetUrl(remoteUrl)) {
                        // The fetch is async and keyed by conversation code, the type "audio" and
                        // the URL. Its result lands on the Audio object itself, where playAudio
                        // looks first.
                        ResourceCacheHelper.getInstance().asyncGetRemotePath(((Message) messageVO.originMessage).getConversationCode(), "audio", audio.url, new ResourceCacheHelper.CacheListener() {
                            @Override
                            public void onGetFinished(@NonNull String url, @Nullable String localPath) {
                                // A null localPath leaves any earlier path on the Audio unchanged.
                                if (localPath != null) {
                                    MessageLog.e(TAG, "onGetFinished:" + url + "  ,localPath:" + localPath);
                                    audio.localPath = localPath;
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Page state callback
     *
     * @param lifecycle
     */
    private void handlePageLifecycleEvent(PageLifecycle lifecycle) {
        switch (lifecycle) {
            // Leaving the page halts the current clip and clears playingAudioVO, so a later
            // onComplete call returns at once.
            case PAGE_STOP:
                stopPlay();
                break;
            case PAGE_DESTORY:
                // The lifecycle subscription outlives a stop and ends only with the page.
                if (disposable != null) {
                    disposable.dispose();
                }
                break;
        }
    }

    /**
     * Whether it is a special device that does not report playback completion
     *
     * @return
     */
    private boolean isSpecialDevice() {
        try {
            // Matches only when both manufacturer and brand are vivo and the model equals an entry
            // of specialDevice, ignoring case.
            if (Build.getMANUFACTURER().equalsIgnoreCase("vivo") && Build.getBRAND().equalsIgnoreCase("vivo")) {
                for (String str : specialDevice) {
                    if (Build.getMODEL().equalsIgnoreCase(str)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable throwable) {
            // Any Throwable from the Build lookups is rethrown unchanged rather than wrapped;
            // rethrow lets it pass without a throws clause.
            throw rethrow(throwable);
        }
    }

    private void markPlaying(MessageVO<Audio> messageUI) {
        // This flag drives the bind animation and the check in stopPlay.
        messageUI.content.isPlaying = true;
        // Clearing first keeps a single id, so checkAudioIsPlaying reports at most one message.
        playingSet.clear();
        playingSet.add(((Message) messageUI.originMessage).getCode().getMessageId());
    }

    private void markStopPlaying(MessageVO<Audio> messageUI) {
        messageUI.content.isPlaying = false;
        playingSet.remove(((Message) messageUI.originMessage).getCode().getMessageId());
    }

    /**
     * Play/Stop according to click event
     *
     * @param messageUI audio message
     * @param position position of the message
     */
    private boolean onContentClick(MessageVO messageUI, int position) {
        // Set on every click, so this presenter receives onComplete and onCancel from the player.
        mAudioPlayer.setOnAudioPlayListener(this);
        // Clicking the message that is playing stops it
        if (playingAudioVO != null && messageUI == playingAudioVO.first) {
            stopPlay();
            return true;
        }
        // Otherwise stop the previous one and play the clicked one
        if (playingAudioVO != null) {
            stopPlay();
        }
        // The position comes from the click event and is used for every later refresh of this
        // item.
        playingAudioVO = new Pair<>(messageUI, position);
        markPlaying(playingAudioVO.first);
        // Refresh the item so it shows the playing state
        notifyItemRangeChanged(playingAudioVO.second, 1, null);
        playAudio(playingAudioVO.first);
        // Always true, so any audio bubble click counts as handled.
        return true;
    }

    /**
     * Play the audio of the given message
     *
     * @param messageUI audio message item
     */
    private void playAudio(MessageVO<Audio> messageUI) {
        if (messageUI == null) {
            return;
        }
        // Reports the message as read through the model before playback starts.
        audioMessageModel.markReadRemote(messageUI);
        String url = messageUI.content.url;
        String localPath = messageUI.content.localPath;
        // Path lookup order: first the path set by downloadAudioFile, then the resource cache by
        // conversation code, then the URL itself when it is not a network URL.
        if (TextUtils.isEmpty(localPath)) {
            localPath = ResourceCacheHelper.getInstance().get(((Message) messageUI.originMessage).getConversationCode(), "audio", url);
        }
        if (TextUtils.isEmpty(localPath) && !URLUtil.isNetUrl(url)) {
            localPath = url;
        }

        if (Env.isDebug() && MessageLog.isDebug()) {
            MessageLog.d(TAG, "playAudio query cache[" + url + "]: " + localPath);
        }

        // A path is played only if its file exists and is non-empty; otherwise, or when no path
        // was found, the URL is played. Example: a network URL that was never cached leaves
        // localPath null, so play(url) runs.
        if (localPath != null) {
            File audioFile = new File(localPath);
            if (audioFile.exists() && audioFile.length() > 0) {
                mAudioPlayer.play(localPath);
            } else {
                mAudioPlayer.play(url);
            }
        } else {
            mAudioPlayer.play(url);
        }
        // Partial-update payload for the playing item
        List<Integer> list = new ArrayList<>(1);
        list.add(2);
        // Start playing audio message, notify the list
        notifyItemRangeChanged(playingAudioVO.second, 1, list);
        // Scrolls only when the position lies outside the visible range, e.g. position 40 while
        // items 10 to 25 are visible.
        if (playingAudioVO.second < audioMessageView.getParentComponent().getFirstVisiblePosition() || playingAudioVO.second > audioMessageView.getParentComponent().getLastVisiblePosition()) {
            audioMessageView.getParentComponent().smoothScrollToPosition(playingAudioVO.second);
        }

        // On these devices a timer calls onComplete once the clip's duration has passed.
        if (isSpecialDevice()) {
            startPlayMonitor(messageUI.content.duration);
        }
    }

    /**
     * Start the playback detection timer
     *
     * @param duration
     */
    private void startPlayMonitor(int duration) {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    onComplete();
                }
            };
        }
        // Removing first leaves at most one pending timer, so switching clips does not fire the
        // old one.
        UIHandler.removeCallbacks(runnable);
        // The delay in ms is one second past the duration in seconds: a 5-second clip posts
        // onComplete after (5 + 1) * 1000 = 6000 ms.
        UIHandler.postDelayed(runnable, (duration + 1) * 1000);
    }

    /**
     * Check if the audio content is being played
     *
     * @param messageUI
     * @return
     */
    public boolean checkAudioIsPlaying(MessageVO messageUI) {
        Message message = (Message) messageUI.originMessage;
        // A message without an id is never reported as playing, even if a null id was added to
        // playingSet.
        if (message.getCode().getMessageId() == null) {
            return false;
        }
        return playingSet.contains(message.getCode().getMessageId());
    }

    /**
     * Monitor click event
     *
     * @param event bubble event
     * @return
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if ("MPMMIEventBubbleClicked".equals(event.name)) {
            // The event carries the MessageVO and its list position under fixed keys. Only Audio
            // content is handled; everything else returns false.
            Object messageObject = event.data.get("MPMMLMessageVO");
            int position = (Integer) event.data.get("MPMMLMessagePosition");
            if (messageObject instanceof MessageVO) {
                MessageVO messageUI = (MessageVO) messageObject;
                if (messageUI.content instanceof Audio) {
                    return onContentClick(messageUI, position);
                }
            }
        }
        return false;
    }

    /**
     * Called when playback completes
     */
    @Override
    public void onComplete() {
        // With nothing tracked, whether stopped or never started, there is nothing to advance
        // from.
        if (playingAudioVO == null) {
            return;
        }
        markStopPlaying(playingAudioVO.first);
        notifyItemRangeChanged(playingAudioVO.second, 1, null);
        // Auto-play runs when there is no config or the config allows it. Otherwise playback ends
        // and playingAudioVO is cleared.
        if (configService == null || configService.enableAudioAutoPlay()) {
            AudioPlayList list = audioPlayList;
            // The successor is taken from the play list before the finished message is removed
            // from it.
            MessageVO<Audio> audioUI = list.next(playingAudioVO.first);
            audioPlayList.remove(playingAudioVO.first);
            if (audioUI != null) {
                // If the next audio is no longer in the list, playback ends here.
                if (audioMessageView.getParentComponent().getMessageVOList().indexOf(audioUI) == -1) {
                    playingAudioVO = null;
                    return;
                }
                // The index in the flow's current list, not the play list, becomes the position
                // used for refresh and scrolling.
                Integer index = audioMessageView.getParentComponent().getMessageVOList().indexOf(audioUI);
                playingAudioVO = new Pair<>(audioUI, index);
                Audio audio = audioUI.content;
                markPlaying(audioUI);
                notifyItemRangeChanged(playingAudioVO.second, 1, null);
                playAudio(audioUI);
            } else {
                playingAudioVO = null;
            }
        }else {
            playingAudioVO = null;
        }

    }

    /**
     * Called when messages are inserted
     *
     * @param messageUIList
     */
    @Override
    public void onItemRangeInserted(List<MessageVO> messageUIList, int start, int count) {
        // New items are prefetched before the play list is updated.
        downloadAudioFile(messageUIList);
        List<MessageVO> list = new ArrayList<>(messageUIList);
        MessageVO messageUI = audioPlayList.getFirst();
        // The batch goes to the front when it starts before the play list's first entry in the
        // flow, and to the back when it ends after the last entry. Example: first entry at index 5
        // and last at 20; an insert at start 0 with count 3 gives 0 < 5, so addFirst, and 3 > 20
        // fails, so no addLast.
        if (start < audioMessageView.getParentComponent().getMessageVOList().indexOf(messageUI)) {
            audioPlayList.addFirst(list);
        }
        messageUI = audioPlayList.getLast();
        if (start + count > audioMessageView.getParentComponent().getMessageVOList().indexOf(messageUI)) {
            audioPlayList.addLast(list);
        }
    }

    /**
     * Called when messages are removed
     *
     * @param messageUIList
     * @param start
     * @param count
     */
    @Override
    public void onItemRangeRemoved(List<MessageVO> messageUIList, int start, int count) {
        List<MessageVO> list = new ArrayList<>(messageUIList);
        // Each removed message is dropped from the play list; the loop runs over a copy of the
        // given list.
        for (MessageVO messageUI : list) {
            audioPlayList.remove(messageUI);
        }
    }

    @Override
    public void onItemRangeChanged(List<MessageVO> messageUIList, int start, int count) {
        // Changed items are prefetched again; downloadAudioFile skips any that are not network
        // audio.
        downloadAudioFile(messageUIList);
    }

    /**
     * callback Play mode Switch
     *
     * @param mode
     */
    @Override
    public void onSpeakerChanged(int mode) {

    }

    /**
     * Call cancel
     */
    @Override
    public void onCancel() {
        // Cancel is handled like a stop: the player halts, the item is refreshed and tracking is
        // cleared.
        stopPlay();
    }

    public void setProps(MessageFlowContract.Props props, OpenContext context) {
        // Reads the context, identifier and data source type from the open context, and hands the
        // last two to the model.
        this.context = context.getContext();
        identifier = context.getIdentifier();
        identifierType = ChatConstants.getDataSourceType(context.getParam());
        entityType = props.getEntityType();
        audioMessageModel.setDataSource(identifierType);
        audioMessageModel.setIdentifier(context.getIdentifier());
        // Lifecycle events go to handlePageLifecycleEvent; errors are only logged.
        disposable = context.getPageLifecycle()
                .subscribe(new Consumer<PageLifecycle>() {
                    @Override
                    public void accept(PageLifecycle pageLifecycle) {
                        handlePageLifecycleEvent(pageLifecycle);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                    }
                });
        // Config is looked up by identifier and data source type. A null result leaves the
        // player's earphone setting untouched.
        configService = MessageViewConfigManager.getInstance().getConfig(identifier, identifierType);
        if (configService != null) {
            // Play mode 1 turns earphone output on and any other mode turns it off. The cast holds
            // because the constructor accepts only a SystemMediaPlayer.
            if (configService.getAudioPlayMode() == 1) {
                ((SystemMediaPlayer) mAudioPlayer).setEarphoneOn(true);
            } else {
                ((SystemMediaPlayer) mAudioPlayer).setEarphoneOn(false);
            }
        }
    }

    @Override
    public void start() {
        // Only the first call seeds the model and the play list; later calls do nothing.
        if (isFirst) {
            isFirst = false;
            // Give the model the message list
            audioMessageModel.setMessageVOList(audioMessageView.getParentComponent().getMessageVOList());
            // init audio list
            List<MessageVO> messageUIList = audioMessageView.getParentComponent().getMessageVOList();
            downloadAudioFile(messageUIList);
            // The whole current message list seeds the play list.
            audioPlayList.addFirst(messageUIList);
        }
    }

    /**
     * Stop playback
     */
    public void stopPlay() {
        // Stop the audio that is currently playing
        if (playingAudioVO != null && playingAudioVO.first != null && playingAudioVO.first.content.isPlaying) {
            // The player is stopped only for a clip still flagged as playing, but playingAudioVO
            // is cleared in every case.
            mAudioPlayer.stop();
            markStopPlaying(playingAudioVO.first);
            notifyItemRangeChanged(playingAudioVO.second, 1, null);
        }
        playingAudioVO = null;
    }

    @Override
    public void notifyItemRangeChanged(int start, int count, List payloads) {
        // Refreshes are forwarded to the parent message flow component.
        audioMessageView.getParentComponent().notifyItemRangeChanged(start, count, payloads);
    }

    @Override
    public void notifyItemRangeRemoved(int start, int count) {
        audioMessageView.getParentComponent().notifyItemRangeRemoved(start, count);
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable is thrown as is.
        // Declaring a RuntimeException return lets callers write throw rethrow(t).
        throw (T) thrown;
    }

}
