/*
 * Wraps a player instance, built from a video URL, as an AbsVideoView that exposes the player's
 * root view and forwards mute, seek, play, pause and position queries to it. The constructor
 * stores the context and URL, then runs init. init builds the player, attaches a lifecycle
 * listener that relays pause, play, seek, prepared, error and complete events to the base class's
 * status listener, hides several overlay views and keeps the player's root view. Each method first
 * offers its call to a static ISurgeon hook and returns early when the hook accepts it. After
 * destroy the player reference is null, so every guarded method falls back to a no-op or a default
 * result.
 */
package com.alibaba.wireless.video.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.util.NetWorkUtil;
import com.taobao.avplayer.AliDWInstance;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.utils.DWSystemUtils;

public class CustomVideoView extends AbsVideoView {
    /**
     * Static hook checked at the top of each method. When InstrumentAPI.support accepts that
     * method's key, the receiver and arguments go to surgeon$dispatch, and its result, cast as
     * needed, replaces the method body below.
     */
    private static transient ISurgeon $surgeonFlag;

    private Context context;
    private FrameLayout videoRootView;
    private String videoUrl;

    /**
     * Player built in init and kept until destroy sets it to null, so each method that touches it
     * checks for null first.
     */
    private AliDWInstance dwInstance;

    /**
     * init runs inside the constructor, so the URL must be set first. A context that is not an
     * Activity makes the cast in init throw ClassCastException.
     */
    public CustomVideoView(Context context, String videoUrl) {
        super();
        this.context = context;
        this.videoUrl = videoUrl;
        init();
    }

    public void init() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook takes init, none of the setup below runs, and the player and root view
        // stay null.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        // The SDK's application reference is filled only while it is still null, so a value
        // already set elsewhere is kept.
        if (DWSystemUtils.sApplication == null){
            //SDK依赖UT 但是UT的初始化先后次序和AppUtil初始化的次序不确定 故一并确保SDK初始化
            DWSystemUtils.sApplication = AppUtil.getApplication();
        }
        // 构建视频变量
        AliDWInstance.AliBuilder dwAliBuilder = new AliDWInstance.AliBuilder((Activity) context);
        // 设置宽高
        dwAliBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The player takes the full parent width and sizes its height to its content.
        dwAliBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 链接
        dwAliBuilder.setVideoUrl(videoUrl);
        // 是否显示位置广告
        dwAliBuilder.setNeedAD(false);
        // 关联信息和互动都制空掉
        // 设置是否显示互动层
        dwAliBuilder.setShowInteractive(false);
        // 设置视频是否可以被静音
        dwAliBuilder.setMute(true);
        // 是否显示播放器中间的播放按钮
        dwAliBuilder.setMuteIconDisplay(false);
        // 是否在屏幕左上角显示静音按钮
        dwAliBuilder.setMuteDisplay(true);
        // 是否显示全屏关闭按钮
        dwAliBuilder.setNeedScreenButton(true);
        // The player starts muted with looping off; setMuted can change the mute state afterwards.
        dwAliBuilder.setVideoLoop(false);

        // 初始化一个视频实体
        dwInstance = dwAliBuilder.create();
        // 视频各周期回调监听 参见IDWLifecycleListener 定义
        dwInstance.setVideoLifecycleListener(new IDWVideoLifecycleListener() {
            // The listener has its own static hook with its own keys, so key "2" here is unrelated
            // to key "2" in getView.
            private static transient ISurgeon $surgeonFlag;

            // showFullScreenButton is ignored; only the pause itself is passed on, and only when
            // the inherited status listener is set.
            @Override
            public void onVideoPause(boolean showFullScreenButton) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, showFullScreenButton});
                    return;
                }

                if (mVideoStatusListener != null) {
                    mVideoStatusListener.onPause();
                }
            }

            @Override
            public void onVideoPlay() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this});
                    return;
                }

                if (mVideoStatusListener != null) {
                    mVideoStatusListener.onStart();
                }
            }

            // A seek target is reported as a time update, so observers learn the new position
            // through onTimeUpdate rather than through a separate seek event.
            @Override
            public void onVideoSeekTo(int to) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, to});
                    return;
                }

                if (mVideoStatusListener != null) {
                    mVideoStatusListener.onTimeUpdate(to);
                }
            }

            @Override
            public void onVideoPrepared(Object arg) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    surgeon.surgeon$dispatch("5", new Object[]{this, arg});
                    return;
                }

                if (mVideoStatusListener != null) {
                    mVideoStatusListener.onPrepared();
                }
            }

            @Override
            public void onVideoInfo(Object mp, int what, int extra) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    surgeon.surgeon$dispatch("6", new Object[]{this, mp, what, extra});
                }
            }

            // Only extra reaches onError; the what code and the player object are dropped.
            @Override
            public void onVideoError(Object mp, int what, int extra) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    surgeon.surgeon$dispatch("7", new Object[]{this, mp, what, extra});
                    return;
                }

                if (mVideoStatusListener != null) {
                    mVideoStatusListener.onError(extra);
                }
            }

            @Override
            public void onVideoComplete() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    surgeon.surgeon$dispatch("8", new Object[]{this});
                    return;
                }

                if (mVideoStatusListener != null) {
                    mVideoStatusListener.onComplete();
                }
            }

            @Override
            public void onVideoClose() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "9")) {
                    surgeon.surgeon$dispatch("9", new Object[]{this});
                }
            }

            @Override
            public void onVideoStart() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                }
            }

            // dwInstance is read from the outer field at call time, so once destroy has set it to
            // null, the hide is skipped.
            @Override
            public void onVideoFullScreen() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "10")) {
                    surgeon.surgeon$dispatch("10", new Object[]{this});
                    return;
                }

                // 隐藏全屏下面的商品货架按钮
                if (dwInstance != null) {
                    dwInstance.hideGoodsListView();
                }
            }

            @Override
            public void onVideoNormalScreen() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "11")) {
                    surgeon.surgeon$dispatch("11", new Object[]{this});
                    return;
                }

                // 隐藏全屏下面的商品货架按钮
                if (dwInstance != null) {
                    dwInstance.hideGoodsListView();
                }
            }

            @Override
            public void onVideoProgressChanged(int position, int bufferPercent, int totalduration) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "12")) {
                    surgeon.surgeon$dispatch("12", new Object[]{this, position, bufferPercent, totalduration});
                }
            }
        });
        // These hides run once, after the listener is attached and before the view is taken; the
        // goods list is also hidden again on every switch between full and normal screen.
        dwInstance.hideCloseView();
        dwInstance.hideTopEventView();
        dwInstance.hideGoodsListView();

        // The cast requires the player's view to be a FrameLayout; getView later returns this same
        // reference.
        videoRootView = (FrameLayout) dwInstance.getView();

        // WIFI自动播放
        if (NetWorkUtil.isWiFiActive(context)) {
            // Playback starts automatically only while WiFi is active; on other networks nothing
            // plays until play() is called.
            dwInstance.start();
        }
    }

    /**
     * Returns the same view object on every call until destroy, and null after it.
     */
    @Override
    public View getView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this});
        }

        return videoRootView;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, autoPlay});
        }
    }

    @Override
    public void setMuted(boolean muted) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, muted});
            return;
        }

        if (this.dwInstance == null) {
            return;
        }

        // The flag goes straight to the player; getMuted reads the state back from the player
        // rather than keeping a copy here.
        this.dwInstance.mute(muted);
    }

    @Override
    public boolean getMuted() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }

        // Reports false, meaning unmuted, once the player is gone, even though the player was
        // built muted.
        if (this.dwInstance == null) {
            return false;
        }

        return this.dwInstance.isMute();
    }

    @Override
    public void setScale(String scale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, scale});
        }
    }

    @Override
    public void setLandscape(boolean landscape) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, landscape});
        }
    }

    @Override
    public void setVolume(float volume) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, volume});
        }
    }

    @Override
    public void setCurrentTime(long startTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, startTime});
            return;
        }

        if (this.dwInstance == null) {
            return;
        }

        // The narrowing cast keeps only the low 32 bits: 5000L stays 5000, but 2147483648L becomes
        // -2147483648.
        this.dwInstance.seekTo((int) startTime);
    }

    @Override
    public long getCurrentTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Long) surgeon.surgeon$dispatch("10", new Object[]{this});
        }

        if (this.dwInstance == null) {
            return 0L;
        }

        // Widens the player's int position to long; the result is 0 once the player has been
        // destroyed.
        return (long) this.dwInstance.getCurrentPosition();
    }

    @Override
    public int getVideoWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
        }

        return 0;
    }

    @Override
    public int getVideoHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
        }

        return 0;
    }

    @Override
    public boolean isPlaying() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }

        if (this.dwInstance == null) {
            return false;
        }

        // Only state value 1 counts as playing; any other state, or a missing player, gives false.
        return (this.dwInstance.getVideoState() == 1);
    }

    @Override
    public void pause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }

        if (this.dwInstance == null) {
            return;
        }

        this.dwInstance.pauseVideo();
    }

    @Override
    public void play() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }

        if (this.dwInstance == null) {
            return;
        }

        // Resumes through playVideo, while the WiFi auto-start in init uses start.
        this.dwInstance.playVideo();
    }

    @Override
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }

        if (this.dwInstance == null) {
            return;
        }
        // The listener is detached before the player is destroyed, so events raised during
        // teardown no longer reach the status listener.
        this.dwInstance.setVideoLifecycleListener(null);
        this.dwInstance.destroy();
        // Clearing both fields makes a second destroy return early and makes getView return null.
        this.videoRootView = null;
        this.dwInstance = null;
    }

}
