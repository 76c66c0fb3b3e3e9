/*
 * Bridges native code to Android platform features: ability calls (sync and async), app and device
 * info, account user ids, and audio playback through MediaPlayer. An ability call first asks
 * GlobalAbilityFactory for a handler registered under eventType and action, and otherwise falls
 * back to an AbilityHubAdapter built on an "IM" environment, turning hub results into
 * AbilityResult JSON. Audio players live in static maps keyed by audioId: audioPrepare parks a
 * player in pendingAudioPlayers until async preparation completes, then moves it to audioPlayers,
 * where play, pause and stop find it. getCurrentUid and getLoginedUsers read shop info through
 * syncCallAbilityByJson.
 */
package com.alibaba.wireless.cbumessage;

import android.media.MediaPlayer;
import android.net.Uri;
import android.taobao.zenlarex.extra.uc.c_2;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbumessage.ability.GlobalAbilityFactory;
import com.alibaba.wireless.cbumessage.bean.AbilityResult;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.pie.aki.callback.Callback1Arg;
import com.taobao.application.common.a_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class NativePlatformAbilityAndroid {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "NativePlatformAbility";
    
    /**
     * Holds only players whose preparation completed; audioPlay, audioPause and audioStop look up
     * only this map, so an id that is still pending gets AUDIO_NOT_FOUND.
     */
    private static final Map<String, MediaPlayer> audioPlayers = new HashMap<>();

    /**
     * Players whose async prepare has not completed yet, keyed by audioId.
     */
    private static final Map<String, MediaPlayer> pendingAudioPlayers = new HashMap<>();

    
    /**
     * Set by audioPrepare and called by audioPlay after each successful start(); cleared by
     * audioStop and cleanupAudioPlayer.
     */
    private static final Map<String, Callback1Arg<Void, Void>> audioOnPlayCallbacks = new HashMap<>();

    
    /**
     * Read by the completion listener when playback ends, so removing an entry silences that
     * player's end event.
     */
    private static final Map<String, Callback1Arg<Void, Void>> audioOnEndCallbacks = new HashMap<>();

    
    /**
     * Read by the error listener at error time and given a JSON object carrying the what and extra
     * codes in its message.
     */
    private static final Map<String, Callback1Arg<Void, JSONObject>> audioOnErrorCallbacks = new HashMap<>();
    /**
     * Maps shopUserId to sellerNick and is filled by getLoginedUsers; entries are added or
     * overwritten but never removed here.
     */
    private static Map<String,String> mapUserInfo = new HashMap<>();


    
    /**
     * Outside the dispatch hook, the ability argument is not read; only eventType and action pick
     * the handler. A registered async handler receives options and complete directly and decides
     * its own result format.
     */
    public static void asyncCallAbilityByJson(String ability, String eventType, String action, final JSONObject options,
                                              final Callback1Arg<Void, JSONObject> complete) {
        // Each method of this class has its own hook id, from "1" to "10", and the anonymous
        // listener below has a separate flag; a supported hook returns early and skips the body.
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1")) {
            incrementalChange.surgeon$dispatch("1", new Object[]{ability, eventType, action, options, complete});
            return;
        }
        // The factory signals "nothing registered" with the EMPTY_ASYNC_REPOSITORY sentinel,
        // compared by reference; the lookup is repeated on the next line rather than kept.
        if (GlobalAbilityFactory.getInstance().getAsyncAbility(eventType,action) != (GlobalAbilityFactory.EMPTY_ASYNC_REPOSITORY)) {
            GlobalAbilityFactory.getInstance().getAsyncAbility(eventType,action).doAction(a_2.f(), options, complete);
            return;
        }
        AbilityEnv env = new AbilityEnv("IM", "");
        AbilityHubAdapter adapter = new AbilityHubAdapter(env);
        // The listener passed to adapter.d converts each ExecuteResult it receives into
        // AbilityResult JSON before calling complete.
        adapter.d(eventType, action, new com.alibaba.ability.env.a_2(), options, new IOnCallbackListener() {
            
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onCallback(@NonNull ExecuteResult result) {
                ISurgeon incrementalChange = $surgeonFlag;
                if (InstrumentAPI.support(incrementalChange, "1")) {
                    incrementalChange.surgeon$dispatch("1", new Object[]{this, result});
                    return;
                }
                // Branch order matters: isNone and isFailure are tested before any status code,
                // and status 0 then counts as success. A result that is neither none nor failure
                // and has status 99 or any status other than 0 leads to no complete call from this
                // invocation.
                if (result.isNone()) {
                    AbilityResult abilityResult = new AbilityResult();
                    abilityResult.setSuccess(true);
                    abilityResult.setData(result.getData());
                    abilityResult.setType(result.getType());
                    abilityResult.setStatusCode(result.getStatusCode());
                    // fastjson converts the bean to a JSONObject; the cast assumes the bean
                    // serializes to an object.
                    JSONObject retJson = (JSONObject) JSON.toJSON(abilityResult);
                    complete.call(retJson);
                } else if (result.isFailure()) {
                    AbilityResult abilityResult = new AbilityResult();
                    // Error code and message are set only when the failure is an ErrorResult; any
                    // other failure carries just success false plus data, type and status.
                    if (result instanceof ErrorResult) {
                        ErrorResult errorResult = (ErrorResult) result;
                        abilityResult.setErrorCode(errorResult.getCode());
                        abilityResult.setErrorMsg(errorResult.getMsg());
                    }
                    abilityResult.setSuccess(false);
                    abilityResult.setData(result.getData());
                    abilityResult.setType(result.getType());
                    abilityResult.setStatusCode(result.getStatusCode());
                    JSONObject retJson = (JSONObject) JSON.toJSON(abilityResult);
                    complete.call(retJson);
                } else if (result.getStatusCode() == 99) {
                    
                } else if (result.getStatusCode() == 0) {
                    AbilityResult abilityResult = new AbilityResult();
                    abilityResult.setSuccess(true);
                    abilityResult.setData(result.getData());
                    abilityResult.setType(result.getType());
                    abilityResult.setStatusCode(result.getStatusCode());
                    JSONObject retJson = (JSONObject) JSON.toJSON(abilityResult);
                    complete.call(retJson);
                }
            }
        });
    }

    
    /**
     * complete is called only on failure (AUDIO_NOT_FOUND or PAUSE_ERROR), never on success. A
     * player that is not playing is left untouched, so pausing twice is a silent no-op.
     */
    public static void audioPause(String audioId, Callback1Arg<Void, JSONObject> complete) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "8")) {
            incrementalChange.surgeon$dispatch("8", new Object[]{audioId,complete});
            return;
        }
        MediaPlayer player = audioPlayers.get(audioId);
        if (player == null) {
            // Report error if player is not valid
            JSONObject errorJson = c_2.c("code", "AUDIO_NOT_FOUND");
            errorJson.put("message", "Audio ID not found: " + audioId);
            if (complete != null) {
                complete.call(errorJson);
            }
            return;
        }

        try {
            if (player.isPlaying()) {
                player.pause();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "audioPause failed for audioId=" + audioId, e);
            JSONObject errorJson = new JSONObject();
            errorJson.put("code", "PAUSE_ERROR");
            errorJson.put("message", e.getMessage());
            if (complete != null) {
                complete.call(errorJson);
            }
        }
    }

    
    /**
     * Like audioPause, complete reports only failures. A player that finished playing stays in
     * audioPlayers, so it can be started again here.
     */
    public static void audioPlay(String audioId, Callback1Arg<Void, JSONObject> complete) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "7")) {
            incrementalChange.surgeon$dispatch("7", new Object[]{audioId, complete});
            return;
        }
        MediaPlayer player = audioPlayers.get(audioId);
        if (player == null) {
            // If player is not valid, report this to the caller.
            JSONObject errorJson = c_2.c("code", "AUDIO_NOT_FOUND");
            errorJson.put("message", "Audio ID not found: " + audioId);
            if (complete != null) {
                complete.call(errorJson);
            }
            return;
        }

        try {
            // onPlay fires only after start() succeeds.
            player.start();
            // Because this follows start(), onPlay fires on every successful start, including a
            // resume after a pause.
            Callback1Arg<Void, Void> onPlayCallback = audioOnPlayCallbacks.get(audioId);
            if (onPlayCallback != null) {
                onPlayCallback.call((Void) null);
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "audioPlay failed for audioId=" + audioId, e);
            JSONObject errorJson = new JSONObject();
            errorJson.put("code", "PLAY_ERROR");
            errorJson.put("message", e.getMessage());
            if (complete != null) {
                complete.call(errorJson);
            }
        }
    }

    
    /**
     * Builds a new player for audioId and prepares it asynchronously. Success is reported through
     * onPrepared(audioId) and setup failures through onFailure. The lambdas read onPlay, onEnd and
     * onError from the maps at event time, not from captured variables, so removing the map
     * entries detaches them.
     */
    public static void audioPrepare(String src, String audioId,
                                    Callback1Arg<Void, Void> onPlay,
                                    Callback1Arg<Void, Void> onEnd,
                                    Callback1Arg<Void, JSONObject> onError,
                                    Callback1Arg<Void, String> onPrepared,
                                    Callback1Arg<Void, JSONObject> onFailure) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "6")) {
            incrementalChange.surgeon$dispatch("6", new Object[]{src, audioId, onPlay, onEnd, onError, onPrepared, onFailure});
            return;
        }
        // Always clean up existing player first
        cleanupAudioPlayer(audioId);

        // Cleanup runs before this check, so an empty or null src still discards any earlier
        // player and callbacks for this id.
        if (src == null || src.isEmpty()) {
            JSONObject errorJson = c_2.c("code", "INVALID_SRC");
            errorJson.put("message", "Audio source is empty");
            if (onFailure != null) {
                onFailure.call(errorJson);
            }
            return;
        }

        MediaPlayer player = new MediaPlayer();
        try {
            if (src.startsWith("http://") || src.startsWith("https://")) {
                player.setDataSource(src);
            } else if (src.startsWith("file://")) {
                // file:// URIs are passed on as plain paths
                String path = Uri.parse(src).getPath();
                // A null path is turned into an IOException so it reaches the catch below and is
                // reported as PREPARE_ERROR like any setDataSource failure.
                if (path == null) {
                    throw new IOException("Invalid file URI: " + src);
                }
                player.setDataSource(path);
            } else {
                player.setDataSource(src);
            }

            // Register callback closures/functions for playback events
            audioOnPlayCallbacks.put(audioId, onPlay);
            audioOnEndCallbacks.put(audioId, onEnd);
            audioOnErrorCallbacks.put(audioId, onError);

            // MediaPlayer event listeners, keeping full audioId in closure
            player.setOnCompletionListener(mp -> {
                Callback1Arg<Void, Void> cb = audioOnEndCallbacks.get(audioId);
                if (cb != null) cb.call((Void) null);
            });

            // Returning true marks the error as handled, which in MediaPlayer keeps the completion
            // listener from firing afterwards. The player and its callbacks stay registered after
            // an error.
            player.setOnErrorListener((mp, what, extra) -> {
                JSONObject errorJson = c_2.c("code", "PLAYBACK_ERROR");
                errorJson.put("message", "MediaPlayer error: what=" + what + ", extra=" + extra);
                Callback1Arg<Void, JSONObject> cb = audioOnErrorCallbacks.get(audioId);
                if (cb != null) cb.call(errorJson);
                return true;
            });

            // If cleanup runs for this id before preparation finishes, it releases this pending
            // player, so only the latest player for the id is stored.
            player.setOnPreparedListener(mp -> {
                // The identity check ignores a player that is no longer the pending one for this
                // id, so a replaced player is neither stored nor reported.
                if (pendingAudioPlayers.get(audioId) != player) {
                    return;
                }
                pendingAudioPlayers.remove(audioId);
                // Store the player so it can be managed by audioId
                audioPlayers.put(audioId, player);
                if (onPrepared != null) {
                    onPrepared.call(audioId);
                }
            });

            // The player is registered as pending before prepareAsync so that the prepared
            // listener's identity check can match it.
            pendingAudioPlayers.put(audioId, player);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "audioPrepare failed for audioId=" + audioId, e);
            pendingAudioPlayers.remove(audioId);
            player.release();
            JSONObject errorJson = new JSONObject();
            errorJson.put("code", "PREPARE_ERROR");
            errorJson.put("message", e.getMessage());
            if (onFailure != null) {
                onFailure.call(errorJson);
            }
        }
    }

    
    /**
     * Stops the player if it is playing and releases it. The finally block removes the id from
     * audioPlayers and every callback map even after a failure. complete is called only for
     * AUDIO_NOT_FOUND or STOP_ERROR, and a player still pending for the id is not touched.
     */
    public static void audioStop(String audioId, Callback1Arg<Void, JSONObject> complete) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "9")) {
            incrementalChange.surgeon$dispatch("9", new Object[]{audioId, complete});
            return;
        }
        MediaPlayer player = audioPlayers.get(audioId);
        if (player == null) {
            JSONObject errorJson = c_2.c("code", "AUDIO_NOT_FOUND");
            errorJson.put("message", "Audio ID not found: " + audioId);
            if (complete != null) {
                complete.call(errorJson);
            }
            return;
        }
        try {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        } catch (IllegalStateException e) {
            Log.e(TAG, "audioStop failed for audioId=" + audioId, e);
            // This release covers a failed stop(), since the release at the end of the try is then
            // skipped.
            player.release();
            JSONObject errorJson = new JSONObject();
            errorJson.put("code", "STOP_ERROR");
            errorJson.put("message", e.getMessage());
            if (complete != null) {
                complete.call(errorJson);
            }
        } finally {
            // make sure always to clean up resources
            audioPlayers.remove(audioId);
            audioOnPlayCallbacks.remove(audioId);
            audioOnEndCallbacks.remove(audioId);
            audioOnErrorCallbacks.remove(audioId);
        }
    }

    
    /**
     * Removes every trace of audioId: a prepared player is stopped if playing and then released, a
     * pending player is released without stopping, and all three callback maps drop the id. An
     * unknown id leaves each map unchanged.
     */
    private static void cleanupAudioPlayer(String audioId) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "10")) {
            incrementalChange.surgeon$dispatch("10", new Object[]{audioId});
            return;
        }
        MediaPlayer player = audioPlayers.remove(audioId);
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            } catch (IllegalStateException e) {
                Log.e(TAG, "cleanupAudioPlayer failed for audioId=" + audioId, e);
                player.release();
            }
        }
        MediaPlayer pending = pendingAudioPlayers.remove(audioId);
        if (pending != null) {
            pending.release();
        }
        audioOnPlayCallbacks.remove(audioId);
        audioOnEndCallbacks.remove(audioId);
        audioOnErrorCallbacks.remove(audioId);
    }

    
    /**
     * deviceId and cpuId are always empty strings, and dataDir is empty when AppUtil has no
     * application; the remaining fields come from Build and AppUtil.
     */
    public static JSONObject getAppInfo() throws Throwable {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "4")) {
            return (JSONObject) incrementalChange.surgeon$dispatch("4", new Object[0]);
        } else {
            JSONObject retJson = new JSONObject();
            retJson.put("deviceName", Build.getBRAND());
            retJson.put("deviceType", Build.getMODEL());
            retJson.put("osType", "android");
            retJson.put("osVersion", Build.VERSION.getRELEASE());
            retJson.put("appVersion", AppUtil.getVersionName());
            retJson.put("appkey", AppUtil.getAppKey());
            retJson.put("appName", AppUtil.getPackageName());
            retJson.put("deviceId", "");
            retJson.put("cpuId", "");
            retJson.put("dataDir", AppUtil.getApplication() != null ? AppUtil.getApplication().getFilesDir().getAbsolutePath()
                    : "");
            return retJson;
        }
    }

    
    /**
     * Reads data.shopInfo.shopUserId from a QNAccount getCurrentShopInfo call; a missing level at
     * any depth yields an empty string, while a present but null shopUserId yields null.
     */
    public static String getCurrentUid() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "5")) {
            return (String) incrementalChange.surgeon$dispatch("5", new Object[0]);
        }
        JSONObject abilityParams = new JSONObject();
        JSONObject response = syncCallAbilityByJson("", "QNAccount", "getCurrentShopInfo", abilityParams);
        String shopUserId = "";
        if (response != null && response.containsKey("data")) {
            JSONObject data = response.getJSONObject("data");
            if (data != null && data.containsKey("shopInfo")) {
                JSONObject shopInfo = data.getJSONObject("shopInfo");
                if (shopInfo != null && shopInfo.containsKey("shopUserId")) {
                    shopUserId = shopInfo.getString("shopUserId");
                }
            }
        }
        return shopUserId;
    }

    
    /**
     * Collects shopUserId from each shopInfoList entry in list order, skipping null entries and
     * entries without the key, and keeps duplicates. For example,
     * [{shopUserId:"1",sellerNick:"a"}, null, {sellerNick:"b"}] returns ["1"], while the second
     * pass also records both non-null entries in mapUserInfo.
     */
    public static List<String> getLoginedUsers() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "3")) {
            return (List<String>) incrementalChange.surgeon$dispatch("3", new Object[0]);
        }
        List<String> loginedUsers = new ArrayList<>();
        JSONObject abilityParams = new JSONObject();
        JSONObject response = syncCallAbilityByJson("", "QNAccount", "getShopInfoList", abilityParams);
        if (response != null) {
            if (response.containsKey("data")) {
                JSONObject data = response.getJSONObject("data");
                if (data != null && data.containsKey("shopInfoList")) {
                    JSONArray shopInfoList = data.getJSONArray("shopInfoList");
                    for (int i = 0; i < shopInfoList.size(); ++i) {
                        JSONObject shopInfo = shopInfoList.getJSONObject(i);
                        if (shopInfo != null && shopInfo.containsKey("shopUserId")) {
                            loginedUsers.add(shopInfo.getString("shopUserId"));
                        }
                    }
                }
            }

            // This second pass skips null entries but does not check for a missing shopUserId, so
            // it can store a null key or value.
            if (response.containsKey("data")) {
                JSONObject data = response.getJSONObject("data");
                if (data != null && data.containsKey("shopInfoList")) {
                    JSONArray shopInfoList = data.getJSONArray("shopInfoList");
                    for (int i = 0; i < shopInfoList.size(); ++i) {
                        JSONObject shopInfo = shopInfoList.getJSONObject(i);
                        if (shopInfo == null) {
                            continue;
                        }
                        String shopUserId = shopInfo.getString("shopUserId");
                        String nick = shopInfo.getString("sellerNick");
                        mapUserInfo.put(shopUserId,nick);
                    }
                }
            }
        }
        return loginedUsers;
    }

    
    /**
     * A registered sync handler's JSON is returned unchanged. On the hub path only the
     * ExecuteResult returned by adapter.k is used, and the listener is empty. Success becomes
     * AbilityResult JSON, while anything else becomes a bare object whose only key is isSuccess
     * set to false, so unlike the async path no error code, message or data comes back.
     */
    public static JSONObject syncCallAbilityByJson(String ability, String eventType, String action, final JSONObject options) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "2")) {
            return (JSONObject) incrementalChange.surgeon$dispatch("2", new Object[]{ability, eventType, action, options});
        }

        // Same sentinel check as the async path, here against EMPTY_SYNC_REPOSITORY, with the
        // lookup repeated on the next line.
        if (GlobalAbilityFactory.getInstance().getSyncAbility(eventType,action) != (GlobalAbilityFactory.EMPTY_SYNC_REPOSITORY)) {
            return GlobalAbilityFactory.getInstance().getSyncAbility(eventType,action).doAction(a_2.f(), options);
        }
        AbilityEnv env = new AbilityEnv("IM", "");
        AbilityHubAdapter adapter = new AbilityHubAdapter(env);
        ExecuteResult execResult = adapter.k(eventType, action, new com.alibaba.ability.env.a_2(), options, new IOnCallbackListener() {
        });
        if (execResult.isSuccess()) {
            AbilityResult abilityResult = new AbilityResult();
            abilityResult.setSuccess(true);
            abilityResult.setData(execResult.getData());
            abilityResult.setType(execResult.getType());
            abilityResult.setStatusCode(execResult.getStatusCode());
            return (JSONObject) JSON.toJSON(abilityResult);
        } else {
            
            JSONObject result = new JSONObject();
            result.put("isSuccess",false);
            return result;
        }


    }
}
