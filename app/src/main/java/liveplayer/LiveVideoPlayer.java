/*
 * Plays a video from a path in a TaoLiveVideoView behind the AbsVideoView interface, adds a
 * PlayerController for on-screen controls, and sends playback analytics through DataTrack. The
 * constructor builds the view config and wires completion, error, start, pause, info, prepared,
 * surface, progress and screen-toggle handlers, each holding this player and working through its
 * public fields. reportStart sends a 12002 start event at most once until reported is cleared,
 * while reportClose and reportComplete feed reportPlayback, which sends 12003 events marked end or
 * pause. Most methods first offer their call to the static ISurgeon hook, which replaces the local
 * body when it supports that method's key.
 */
package liveplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.PlayCompletionHandler;
import com.alibaba.wireless.video.player.PlayErrorHandler;
import com.alibaba.wireless.video.player.PlayInfoHandler;
import com.alibaba.wireless.video.player.PlayPauseHandler;
import com.alibaba.wireless.video.player.PlayPreparedHandler;
import com.alibaba.wireless.video.player.PlayProgressHandler;
import com.alibaba.wireless.video.player.PlayStartHandler;
import com.taobao.taobaoavsdk.widget.extra.PlayerController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.util.HashMap;
import java.util.Map;

public class LiveVideoPlayer extends AbsVideoView {
    transient private static ISurgeon $surgeonFlag;
    /**
     * Built and stored by createConfig and handed to videoView.initConfig.
     */
    public TaoLiveVideoViewConfig config;
    /**
     * Set by stop(); read by SurfaceStateListener to start playback on surface creation and by
     * reportStart as the wifiAuto value.
     */
    public boolean autoStart;
    /**
     * Sent as duration_time with each playback report and zeroed after an end report.
     */
    public int watchTime;
    public PlayerController controller;
    /**
     * Zeroed when the surface is destroyed.
     */
    public long resumePosition;
    public final Context context;
    public final String videoPath;
    /**
     * Always false from the constructor, so createConfig chooses scenario type 2.
     */
    public final boolean isLive;
    /**
     * Incremented once per accepted end report and sent as play_times, so the first end event
     * carries 1 and pause events carry the current count.
     */
    public int playCount;
    public final TaoLiveVideoView videoView;
    /**
     * Zero sends complete as 0; any other value sends 1.
     */
    public int completed;
    /**
     * True from construction until the surface listener performs its one automatic start.
     */
    public boolean startPending;
    public boolean muted;
    /**
     * Set by the first end report; while set, further end reports are dropped but pause reports
     * still go out.
     */
    public boolean closeReported;
    /**
     * Guards reportStart so one start event is sent until the surface is destroyed and this flag
     * is cleared.
     */
    public boolean reported;
    /**
     * Generated once per player and sent as both play_sid and instance_playid in start and
     * playback events.
     */
    public final String playSid;
    /**
     * Sent as playTime by reportClose and reportComplete, and from there passed as an argument of
     * the 12003 event.
     */
    public long playTime;
    /**
     * Caller-supplied analytics entries merged into every start and playback report.
     */
    public Map<String, String> extraParams;

    /**
     * The view must exist before createConfig, which calls initConfig on it; all listeners and the
     * controller are attached before the video path is set.
     */
    public LiveVideoPlayer(Context context, String videoPath, int mode) {
        this.startPending = true;
        this.muted = false;
        this.context = context;
        this.videoPath = videoPath;
        this.isLive = false;
        this.videoView = new TaoLiveVideoView(context);
        this.createConfig();
        this.videoView.setSurfaceListener(new SurfaceStateListener(this));
        this.videoView.registerOnCompletionListener(new PlayCompletionHandler(this));
        this.videoView.registerOnErrorListener(new PlayErrorHandler(this));
        this.videoView.registerOnStartListener(new PlayStartHandler(this));
        this.videoView.registerOnPauseListener(new PlayPauseHandler(this));
        this.videoView.registerOnInfoListener(new PlayInfoHandler(this));
        this.videoView.registerOnPreparedListener(new PlayPreparedHandler(this));
        this.videoView.setLooping(false);
        ISurgeon $surgeon = $surgeonFlag;
        // Hook key 6 replaces only the controller setup; the video path and play id below are
        // still set either way.
        if (InstrumentAPI.support($surgeon, "6")) {
            $surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.TRUE});
        } else {
            // The null check keeps a second PlayerController from being created if one already
            // exists.
            if (this.controller == null) {
                this.controller = new PlayerController(context, this.videoView);
                this.controller.setDefaultControllerHolder();
                this.controller.setPlayProgressListener(new PlayProgressHandler(this));
                this.controller.setToggleScreenListener(new ScreenToggleHandler(this));
            }

            this.controller.showController();
            this.controller.refreshController();
        }

        this.videoView.setVideoPath(videoPath);
        UserInfoManager.getInstance().getUserId();
        this.playSid = app.umbrella.trace.TraceIdGenerator.generateId("");
    }

    /**
     * Passing the activity as context lets reportStart and reportPlayback read its URL intent
     * extra; extraParams is assigned only after the main constructor returns.
     */
    public LiveVideoPlayer(PreViewActivity activity, String videoPath, HashMap extraParams) {
        this(activity, videoPath, 0);
        this.extraParams = extraParams;
    }

    /**
     * Sends an end report with the current position as closeTime. Between this and reportComplete,
     * only whichever reaches reportPlayback first while closeReported is false is sent; the later
     * one is dropped.
     */
    public static void reportClose(LiveVideoPlayer player) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{player});
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("closeTime", String.valueOf(player.videoView.getCurrentPosition()));
            params.put("playTime", String.valueOf(player.playTime));
            player.reportPlayback(params, true);
        }
    }

    /**
     * Sends an end report whose completeTime is the full duration rather than the current
     * position.
     */
    public static void reportComplete(LiveVideoPlayer player) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{player});
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("completeTime", String.valueOf(player.videoView.getDuration()));
            params.put("playTime", String.valueOf(player.playTime));
            player.reportPlayback(params, true);
        }
    }

    /**
     * Builds and sends the 12002 start event. Extras are merged before the fixed keys, so spm-url,
     * userId, play_sid and the other fixed entries overwrite any extra with the same name.
     */
    public static void reportStart(LiveVideoPlayer player) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{player});
        } else {
            if (!player.reported) {
                HashMap<String, String> params = new HashMap<>();
                if (player.autoStart) {
                    params.put("wifiAuto", "true");
                } else {
                    params.put("wifiAuto", "false");
                }

                params.put("mute", Boolean.toString(player.muted));
                Map<String, String> extras = player.extraParams;
                if (extras != null) {
                    params.putAll(extras);
                }

                Context ctx = player.context;
                if (ctx instanceof Activity) {
                    // spm-url comes from the spm query parameter of the activity intent's URL
                    // extra; a URL ending in ?spm=a.b gives spm-url a.b, and no entry is added if
                    // the URL or the parameter is empty.
                    String value = ((Activity)ctx).getIntent().getStringExtra("URL");
                    if (!TextUtils.isEmpty(value)) {
                        Uri uri = Uri.parse(value);
                        if (uri != null) {
                            value = uri.getQueryParameter("spm");
                            if (!TextUtils.isEmpty(value)) {
                                params.put("spm-url", value);
                            }
                        }
                    }
                }

                params.put("userId", UserInfoManager.getInstance().getUserId());
                String sid = player.playSid;
                params.put("play_sid", sid);
                params.put("barrage", "false");
                params.put("instance_playid", sid);
                params.put("likes", "false");
                DataTrack.getInstance().customEvent("", 12002, player.videoPath, "", "", params);
                player.reported = true;
            }

        }
    }

    /**
     * Builds a fresh config, stores it in config and applies it to the view; only the scenario
     * type depends on isLive, while the render and scale values are fixed.
     */
    public void createConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            TaoLiveVideoViewConfig viewConfig = new TaoLiveVideoViewConfig("CBUVideo");
            this.config = viewConfig;
            viewConfig.mRenderType = 2;
            viewConfig.mScenarioType = this.isLive ? 0 : 2;
            viewConfig.mScaleType = 0;
            this.videoView.initConfig(viewConfig);
        }
    }

    /**
     * Returns the underlying TaoLiveVideoView rather than this wrapper.
     */
    @Override
    public final View getVideoView() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? (View)surgeon.surgeon$dispatch("4", new Object[]{this}) : this.videoView;
    }

    @Override
    public final boolean isPlaying() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean)surgeon.surgeon$dispatch("17", new Object[]{this});
        } else {
            TaoLiveVideoView view = this.videoView;
            return view.isPlaying();
        }
    }

    @Override
    public final void pause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
        } else {
            TaoLiveVideoView view = this.videoView;
            view.pause();
        }
    }

    /**
     * Nulling controller after destroy means a second release skips destroying it again.
     */
    @Override
    public final void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
        } else {
            this.videoView.release();
            PlayerController playerController = this.controller;
            if (playerController != null) {
                playerController.destroy();
                this.controller = null;
            }

        }
    }

    /**
     * Sends a 12003 event tagged end or pause, adding shared fields to the caller's map, which is
     * changed in place. A pause is always sent; the first end sets closeReported, raises playCount
     * and is sent; any later end returns without sending.
     */
    public final void reportPlayback(HashMap params, boolean isEnd) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            // The hook receives isEnd before params, the reverse of this method's own parameter
            // order.
            surgeon.surgeon$dispatch("24", new Object[]{this, isEnd, params});
            return;
        }
        boolean alreadyReported = this.closeReported;
        // An end event is reported only once; pause events are always reported.
        if (!alreadyReported || !isEnd) {
            if (!alreadyReported && isEnd) {
                this.closeReported = true;
            }
            if (isEnd) {
                this.playCount++;
            }
            Context ctx = this.context;
            if (ctx instanceof Activity) {
                String url = ((Activity)ctx).getIntent().getStringExtra("URL");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        String spm = uri.getQueryParameter("spm");
                        if (!TextUtils.isEmpty(spm)) {
                            params.put("spm-url", spm);
                        }
                    }
                }
            }
            params.put("userId", UserInfoManager.getInstance().getUserId());
            params.put("video_duration", String.valueOf(this.videoView.getDuration()));
            params.put("complete", this.completed == 0 ? "0" : "1");
            params.put("full", "0");
            String sid = this.playSid;
            params.put("play_sid", sid);
            params.put("play_type", isEnd ? "end" : "pause");
            params.put("play_times", String.valueOf(this.playCount));
            params.put("instance_playid", sid);
            params.put("duration_time", String.valueOf(this.watchTime));
            // Extras are merged last here, so unlike in reportStart they overwrite the fixed keys
            // set above.
            Map<String, String> extras = this.extraParams;
            if (extras != null) {
                params.putAll(extras);
            }
            // The fifth argument is the caller's playTime entry, which reportClose and
            // reportComplete both put.
            DataTrack.getInstance().customEvent("", 12003, this.videoPath, "", (String)params.get("playTime"), params);
            // Clearing watchTime after an end report means a later report starts its duration_time
            // from zero.
            if (isEnd) {
                this.watchTime = 0;
            }
        }
    }

    @Override
    public final void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
        } else {
            TaoLiveVideoView view = this.videoView;
            view.start();
        }
    }

    /**
     * Only sets autoStart; the view itself is not stopped here, and playback begins on the next
     * surface creation while startPending is still true.
     */
    @Override
    public final void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Boolean.TRUE});
        } else {
            // Enables automatic start once the surface is available.
            this.autoStart = true;
        }
    }

    /**
     * Clears the muted field as well as the view's mute, so reportStart's mute entry matches the
     * view.
     */
    public final void unmute() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Boolean.FALSE});
        } else {
            this.muted = false;
            this.videoView.setMuted(false);
        }
    }
}
