/*
 * Exposes foreground audio playback to mini-app pages through bridge calls, each one backed by an
 * Android MediaPlayer kept per player ID. Every bridge method maps an empty ID to DEFAULT_PLAYER
 * and creates the PlayerInstance on first use. Most of them also call addMonitors, so MediaPlayer
 * callbacks turn into page events sent through the stored ApiContext. Options are set and read one
 * at a time through onSetOption and onGetOption. A source has to be set before play, which
 * prepares asynchronously and starts playback in onPrepared. Unless the app's launch params enable
 * multiple audio, playing one player pauses every other playing player. Destroy and onFinalized
 * release the MediaPlayers.
 */
package com.alibaba.triver.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ForeGroundAudioBridgeExtension implements BridgeExtension {

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(122, "com.taobao.android:triver_video");
    }

    /**
     * Event names sent to the page through ApiContext.sendEvent. Each event carries a payload of
     * the form {data: {audioPlayerID}}, and the error event adds an error string.
     */
    private static final String ON_CAN_PLAY = "onForegroundAudioCanPlay";
    private static final String ON_ENDED = "onForegroundAudioEnded";
    private static final String ON_ERROR = "onForegroundAudioError";
    private static final String ON_PAUSE = "onForegroundAudioPause";
    private static final String ON_PLAY = "onForegroundAudioPlay";
    private static final String ON_TIME_UPDATE = "onForegroundAudioTimeUpdate";
    private static final String ON_SEEKED = "onForegroundAudioSeeked";
    private static final String ON_SEEKING = "onForegroundAudioSeeking";
    private static final String ON_WAITING = "onForegroundAudioWaiting";
    private static final String ON_STOP = "onForegroundAudioStop";

    /**
     * Option keys accepted by onSetOption and onGetOption. The keys in the next group can only be
     * read.
     */
    private static final String ATTR_PAUSED = "paused";
    private static final String ATTR_LOOP = "loop";
    private static final String ATTR_VOLUME = "volume";
    private static final String ATTR_AUTO_PLAY = "autoplay";
    private static final String ATTR_SRC = "src";
    private static final String ATTR_START_TIME = "startTime";
    public static final String ATTR_RECORD_PLAY_STATE = "isRecordAudioPlayState";

    /**
     * Read-only attributes that onGetOption computes from the MediaPlayer or the buffering
     * listener at the time of the call.
     */
    private static final String ATTR_DURATION = "duration";
    private static final String ATTR_CURRENT_TIME = "currentTime";
    private static final String ATTR_BUFFERED = "buffered";

    private static final String KEY_OPTION_ENTRY = "option";
    private static final String KEY_AUDIO_PLAYER_ID = "audioPlayerID";
    private static final String ERROR_URL_NOT_IN_WHITE_LIST = "please insure your video source is in domain whitelist";
    /**
     * Holds the players, keyed by player ID, with an empty ID stored as DEFAULT_PLAYER. Entries
     * are added on first use by any bridge method and removed only by destroyForegroundAudio or
     * onFinalized.
     */
    private Map<String, PlayerInstance> players = new HashMap<>();
    private String mAppId;
    private String appVersion;

    /**
     * Wraps one MediaPlayer and its settings, and listens to its callbacks. Once addMonitors has
     * stored an ApiContext, those callbacks are turned into page events.
     */
    private static class PlayerInstance
            implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

        static {
            Dog.watch(122, "com.taobao.android:triver_video");
        }

        private MediaPlayer mediaPlayer;
        private String playerId;
        private boolean autoPlay;
        private boolean loop;
        private String src;
        /**
         * True after pause or playback completion, which makes play resume with start() instead of
         * preparing again. It is reset to false by stop, setSrc, onPrepared and release, so the
         * next play takes the prepareAsync path.
         */
        private boolean paused = false;
        private boolean isRecordAudioPlayState;
        /**
         * Stored in milliseconds and reported in seconds. No shown code applies it to playback.
         */
        private long startTime;
        /**
         * Null until addMonitors runs. Until then, broadcastEvent and broadcastErrorEvent send
         * nothing.
         */
        private ApiContext apiContext;
        private BridgeCallback contextRecord;
        /**
         * Starts at 1.0 (full volume), matching the MediaPlayer default, so getVolume reports 1.0
         * before any setVolume call.
         */
        private float volume = 1.0f;
        /**
         * Last percent (0–100) reported by onBufferingUpdate, returned as is for the buffered
         * attribute.
         */
        private int bufferedProgress = 0;
        private String mAppId;


        /**
         * Creates the MediaPlayer on the music stream. The listeners are not attached here; they
         * are attached only when addMonitors is called.
         */
        public PlayerInstance(String playerId, String appId) {
            this.playerId = playerId;
            this.mAppId = appId;

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        /**
         * If the player is already playing, playback continues and the caller gets a success
         * response.
         */
        public void play(BridgeCallback context) {
            if (isPlaying()) {
                notifySuccess(context);
                contextRecord = context;
                return;
            }
            if (mediaPlayer != null) {
                try {
                    // Resumes from the current position after a pause or completion; no prepare is
                    // needed there.
                    if (paused) {
                        mediaPlayer.start();
                        broadcastEvent(ON_PLAY);
                    } else {
                        // Exceptions, such as calling prepareAsync in the wrong state, are
                        // reported to the caller as a failed call.
                        mediaPlayer.prepareAsync();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFail(context);
                    return;
                }
            }
            // In the prepareAsync case, success is sent before preparation finishes. ON_CAN_PLAY
            // and ON_PLAY arrive later, through onPrepared.
            notifySuccess(context);
            contextRecord = context;
        }

        /**
         * Acts only while the player is playing. Otherwise it returns without sending any response
         * or event.
         */
        public void pause(BridgeCallback context) {
            if (isPlaying()) {
                mediaPlayer.pause();
                paused = true;
            } else {
                return;
            }
            notifySuccess(context);
            broadcastEvent(ON_PAUSE);
        }

        /**
         * Turns any exception into false, for example the IllegalStateException that a released
         * MediaPlayer throws from isPlaying. Callers can therefore query a released or invalid
         * player without catching anything.
         */
        public boolean isPlaying() {
            boolean isPlaying = false;
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isPlaying = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                RVLogger.w(Log.getStackTraceString(e));
            }
            return isPlaying;
        }

        /**
         * Releases the MediaPlayer but keeps the reference, so the instance can't play again
         * afterwards. destroyForegroundAudio removes it from the map so the ID gets a new
         * instance.
         */
        public void releaseMediaPlayer() {
            paused = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }

        /**
         * Calling stop() on a player that was never prepared throws IllegalStateException. That
         * exception is logged, and the caller gets a failure response.
         */
        public void stop(BridgeCallback context) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    // A stopped MediaPlayer must be prepared again before it can start. Clearing
                    // paused makes the next play call prepareAsync instead of start.
                    paused = false;
                    notifySuccess(context);
                    contextRecord = context;
                    broadcastEvent(ON_STOP);
                }
            } catch (IllegalStateException e) {
                RVLogger.w(Log.getStackTraceString(e));
                notifyFail(context);
            }
        }

        /**
         * The position is given in seconds and MediaPlayer.seekTo takes milliseconds. For example,
         * position 12 becomes seekTo(12000). ON_SEEKED follows later, from onSeekComplete.
         */
        public void seek(int position, BridgeCallback context) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(position * 1000);
                    notifySuccess(context);
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
                JSONObject response = new JSONObject();
                response.put("success", false);
                response.put("errorCode", -1);
                response.put(KEY_AUDIO_PLAYER_ID, playerId);
                context.sendJSONResponse(response);
            }
        }

        /**
         * Returns milliseconds from the MediaPlayer, or 0 when there is no player.
         */
        public long getDuration() {
            if (mediaPlayer != null) {
                return (long) mediaPlayer.getDuration();
            }
            return 0;
        }

        public long getCurrentPosition() {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
            return 0;
        }

        /**
         * Every response includes audioPlayerID so the page can match it to the player that
         * answered.
         */
        private void notifySuccess(BridgeCallback callback) {
            JSONObject response = new JSONObject();
            response.put("success", true);
            response.put(KEY_AUDIO_PLAYER_ID, playerId);
            callback.sendJSONResponse(response);
        }

        private void notifyFail(BridgeCallback callback) {
            JSONObject response = new JSONObject();
            response.put("success", false);
            response.put("errorCode", -1);
            response.put(KEY_AUDIO_PLAYER_ID, playerId);
            callback.sendJSONResponse(response);
        }

        private void notifyAttr(BridgeCallback callback, String key, String value) {
            JSONObject response = new JSONObject();
            response.put("success", true);
            response.put(KEY_AUDIO_PLAYER_ID, playerId);
            response.put(key, value);
            callback.sendJSONResponse(response);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            this.bufferedProgress = percent;
        }

        /**
         * Marks the player paused, so a later play restarts it with start() instead of
         * prepareAsync.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            paused = true;
            broadcastEvent(ON_ENDED);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            String extraMsg;
            String whatMsg;

            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    whatMsg = "UNKNOWN_ERROR";
                    break;
                default:
                    whatMsg = "SERVER_DIED";
                    break;
            }

            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:
                    extraMsg = "IO_ERROR";
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    extraMsg = "ERROR_MALFORMED";
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    extraMsg = "ERROR_UNSUPPORTED";
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT: // -110
                    extraMsg = "TIMED_OUT_ERROR";
                    break;
                default:
                    extraMsg = "error code , what is : " + what + "   extra is :" + extra;
                    break;
            }
            broadcastErrorEvent(whatMsg + "\t" + extraMsg);
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            broadcastEvent(ON_CAN_PLAY);
            if (!mp.isPlaying()) {
                mp.start();
                paused = false;
                broadcastEvent(ON_PLAY);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            broadcastEvent(ON_SEEKED);
        }

        /**
         * Builds the payload {data: {audioPlayerID}}. It is dropped when no ApiContext has been
         * attached yet.
         */
        private void broadcastEvent(String eventName) {
            RVLogger.d("PlayerInstance", "broadcastEvent:### id=" + playerId + ",event = " + eventName);
            JSONObject data = new JSONObject();
            data.put(KEY_AUDIO_PLAYER_ID, playerId);
            JSONObject packedData = new JSONObject();
            packedData.put("data", data);
            if (apiContext != null) {
                apiContext.sendEvent(eventName, packedData, null);
            }
        }

        private void broadcastErrorEvent(String errorMsg) {
            JSONObject data = new JSONObject();
            data.put(KEY_AUDIO_PLAYER_ID, playerId);
            data.put("error", errorMsg);
            JSONObject packedData = new JSONObject();
            packedData.put("data", data);
            if (apiContext != null) {
                apiContext.sendEvent("onForegroundAudioError", packedData, null);
            }
        }

        /**
         * Registers this instance for all five MediaPlayer callbacks and keeps the ApiContext used
         * to send events. Calling it again replaces the context with the latest one.
         */
        public void addMonitors(ApiContext apiContext) {
            RVLogger.d("PlayerInstance", "addMonitors");
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnCompletionListener(this);
            this.apiContext = apiContext;
        }

        /**
         * Detaches the callbacks but keeps apiContext. Direct calls such as play, pause and stop
         * can therefore still send events.
         */
        public void removeMonitors() {
            RVLogger.d("PlayerInstance", "addMonitors");
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnCompletionListener(null);
        }

        /**
         * A non-empty local path (anything not starting with "http") is converted with
         * FileUtils.filePathToApUrl for the "audio" type. This reverses the resource-URL
         * conversion that setSrc performs.
         */
        private void getSrc(BridgeCallback response) {
            RVLogger.d("PlayerInstance", "getSrc:### id=" + playerId);
            String value = src;
            if (value != null && !TextUtils.isEmpty(value) && !value.startsWith("http")) {
                value = FileUtils.filePathToApUrl(src, "audio");
            }
            notifyAttr(response, ATTR_SRC, value);
            this.contextRecord = response;
        }

        private void setSrc(String newSrc, BridgeCallback response, boolean needAuth, String appxDomain) {
            RVLogger.d("PlayerInstance", "setSrc:### id=" + playerId);
            if (!TextUtils.isEmpty(newSrc)) {
                if (newSrc.startsWith("https://resource/")) {
                    newSrc = FileUtils.apUrlToFilePath(newSrc);
                } else if (needAuth) {
                    App app = null;
                    if (apiContext != null && apiContext.getRender() != null
                            && apiContext.getRender().getPage() instanceof Page) {
                        Page page = apiContext.getRender().getPage();
                        app = page.getApp();
                    }
                    if (!DomainNameController.urlBothInOfficialDomainListAndPermissionModelList(newSrc, app,
                            appxDomain)) {
                        broadcastErrorEvent(ERROR_URL_NOT_IN_WHITE_LIST);
                        return;
                    }
                }
            }
            src = newSrc;
            try {
                // setDataSource is valid only on an idle MediaPlayer, so the player is reset
                // first. Reset clears looping, so it is applied again.
                mediaPlayer.reset();
                paused = false;
                mediaPlayer.setLooping(loop);
                mediaPlayer.setDataSource(src);
            } catch (IOException e) {
                RVLogger.w(Log.getStackTraceString(e));
                broadcastEvent(ON_ERROR);
                notifyFail(response);
                return;
            }
            // With autoplay on, preparation starts at once, and onPrepared then starts playback
            // without waiting for a play call.
            if (autoPlay) {
                RVLogger.d("PlayerInstance", "OnAutoPlay true,call play when setSrc = " + newSrc);
                mediaPlayer.prepareAsync();
            }
            notifySuccess(response);
            contextRecord = response;
        }

        /**
         * Only stores the flag. onSetOption sends the response.
         */
        private void setIsRecordPlayState(boolean state) {
            isRecordAudioPlayState = state;
        }

        private void getIsRecordPlayState(BridgeCallback response) {
            RVLogger.d("PlayerInstance", "getStartTime:### id=" + playerId);
            JSONObject result = genResultJsonObj();
            result.put(ATTR_RECORD_PLAY_STATE, isRecordAudioPlayState);
            response.sendJSONResponse(result);
            contextRecord = response;
        }

        private void getStartTime(BridgeCallback response) {
            RVLogger.d("PlayerInstance", "getStartTime:### id=" + playerId);
            // startTime is kept in milliseconds and sent as seconds. For example, 5000 becomes
            // 5.0.
            JSONObject result = genResultJsonObj();
            result.put(ATTR_START_TIME, startTime / 1000.0f);
            response.sendJSONResponse(result);
            contextRecord = response;
        }

        private void setStartTime(int newStartTime, BridgeCallback response) {
            RVLogger.d("PlayerInstance", "setStartTime:### id=" + playerId);
            // Seconds from the page are stored as milliseconds. For example, 5 becomes 5000.
            startTime = newStartTime * 1000;
            notifySuccess(response);
            contextRecord = response;
        }

        private void setVolume(float newVolume, BridgeCallback response) {
            RVLogger.d("PlayerInstance", "setVolume:### id=" + playerId);
            // Values outside 0..1 are only logged; neither the volume nor the player changes, and
            // no response is sent.
            if (newVolume < 0 || newVolume > 1) {
                RVLogger.d("PlayerInstance", "setVolume invalid param.");
                return;
            }
            volume = newVolume;
            // The same volume is applied to the left and right channels.
            mediaPlayer.setVolume(volume, volume);
            notifySuccess(response);
            contextRecord = response;
        }

        private void getVolume(BridgeCallback response) {
            RVLogger.d("PlayerInstance", "getVolume:### id=" + playerId);
            JSONObject result = genResultJsonObj();
            result.put(ATTR_VOLUME, volume);
            response.sendJSONResponse(result);
            contextRecord = response;
        }

        private void setLoop(boolean newLoop, BridgeCallback response) {
            RVLogger.d("PlayerInstance", "setLoop:### id=" + playerId);
            loop = newLoop;
            // Applied to the player at once and also remembered, so setSrc can apply it again
            // after its reset.
            mediaPlayer.setLooping(loop);
            notifySuccess(response);
            contextRecord = response;
        }

        private void getLoop(BridgeCallback response) {
            RVLogger.d("PlayerInstance", "getLoop:### id=" + playerId);
            JSONObject result = genResultJsonObj();
            result.put(ATTR_LOOP, loop);
            response.sendJSONResponse(result);
            contextRecord = response;
        }

        private void getAutoPlay(BridgeCallback response) {
            RVLogger.d("PlayerInstance", "getAutoPlay:### id=" + playerId);
            JSONObject result = genResultJsonObj();
            result.put(ATTR_AUTO_PLAY, autoPlay);
            response.sendJSONResponse(result);
            contextRecord = response;
        }

        /**
         * Only stored. It takes effect the next time setSrc loads a source.
         */
        private void setAutoPlay(BridgeCallback response, boolean newAutoPlay) {
            RVLogger.d("PlayerInstance", "setAutoPlay:### id=" + playerId);
            autoPlay = newAutoPlay;
            notifySuccess(response);
            contextRecord = response;
        }

        /**
         * Base payload of a successful attribute read. The caller adds the attribute value to it.
         */
        private JSONObject genResultJsonObj() {
            JSONObject res = new JSONObject();
            res.put("success", true);
            res.put(KEY_AUDIO_PLAYER_ID, playerId);
            return res;
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject startMonitorForegroundAudio(
            @BindingParam(KEY_AUDIO_PLAYER_ID) String audioPlayerID,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback response) {

        String playerId = TextUtils.isEmpty(audioPlayerID) ? "DEFAULT_PLAYER" : audioPlayerID;
        PlayerInstance player = players.get(playerId);
        if (player == null) {
            player = new PlayerInstance(playerId, mAppId);
            players.put(playerId, player);
        }
        player.addMonitors(apiContext);
        player.notifySuccess(response);
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject stopMonitorForegroundAudio(
            @BindingParam(KEY_AUDIO_PLAYER_ID) String audioPlayerID,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback response) {

        String playerId = TextUtils.isEmpty(audioPlayerID) ? "DEFAULT_PLAYER" : audioPlayerID;
        PlayerInstance player = players.get(playerId);
        if (player == null) {
            player = new PlayerInstance(playerId, mAppId);
            players.put(playerId, player);
        }
        player.removeMonitors();
        player.notifySuccess(response);
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject getForegroundAudioOption(
            @BindingParam(KEY_AUDIO_PLAYER_ID) String audioPlayerID,
            @BindingParam(value = "optionName") String optionName,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback response) {

        String playerId = TextUtils.isEmpty(audioPlayerID) ? "DEFAULT_PLAYER" : audioPlayerID;
        PlayerInstance player = players.get(playerId);
        if (player == null) {
            player = new PlayerInstance(playerId, mAppId);
            players.put(playerId, player);
        }
        onGetOption(response, optionName, player);
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject setForegroundAudioOption(
            @BindingParam(KEY_AUDIO_PLAYER_ID) String audioPlayerID,
            @BindingParam(value = KEY_OPTION_ENTRY) String settingName,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback response,
            @BindingNode(Page.class) Page page, @BindingParam(value = "__appxDomain") String appDomain) {

        String playerId = TextUtils.isEmpty(audioPlayerID) ? "DEFAULT_PLAYER" : audioPlayerID;
        PlayerInstance player = players.get(playerId);
        if (player == null) {
            player = new PlayerInstance(playerId, mAppId);
            players.put(playerId, player);
        }
        player.addMonitors(apiContext);
        onSetOption(response, request, player, page, appDomain);
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject playForegroundAudio(
            @BindingParam(KEY_AUDIO_PLAYER_ID) String audioPlayerID,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback response) {

        String playerId = TextUtils.isEmpty(audioPlayerID) ? "DEFAULT_PLAYER" : audioPlayerID;
        PlayerInstance player = players.get(playerId);
        if (player == null) {
            player = new PlayerInstance(playerId, mAppId);
            players.put(playerId, player);
        }
        // Multi-audio counts as enabled only when the current render has a Page whose app allows
        // it; otherwise single-audio mode applies.
        boolean isEnabledMultiAudio = apiContext.getRender() != null && apiContext.getRender().getPage() instanceof Page ? enableMultiAudio(apiContext.getRender().getPage().getApp()) : false;

        // In single-audio mode, every other player that is playing is paused before this one
        // plays. This call's callback is answered only by play.
        if (!isEnabledMultiAudio) {
            Iterator<Map.Entry<String, PlayerInstance>> it = players.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, PlayerInstance> entry = it.next();
                PlayerInstance other = entry.getValue();
                // equals is not overridden, so this compares by identity and skips only the player
                // that is about to play.
                if (!other.equals(player) && other.isPlaying()) {
                    // Pauses the MediaPlayer directly, not through pause(), so these players send
                    // only ON_PAUSE and no callback response.
                    other.mediaPlayer.pause();
                    other.paused = true;
                    other.broadcastEvent(ON_PAUSE);
                }
            }
        }
        player.addMonitors(apiContext);
        player.play(response);
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject pauseForegroundAudio(@BindingParam("audioPlayerID") String audioPlayerID,
                                           @BindingRequest JSONObject request,
                                           @BindingApiContext ApiContext apiContext,
                                           @BindingCallback BridgeCallback response) {

        String playerId = TextUtils.isEmpty(audioPlayerID) ? "DEFAULT_PLAYER" : audioPlayerID;
        PlayerInstance player = players.get(playerId);
        if (player == null) {
            player = new PlayerInstance(playerId, mAppId);
            players.put(playerId, player);
        }
        player.addMonitors(apiContext);
        player.pause(response);
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject stopForegroundAudio(
            @BindingParam(KEY_AUDIO_PLAYER_ID) String audioPlayerID,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback response) {

        String playerId = TextUtils.isEmpty(audioPlayerID) ? "DEFAULT_PLAYER" : audioPlayerID;
        PlayerInstance player = players.get(playerId);
        if (player == null) {
            player = new PlayerInstance(playerId, mAppId);
            players.put(playerId, player);
        }
        player.addMonitors(apiContext);
        player.stop(response);
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject seekForegroundAudio(
            @BindingParam(KEY_AUDIO_PLAYER_ID) String audioPlayerID,
            @BindingParam(value = "position") int position,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback response) {

        String playerId = TextUtils.isEmpty(audioPlayerID) ? "DEFAULT_PLAYER" : audioPlayerID;
        PlayerInstance player = players.get(playerId);
        if (player == null) {
            player = new PlayerInstance(playerId, mAppId);
            players.put(playerId, player);
        }
        player.addMonitors(apiContext);
        player.seek(position, response);
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject destroyForegroundAudio(
            @BindingParam(KEY_AUDIO_PLAYER_ID) String audioPlayerID,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback response) {

        String playerId = TextUtils.isEmpty(audioPlayerID) ? "DEFAULT_PLAYER" : audioPlayerID;
        PlayerInstance player = players.get(playerId);
        if (player == null) {
            player = new PlayerInstance(playerId, mAppId);
            players.put(playerId, player);
        }
        // The entry is removed before release, so a later call with the same ID creates a fresh
        // MediaPlayer. The caller gets a success response once the player is released.
        players.remove(playerId);
        player.releaseMediaPlayer();
        player.notifySuccess(response);
        return null;
    }

    /**
     * Applies only the first matching key, in the order src, autoplay, loop, startTime, volume,
     * isRecordAudioPlayState. For example, {loop: true, volume: 0.5} changes only loop. A null
     * request, a missing option object or an unknown key is logged and gets no response.
     */
    private void onSetOption(BridgeCallback callback, JSONObject param, PlayerInstance player, Page page, String appxDomain) {
        RVLogger.d("ForeGroundAudioBridge", "onSetOption:### " + param);
        if (param == null) {
            RVLogger.d("ForeGroundAudioBridge", "InvalidParam : " + param);
            return;
        }
        JSONObject option = param.getJSONObject(KEY_OPTION_ENTRY);
        if (option == null) {
            RVLogger.d("ForeGroundAudioBridge", "InvalidParam : " + param);
            return;
        }

        if (option.containsKey(ATTR_SRC)) {
            // Authentication is decided per page, and appxDomain comes from the call's
            // "__appxDomain" parameter.
            player.setSrc(option.getString(ATTR_SRC), callback, TRiverUtils.needAuthentication(page), appxDomain);
        } else if (option.containsKey(ATTR_AUTO_PLAY)) {
            player.setAutoPlay(callback, option.getBooleanValue(ATTR_AUTO_PLAY));
        } else if (option.containsKey(ATTR_LOOP)) {
            player.setLoop(option.getBooleanValue(ATTR_LOOP), callback);
        } else if (option.containsKey(ATTR_START_TIME)) {
            player.setStartTime(option.getIntValue(ATTR_START_TIME), callback);
        } else if (option.containsKey(ATTR_VOLUME)) {
            player.setVolume(option.getFloatValue(ATTR_VOLUME), callback);
        } else if (option.containsKey(ATTR_RECORD_PLAY_STATE)) {
            // This setter sends its response here, like the other options.
            player.setIsRecordPlayState(option.getBoolean(ATTR_RECORD_PLAY_STATE));
            player.notifySuccess(callback);
        } else {
            RVLogger.d("ForeGroundAudioBridge", "InvalidParam : " + param);
        }
    }

    /**
     * Attribute names are matched without regard to case, so "AutoPlay" reads autoplay. An empty
     * or unknown name is logged and gets no response.
     */
    private void onGetOption(BridgeCallback callback, String attr, PlayerInstance player) {
        RVLogger.d("ForeGroundAudioBridge", "onGetOption:### " + attr);
        if (TextUtils.isEmpty(attr)) {
            RVLogger.d("ForeGroundAudioBridge", "InvalidParam : " + attr);
            return;
        }
        if (ATTR_SRC.equalsIgnoreCase(attr)) {
            player.getSrc(callback);
        } else if (ATTR_AUTO_PLAY.equalsIgnoreCase(attr)) {
            player.getAutoPlay(callback);
        } else if (ATTR_LOOP.equalsIgnoreCase(attr)) {
            player.getLoop(callback);
        } else if (ATTR_RECORD_PLAY_STATE.equalsIgnoreCase(attr)) {
            player.getIsRecordPlayState(callback);
        } else if (ATTR_START_TIME.equalsIgnoreCase(attr)) {
            player.getStartTime(callback);
        } else if (ATTR_VOLUME.equalsIgnoreCase(attr)) {
            player.getVolume(callback);
        } else if (ATTR_DURATION.equalsIgnoreCase(attr)) {
            JSONObject result = player.genResultJsonObj();
            // Converts milliseconds to seconds as a float. For example, 83500 becomes 83.5.
            result.put(ATTR_DURATION, (float) player.mediaPlayer.getDuration() / 1000);
            callback.sendJSONResponse(result);
        } else if (ATTR_CURRENT_TIME.equalsIgnoreCase(attr)) {
            JSONObject result = player.genResultJsonObj();
            result.put(ATTR_CURRENT_TIME, (float) player.mediaPlayer.getCurrentPosition() / 1000);
            callback.sendJSONResponse(result);
        } else if (ATTR_BUFFERED.equalsIgnoreCase(attr)) {
            JSONObject result = player.genResultJsonObj();
            result.put(ATTR_BUFFERED, player.bufferedProgress);
            callback.sendJSONResponse(result);
        } else if (ATTR_PAUSED.equalsIgnoreCase(attr)) {
            // Derived from whether the player is playing, not from the paused field. A player that
            // was stopped or never prepared therefore reports paused as true.
            boolean paused = !player.isPlaying();
            JSONObject result = player.genResultJsonObj();
            result.put(ATTR_PAUSED, paused);
            callback.sendJSONResponse(result);
        } else if ("obeyMuteSwitch".equalsIgnoreCase(attr)) {
            JSONObject result = player.genResultJsonObj();
            // A fixed value; no mute-switch state is queried.
            result.put("obeyMuteSwitch", true);
            callback.sendJSONResponse(result);
        } else {
            RVLogger.d("ForeGroundAudioBridge", "InvalidParam : " + attr);
        }
    }

    /**
     * Reads "enableMultiAudio" from the app's launch params. Only a real Boolean true enables it,
     * so a missing value, null data or a string such as "true" all give false.
     */
    private static boolean enableMultiAudio(App app) {
        if (app == null) {
            return false;
        }
        AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
        if (appConfigModel == null) {
            return false;
        }
        JSONObject appConfig = appConfigModel.getAppLaunchParams();
        if (appConfig == null) {
            return false;
        }
        Object enable = appConfig.get("enableMultiAudio");
        if (enable instanceof Boolean) {
            return (boolean) enable;
        }
        return false;
    }

    @Override
    public void onInitialized() {

    }

    /**
     * Releases every stored MediaPlayer and empties the map, so no player outlives the extension.
     */
    @Override
    public void onFinalized() {
        Iterator it = players.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, PlayerInstance> entry = (Map.Entry<String, PlayerInstance>) it.next();
            if (entry.getValue() != null) {
                entry.getValue().releaseMediaPlayer();
            }
        }
        players.clear();
    }

    @Override
    public Permission permit() {
        return null;
    }
}
