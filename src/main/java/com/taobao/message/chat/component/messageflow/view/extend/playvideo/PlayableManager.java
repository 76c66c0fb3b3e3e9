/*
 * Keeps at most one active video player for the chat list and remembers where each item's video
 * stopped so it can resume. openPlayable builds a player for a component, registers this manager
 * as its event listener and swaps it in as the current holder. playPlayable then attaches the
 * player's view and starts it. Player events return through handleEvent: start seeks to a saved
 * position, end records completion and may tear down, and click goes to the component. Saved
 * positions live in a map keyed by item index and outlive each player.
 */
package com.taobao.message.chat.component.messageflow.view.extend.playvideo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.taobao.message.chat.component.messageflow.view.extend.playvideo.attrs.PlayableAttrs;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback.EventListener;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.event.BaseEvent;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.event.PlayableEndEvent;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.playable.IPlayable;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.playable.InteractPlayable;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.playable.PlayableFactory;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget.IPlayableComponent;

import java.util.HashMap;
import java.util.Map;

public class PlayableManager implements EventListener {

    private static PlayableManager sInstance;

    /**
     * The one active player, null when nothing is open; every playback action reads or replaces
     * this holder.
     */
    private PlayableHolder current;
    /**
     * Last known position per item index, written when a player is destroyed or completes; only
     * clearAllPlayableState clears it.
     */
    private Map<String, PlayableState> playableStateMap = new HashMap<>();

    private boolean autoPlay = true;

    private Map<String, String> mCurrentPlayingIndexMap = new HashMap<>();

    private PlayableManager() {

    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    //一个画面只有一个 video
    public synchronized static PlayableManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlayableManager();
        }
        return sInstance;
    }

    /**
     * 列表播放需要
     *
     * @param playableComponent
     * @param context
     * @param width             宽度
     * @param height            高度
     * @param index             位置索引
     * @param attrs             参数
     */
    public void openPlayable(IPlayableComponent playableComponent, Context context,
                             int width, int height, String index, PlayableAttrs attrs) {
        // Items without a video source never get a player.
        if (TextUtils.isEmpty(attrs.videoSource)) {
            return;
        }
        // A call for the component that is already current keeps the current player.
        if (current != null && current.playableComponent == playableComponent) {
            return;
        }
        IPlayable playable = PlayableFactory.getPlayable();
        // The new player reports its start, end and click events back to this manager.
        playable.setListener(this);
        PlayableHolder playableHolder = new PlayableHolder(playable, playableComponent);
        playableHolder.index = index;
        // The player is set up before the switch replaces the current holder.
        playable.init(context, width, height, attrs);
        //Attrs存在的情况下，来切换当前正在播放的视频
        switchPlayingPlayable(playableHolder);
    }

    public void playPlayable() {
        // Does nothing until openPlayable has set a holder. The background is made transparent
        // before the view is attached, and InteractPlayable sets it back to black once playback
        // starts or fails.
        if (current != null && current.playable != null) {
            if (current.playable != null && current.playableComponent != null) {
                current.playable.setPlayableBackgroundColor(Color.TRANSPARENT);
                View playableView = current.playable.getPlayableView();
                current.playableComponent.onAttachPlayableView(playableView);
                current.playable.play();
            }
        }
    }

    public void destroyPlayable() {
        if (current == null) {
            return;
        }

        // The position is saved before the view is detached and the player destroyed, while the
        // player can still report it.
        if (current.playable != null) {
            //记录一次播放状态，方便做断点续播
            recordCurrentPlayableState(false);
            if (current.playableComponent != null) {
                current.playableComponent.onDettachPlayableView(current.playable.getPlayableView());
            }
            // 执行 playable#destroy
            current.playable.destroy();
        }
        // Cleared even when the holder had no player, so hasNoPlayablePlay turns true.
        current = null;
    }

    /**
     * 当前播放的是否是index位置的video
     *
     * @param index
     * @return
     */
    public boolean isCurrentPlayable(String index) {
        if (hasNoPlayablePlay()) {
            return false;
        }
        if (current != null) {
            return TextUtils.equals(current.index, index);
        }
        return false;
    }

    //静音
    public void setPlayableMute() {
        if (hasNoPlayablePlay()) {
            return;
        }

        if (current.playable instanceof InteractPlayable) {
            ((InteractPlayable) current.playable).mute(true);
        }
    }

    public boolean hasNoPlayablePlay() {
        return current == null;

    }

    /**
     * 播放组件要求停止时，主动销毁当前播放器
     */
    public void checkStop() {
        if (current == null) {
            return;
        }
        // Requires the current holder to have a component; given null, the component decides
        // whether its video must stop.
        if (current.playableComponent.shouldStop(null)) {
            destroyPlayable();
        }

    }

    /**
     * 切换到另一个播放器
     *
     * @param playableHolder
     */
    private void switchPlayingPlayable(PlayableHolder playableHolder) {
        //是同一个  playableHolder
        if (playableHolder == current) {
            return;
        } else {
            //same component
            if ( (current != null && playableHolder != null&& current.playableComponent==playableHolder.playableComponent)) {
                return;
            }
        }

        // The old player is saved and destroyed before the new holder takes its place; a holder
        // for the same component is ignored and the old player stays.
        destroyPlayable();
        current = playableHolder;

    }

    /**
     * 记录播放状态
     *
     * @param isComplete
     */
    private void recordCurrentPlayableState(boolean isComplete) {
        if (current != null && current.playable != null) {
            PlayableState state = null;
            //一定是记录播放成功
            if (current.playable.playing() || current.playable.paused() || isComplete) {
                state = new PlayableState();
                state.index = current.index;
                if (isComplete) {
                    // A finished video stores 0, so canContinuePlay later returns false and the
                    // start handler does no seek.
                    state.position = 0;
                } else {
                    state.position = current.playable.position();
                }
                putPlayableState(state, current.index);
            }
        }
    }

    private void putPlayableState(PlayableState playableState, String index) {
        if (playableState == null) {
            return;
        }
        if (TextUtils.isEmpty(index)) {
            return;
        }
        playableStateMap.put(index, playableState);
    }

    public PlayableState getPlayableState(String index) {
        if (TextUtils.isEmpty(index)) {
            return null;
        }
        return playableStateMap.get(index);
    }

    public int getPlayableSeekPosition(String index) {
        if (TextUtils.isEmpty(index)) {
            return 0;
        }
        PlayableState playableState = playableStateMap.get(index);
        // An unknown or empty index yields 0, the same as having no resume point.
        return playableState != null ? playableState.position : 0;
    }

    /**
     * 是否可以断点播放
     *
     * @param index
     * @return
     */
    public boolean canContinuePlay(String index) {
        // For example, a saved position of 4500 gives true, while a completed video saved as 0
        // gives false.
        int targetPosition = getPlayableSeekPosition(index);
        return targetPosition > 0 ? true : false;
    }

    public void clearPlayingPlayableIndexsWhenPausing(String channel) {
        if (mCurrentPlayingIndexMap != null) {
            // Removes this channel's entry; a missing or null-valued entry leaves the map
            // unchanged.
            String playingIndex = mCurrentPlayingIndexMap.get(channel);
            if (playingIndex != null) {
                mCurrentPlayingIndexMap.remove(channel);
            }
        }
    }

    public void clearAllPlayableState() {
        if (playableStateMap != null) {
            playableStateMap.clear();
        }
    }

    @Override
    public boolean handleEvent(BaseEvent event) {
        // Type 1 goes to the start handler, 2 to the end handler and 3 to the click handler; any
        // other type is unhandled and returns false.
        switch (event.type) {
            case 1:
                return handlePlayableStart(event);
            case 2:
                return handlePlayableEnd(event);
            case 3:
                return handlePlayableClick(event);
            default:
                return false;
        }
    }

    private boolean handlePlayableStart(BaseEvent event) {
        if (current == null) {
            return false;
        }
        PlayableState ps = getPlayableState(current.index);

        if (ps != null) {
            // Example: a saved 800 returns false with no seek, while a saved 4500 seeks there
            // unless the player already reports 4500.
            if (ps.position < 1000) {
                //1 秒的误差
                return false;
            } else {
                if (event != null) {
                    // Only the current player is moved; a start event from a stale player does not
                    // seek.
                    if (event.src == current.playable) {
                        //isSame
                        if (ps.position != current.playable.position()) {
                            current.playable.seek(ps.getPosition());
                        }
                    }
                }
            }
        }
        return true;

    }

    private boolean handlePlayableEnd(BaseEvent event) {
        // Type 2 events must be PlayableEndEvent instances, or this cast throws.
        PlayableEndEvent endEvent = (PlayableEndEvent) event;
        // Completion is recorded as position 0 before any teardown; destroyPlayable then records
        // again and overwrites the 0 only if the player still reports playing or paused.
        recordCurrentPlayableState(true);

        if (current != null && current.playable != null) {
            // A full-screen player is kept after completion; a finished inline player is destroyed
            // only when the event comes from the current player.
            if (!endEvent.isFullScreen) {
                if (event.src == current.playable) {
                    //非全屏
                    destroyPlayable();
                }
            }
        }
        return true;
    }

    /**
     * Activity 暂停时调用，移除当前视频的生命周期监听
     */
    public void onActivityPause() {
        if (current == null) {
            return;
        }
        if (current.playable instanceof InteractPlayable) {
            (
                    (InteractPlayable) current.playable
            ).onActivityPause();
        }
    }

    /**
     * Activity 恢复时调用，重新注册当前视频的生命周期监听
     */
    public void onActivityResume() {
        if (current == null) {
            return;
        }
        if (current.playable instanceof InteractPlayable) {
            (
                    (InteractPlayable) current.playable
            ).onActivityResume();
        }
    }

    private boolean handlePlayableClick(BaseEvent event) {
        if (current == null) {
            return false;
        }
        if (current.playableComponent != null) {
            // The component's click result becomes the return value of the click hook in
            // InteractPlayable.
            return current.playableComponent.click(null);
        } else {
            return false;
        }

    }

    /**
     * 播放状态
     */
    public static class PlayableState {
        String index;
        int position;

        public int getPosition() {
            return position;
        }
    }

}
