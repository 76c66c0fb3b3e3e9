/*
 * Embeds a native video player in a WindVane web page and links it to page script. When the page
 * creates the view, generateView reads the tag's object params through EmbedProperties into
 * fields. It then builds a DWHighVideoInstance from those fields, wraps its view in a FrameLayout
 * host, and binds the view to the page's fragment or activity lifecycle. Script calls reach
 * execute, which maps the method name onto a JSMethod constant that reads or drives the player.
 * Player callbacks go back the other way as embedviewevent events carrying this view's bridge id.
 * Most fields are read only when the player is built, so most property changes made after
 * generateView are stored without touching the running player.
 */
package com.alibaba.wireless.video.embed;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.video.lifecycle.LifecycleListener;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWHighVideoInstance;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.DWVideoInstance;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;

import lifecycle.LifecycleBinder;

/**
 * Acts as the listener for its own player: initHighInstance registers this object for lifecycle,
 * root click, mute change and (when looping) loop completion callbacks.
 */
public class CBUEmbedVideoView extends BaseEmbedView implements IDWVideoLifecycleListener, IDWRootViewClickListener, IDWMutedChangeListener, IDWVideoLoopCompleteListener, LifecycleListener {
    //播放完成
    private static String FINISH = "finish";
    //播放暂停  开始
    private static String PLAYING = "playing";
    private static String PREPARED = "prepared";
    private static String PAUSED = "paused";
    //播放器错误事件
    private static String ERROR = "error";
    //meta载入
    private static String METADATA = "meta";
    /**
     * These names are sent to the page in eventType by fireEvent.
     */
    private static String SCREENMODECHANGE = "screenModeChange";
    private static String LANDSCAPE = "landscape";
    //静音模式切换
    private static String MUTEDCHANGE = "mutedChange";
    /**
     * Fired right after FINISH in onVideoComplete, so the page gets both names for one end of
     * playback.
     */
    private static String VIDEOEND = "end";
    public static final String NAME = "cbu_liveVideo";
    /**
     * Set true once genVideoView has built the player, and cleared in onDestroy; mute pushes to
     * the player only while it is true.
     */
    private boolean mInit;
    private int mWidth = 0;
    private int mHeight = 0;
    private String mSrc = null;
    private String mPlayerScene = null;
    private boolean mAutoPlay;
    private boolean mIsVideoLoop;
    private String mThumbnailSrc = null;
    private boolean mShowInteractive = false;
    private String mContentId = null;
    private boolean mBackCoverDisPlay;
    private boolean mMuted = false;
    private String mVideoSource = null;
    private String mVideoId = null;
    private String mFrom = null;
    private String mPreload = null;
    private HashMap<String, String> utParams;
    private String mPlayControl = null;
    private DWAspectRatio mAspectRatio;
    private ImageView.ScaleType mPosterScaleType;
    private String mContentMode = null;
    private long mInteractiveId;
    private long mUserId;
    private boolean mNeedFirstPlayUT = true;
    private DWInstanceType mDWInstanceType = null;
    /**
     * Last position from progress callbacks. onVideoStart seeks back to it when it is above 0, and
     * onVideoComplete resets it to 0.
     */
    private int mCurrentTime = 0;
    private boolean mHasPlay = false;
    private boolean mResume = false;
    private boolean mStarted = false;
    /**
     * Read by getDuration. onVideoProgressChanged overwrites it only while it is still 0, so the
     * first nonzero value sticks.
     */
    private int mVideoDuration = 0;
    private boolean mLandscape = false;
    private boolean mHasDisappear;
    /**
     * Null before generateView and again after destroyInner, so callers check it before use.
     */
    private DWHighVideoInstance mHigDWInstance;
    /**
     * Created once and kept across destroyInner, so a rebuilt player view is added to the same
     * host.
     */
    private FrameLayout mComponentHostView = null;
    private boolean mNeedAD = true;
    private boolean isCompleted = false;
    private Context mContext;
    /**
     * Only stored by setScreenMode and returned by getScreenMode; it stays null until the page
     * sets it.
     */
    private String mScreenMode;

    private static final String SMALL_SCREEN_MODE = "smallScreen";
    private static final String FULL_SCREEN_MODE = "fullScreen";
    private static final String NORMAL_SCREEN_MODE = "inlineScreen";

    private static final String VALUE_FALSE = "false";
    private static final String VALUE_TRUE = "true";

    /**
     * Result of toLong when the value cannot be parsed as a long.
     */
    private static final long VALUE_LONG = -1;

    @Override
    public String getViewType() {
        return NAME;
    }

    /**
     * 解析并处理 tag 中的属性
     */
    public enum EmbedProperties {
        /**
         * Each constant's name is the attribute key it reads. parseParam walks them in declaration
         * order, so when two constants write the same field the later one wins; for example,
         * poster overrides thumbnailSrc when both are given.
         */
        playerScene {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                // The base setValue returns false for a null value, so an absent attribute leaves
                // the field at its default; every override still returns true.
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setPlayerScene(String.valueOf(value), apply);

                }
                return true;
            }
        },
        instanceType {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setDWInstanceType(String.valueOf(value), apply);
                }
                return true;
            }
        },
        src {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setSrc(String.valueOf(value), apply);
                }
                return true;
            }
        },
        loop {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setIsVideoLoop(toBoolean(value), apply);
                }
                return true;
            }
        },
        autoplay {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setAutoPlay(toBoolean(value), apply);
                }
                return true;
            }
        },
        thumbnailSrc {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setThumbnailSrc(String.valueOf(value), apply);
                }
                return true;
            }
        },
        /**
         * Shares setThumbnailSrc with thumbnailSrc, and runs after it in parseParam.
         */
        poster {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setThumbnailSrc(String.valueOf(value), apply);
                }
                return true;
            }
        },
        interactiveHidden {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setInteractiveHidden(toBoolean(value), apply);
                }
                return true;
            }
        },
        contentId {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setContentId(String.valueOf(value), apply);
                }
                return true;
            }
        },
        backCoverDisplay {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setBackCoverDisPlay(toBoolean(value), apply);
                }
                return true;
            }
        },
        muted {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setMuted(toBoolean(value), apply);
                }
                return true;
            }
        },
        /**
         * Only the value "meta" changes behaviour: initHighInstance then prepares the player
         * without starting it.
         */
        preload {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setPreLoad(String.valueOf(value), apply);
                }
                return true;
            }
        },
        videoSource {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setVideoSource(String.valueOf(value), apply);
                }
                return true;
            }
        },
        videoId {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setVideoId(String.valueOf(value), apply);
                }
                return true;
            }
        },
        from {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setFrom(String.valueOf(value), apply);
                }
                return true;
            }
        },
        utParams {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    HashMap<String, String> utParams = new HashMap<>();
                    // The whole attribute value is stored as one string under expoData; a JSON
                    // object value becomes its toString text.
                    utParams.put("expoData", value.toString());
                    embedVideo.setUtParams(utParams, apply);
                }
                return true;
            }
        },
        playControl {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setPlayControl(String.valueOf(value), apply);
                }
                return true;
            }
        },
        contentMode {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setContentMode(String.valueOf(value), apply);
                }
                return true;
            }
        },
        interactiveId {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    // An unparseable id becomes -1 through toLong.
                    embedVideo.setInteractiveId(toLong(value), apply);
                }
                return true;
            }
        },
        userId {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setUserId(toLong(value), apply);
                }
                return true;
            }
        },
        bridgeId {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    // Writes the inherited id, which fireEvent sends as bridgeId in every event.
                    embedVideo.id = String.valueOf(value);
                }
                return true;
            }
        },
        /**
         * Unlike the other constants, these always pass apply as true, so a change through
         * updateEmbedProperty resizes the player at once. In parseParam on first generation the
         * player does not exist yet, so only the field changes. An unparseable value becomes -1.
         */
        setWidth {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setWidth((int) toLong(value), true);
                }
                return true;
            }
        },
        setHeight {
            @Override
            public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
                if (super.setValue(embedVideo, value, apply)) {
                    embedVideo.setHeight((int) toLong(value), true);
                }
                return true;
            }
        };


        /**
         * Base check shared by every constant through super.setValue; false means the constant
         * skips its setter.
         */
        public boolean setValue(CBUEmbedVideoView embedVideo, Object value, boolean apply) {
            if (value == null || embedVideo == null) {
                return false;
            }
            return true;
        }

        /**
         * Takes a Long as is; anything else goes through its string form. So Integer 5 gives 5 and
         * "42" gives 42, while "4.2" or "abc" fall back to -1.
         */
        public long toLong(Object value) {
            if (value instanceof Long) {
                return (Long) value;
            }
            long v = VALUE_LONG;
            try {
                v = Long.parseLong(String.valueOf(value));
            } catch (Throwable e) {

            }
            return v;
        }

        /**
         * Boolean true, the strings "true" and "1", and Integer 1 through its string form give
         * true. Everything else gives false, including "TRUE" and null (whose string form is
         * "null").
         */
        public boolean toBoolean(Object value) {
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            String v = String.valueOf(value);
            if (VALUE_TRUE.equals(v) || "1".equals(v)) {
                return true;
            }
            return false;
        }

    }


    /**
     * execute picks a constant with valueOf, so the page's method string must match the constant
     * name exactly, including case.
     */
    public enum JSMethod {
        getCurrentTime {
            @Override
            public boolean doSomething(CBUEmbedVideoView embedVideo, String paramsStr, final WVCallBackContext wvCallback) {
                if (wvCallback == null) {
                    return false;
                }
                // The position is kept in milliseconds and returned as seconds: 2500 becomes
                // "2.5", and with no player it reports "0.0".
                wvCallback.success("" + ((float) embedVideo.getCurrentPosition()) / 1000.0f);
                return true;
            }
        },
        setCurrentTime {
            @Override
            public boolean doSomething(CBUEmbedVideoView embedVideo, String paramsStr, final WVCallBackContext wvCallback) {
                boolean re = false;
                // The time must parse with parseInt as whole seconds: {"time":"12"} or {"time":12}
                // seeks to 12000 ms, while "12.5" throws and leads to the error callback. Success
                // is still reported when no player exists, because re is set outside the null
                // check.
                if (!TextUtils.isEmpty(paramsStr)) {
                    JSONObject json = JSON.parseObject(paramsStr);
                    if (json != null) {
                        String t = json.getString("time");
                        try {
                            int currentTime = Integer.parseInt(t) * 1000;
                            if (embedVideo.mHigDWInstance != null) {
                                embedVideo.mHigDWInstance.seekTo(currentTime);
                            }
                            re = true;
                        } catch (Throwable e) {
                        }
                    }
                }
                if (wvCallback != null) {
                    if (re) {
                        wvCallback.success();
                    } else {
                        wvCallback.error();
                    }
                }
                return true;
            }
        },
        getDuration {
            @Override
            public boolean doSomething(CBUEmbedVideoView embedVideo, String paramsStr, final WVCallBackContext wvCallback) {
                if (wvCallback != null) {
                    // Reports the stored duration in seconds; it stays "0.0" until a progress
                    // callback has set it.
                    wvCallback.success(String.valueOf((float) embedVideo.mVideoDuration / 1000.0f));
                }
                return true;
            }
        },
        getMuted {
            @Override
            public boolean doSomething(CBUEmbedVideoView embedVideo, String paramsStr, final WVCallBackContext wvCallback) {
                if (wvCallback != null) {
                    // Reads mute from the player's context, not mMuted, so it reports false
                    // whenever there is no player.
                    wvCallback.success(String.valueOf(embedVideo.isMute()));
                }
                return true;
            }
        },
        setMuted {
            @Override
            public boolean doSomething(CBUEmbedVideoView embedVideo, String paramsStr, final WVCallBackContext wvCallback) {
                // Empty or unparseable params return without calling the callback.
                if (TextUtils.isEmpty(paramsStr)) {
                    return true;
                }
                JSONObject json = JSON.parseObject(paramsStr);
                if (json == null) {
                    return true;
                }
                // A missing muted key gives null, which is not Boolean.TRUE, so the call unmutes.
                Object muted = json.getBoolean("muted");
                embedVideo.mute(Boolean.TRUE.equals(muted));
                if (wvCallback != null) {
                    wvCallback.success();
                }
                return true;
            }
        },
        setScreenMode {
            @Override
            public boolean doSomething(CBUEmbedVideoView embedVideo, String paramsStr, final WVCallBackContext wvCallback) {
                // A missing screenMode returns false without calling the callback; a present one
                // is only stored, and no layout change happens here.
                if (TextUtils.isEmpty(paramsStr)) {
                    return false;
                }
                JSONObject json = JSON.parseObject(paramsStr);
                if (json == null) {
                    return false;
                }
                Object screenMode = json.get("screenMode");
                if (screenMode == null) {
                    return false;
                }
                String newMode = String.valueOf(screenMode);
                embedVideo.setScreenMode(newMode, true);
                if (wvCallback != null) {
                    wvCallback.success();
                }
                return true;
            }
        },
        getScreenMode {
            @Override
            public boolean doSomething(CBUEmbedVideoView embedVideo, String paramsStr, final WVCallBackContext wvCallback) {
                if (wvCallback != null) {
                    // Returns null to the callback if the page never set a mode.
                    wvCallback.success(embedVideo.mScreenMode);
                }
                return true;
            }
        },
        play {
            @Override
            public boolean doSomething(CBUEmbedVideoView embedVideo, String paramsStr, final WVCallBackContext wvCallback) {
                // See play for how the start or resume is chosen; success is reported even without
                // a player.
                embedVideo.play();
                if (wvCallback != null) {
                    wvCallback.success();
                }
                return true;
            }
        },
        pause {
            @Override
            public boolean doSomething(CBUEmbedVideoView embedVideo, String paramsStr, final WVCallBackContext wvCallback) {
                // Success is reported even when there is no player to pause.
                if (embedVideo.mHigDWInstance != null) {
                    embedVideo.mHigDWInstance.pause();
                }
                if (wvCallback != null) {
                    wvCallback.success();
                }
                return true;
            }
        },
        setInstanceMode {
            @Override
            public boolean doSomething(CBUEmbedVideoView embedVideo, String paramsStr, final WVCallBackContext wvCallback) {
                if (TextUtils.isEmpty(paramsStr)) {
                    return false;
                }
                JSONObject json = JSON.parseObject(paramsStr);
                if (json == null) {
                    return false;
                }
                Object instanceMode = json.get("instanceMode");
                if (instanceMode == null) {
                    return false;
                }
                // The value is matched against DWInstanceType values; see setDWInstanceType for
                // the no-match and PIC cases.
                String newMode = String.valueOf(instanceMode);
                embedVideo.setDWInstanceType(newMode, true);
                if (wvCallback != null) {
                    wvCallback.success();
                }
                return true;
            }
        },
        /**
         * Lets the page change one tag property after creation, for example
         * {"key":"setWidth","value":300}. The key must equal a constant name, otherwise valueOf
         * throws and false is returned. The callback is never called here, and most setters only
         * store a field that is read when the player is built.
         */
        updateEmbedProperty {
            @Override
            public boolean doSomething(CBUEmbedVideoView embedVideo, String paramsStr, final WVCallBackContext wvCallback) {
                if (embedVideo == null || TextUtils.isEmpty(paramsStr)) {
                    return false;
                }
                JSONObject json = JSON.parseObject(paramsStr);
                if (json == null) {
                    return false;
                }
                Object key = json.get("key");
                Object value = json.get("value");
                if (key == null || value == null) {
                    return false;
                }
                EmbedProperties properties = null;
                try {
                    properties = EmbedProperties.valueOf(String.valueOf(key));
                } catch (Throwable e) {

                }
                if (properties == null) {
                    return false;
                }
                properties.setValue(embedVideo, value, true);
                return true;
            }
        };

        /**
         * Every constant overrides this default.
         */
        public boolean doSomething(CBUEmbedVideoView embedVideo, String paramsStr, WVCallBackContext wvCallback) {
            return false;
        }
    }


    @Override
    public boolean hook() {
        return false;
    }

    @Override
    public View generateView(Context context) {
        // Returns null, creating no view, when the tag carried no object params.
        if (params == null || params.mObjectParam == null || params.mObjectParam.isEmpty()) {
            return null;
        }
        // Order matters: the context is stored and the params parsed before genVideoView, because
        // initHighInstance casts the context to Activity and reads the parsed fields.
        this.mContext = context;
        parseParam();
        return genVideoView();
    }

    public void log(String log) {
        Log.e("dyy", log);
    }

    @Override
    public boolean execute(String method, String param, WVCallBackContext wvCallback) {
        JSMethod jsMethod = null;
        try {
            // An unknown name makes valueOf throw. The exception is swallowed, and the call goes
            // to the base class.
            jsMethod = JSMethod.valueOf(method);
        } catch (Throwable e) {

        }
        if (null != jsMethod) {
            return jsMethod.doSomething(this, param, wvCallback);
        }
        return super.execute(method, param, wvCallback);
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        super.onVisibilityChanged(visibility);
    }

    /**
     * Width and height come first from the embed params. If the object params also carry setWidth
     * or setHeight keys, the loop then overwrites them.
     */
    private void parseParam() {
        setWidth(params.mWidth, false);
        setHeight(params.mHeight, false);
        EmbedProperties[] pps = EmbedProperties.values();
        for (EmbedProperties p : pps) {
            // An absent key yields null, which the base setValue turns into a no-op.
            p.setValue(this, params.mObjectParam.get(p.name()), false);
        }
    }

    private View initHighInstance() {
        // Requires mContext to be an Activity because of this cast.
        DWVideoInstance.DWInstanceBuilder builder = new DWHighVideoInstance.HighInstanceBuilder((Activity) mContext);
        builder.from(mFrom).contentId(mContentId).userId(mUserId).videoData(mSrc).hideCenterPlayer(false)
                .utParams(utParams).setWidth(mWidth).videoId(mVideoId).bizName("1688ShortVideo").
                setHeight(mHeight).loop(mIsVideoLoop);
        // Set only when contentMode named one of the three known modes; otherwise the builder
        // keeps its own default.
        if (mAspectRatio != null) {
            builder.setAspectRatio(mAspectRatio);
        }
        // The player is always built as a picture instance first. It switches to VIDEO below only
        // when it starts now or preload is "meta"; otherwise it shows the poster until play runs.
        builder.instanceType(DWInstanceType.PIC);
        mHigDWInstance = (DWHighVideoInstance) builder.build();
        // The poster uses the same scale type that contentMode chose for the video, so both fill
        // the frame the same way.
        if (!TextUtils.isEmpty(mThumbnailSrc)) {
            TUrlImageView view = new TUrlImageView(mContext);
            if (mPosterScaleType != null) {
                view.setScaleType(mPosterScaleType);
            }
            view.asyncSetImageUrl(mThumbnailSrc);
            if (mHigDWInstance.picController != null) {
                mHigDWInstance.picController.setPicImageView(view);
            }
        }
        mHigDWInstance.setLifecycleListener(this);
        // The loop listener is attached only for looping videos.
        if (mIsVideoLoop) {
            mHigDWInstance.setLoopCompleteListener(this);
        }
        mHigDWInstance.setEventListener(this);
        // The controller's mute changes are reported back through onMutedChange, and its view gets
        // the controller's own click listener.
        if (mHigDWInstance.videoController != null) {
            mHigDWInstance.videoController.setMutedChangeListener(this);
            if(mHigDWInstance.videoController.view!=null){
                mHigDWInstance.videoController.view.setOnClickListener(mHigDWInstance.videoController.new ClickListener());
            }
        }
        if (mHigDWInstance.videoController != null) {
            mHigDWInstance.videoController.setRootViewClick(this);
        }
        // Starting here sets mStarted and clears mNeedFirstPlayUT, just as play does. With
        // autoplay off and preload not "meta", the player is neither started nor prepared.
        if (mAutoPlay || (mResume && mStarted)) {
            mHigDWInstance.setInstanceType(DWInstanceType.VIDEO);
            mStarted = true;
            mNeedFirstPlayUT = false;
            mHigDWInstance.start();
        } else if (METADATA.equals(mPreload)) {
            mHigDWInstance.setInstanceType(DWInstanceType.VIDEO);
            mHigDWInstance.prepare();
        }
        return mHigDWInstance.getView();
    }


    /**
     * Builds the player, then puts its view into the shared host and wires touch, mute and
     * lifecycle handling.
     */
    private View genVideoView() {
        View view = initHighInstance();

        mInit = true;
        if (mComponentHostView == null) {
            mComponentHostView = new FrameLayout(mContext) {
                @Override
                public void onSizeChanged(int w, int h, int oldw, int oldh) {
                    super.onSizeChanged(w, h, oldw, oldh);
                    // The first layout from 0x0 is skipped. Later size changes, such as 360x200 to
                    // 720x400, are copied to the fields and pushed to the player.
                    if (oldh == oldw && oldh == 0) {
                        return;
                    }
                    if (mHeight != h || mWidth != w) {
                        mHeight = h;
                        mWidth = w;
                        if (null != mHigDWInstance) {
                            mHigDWInstance.setSize(w, h);
                        }
                    }
                }
            };
        }
        // The player view may still belong to an earlier parent, and ViewGroup.addView throws for
        // a child that already has one, so it is detached first.
        ViewParent p = view.getParent();
        if (p instanceof ViewGroup) {
            ((ViewGroup) p).removeView(view);
        }
        mComponentHostView.addView(view);
        // With autoplay on, initHighInstance has already called start. This second call comes
        // after the view is attached and is followed by a playing event to the page.
        if (mAutoPlay) {
            mHigDWInstance.start();
            fireEvent(PLAYING, "");
        }
        // Every touch is reported to the page as a click event. It returns false so the view's
        // normal touch handling still runs.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view_, MotionEvent motionEvent) {
                fireEvent("click", "");
                return false;
            }
        });
        // Applies the stored muted attribute now that mInit is true; earlier calls only stored it.
        mute(mMuted);
        //生命周期监听
        Object android = null;
        // Binds to the web view's fragment while one is still referenced, or else to a
        // FragmentActivity context; with neither, the view gets no lifecycle binding.
        if (webView instanceof AliWebView && ((AliWebView) webView).getFragmentWeakReference() != null && ((AliWebView) webView).getFragmentWeakReference().get() != null) {
            android = ((AliWebView) webView).getFragmentWeakReference().get();
            LifecycleBinder.getInstance().bindFragment((Fragment) android, this);
        } else if (mContext instanceof FragmentActivity) {
            LifecycleBinder.getInstance().bindActivity((FragmentActivity) mContext, this);
        }
        return mComponentHostView;
    }

    private int getCurrentPosition() {
        // Milliseconds from the player, or 0 when none exists.
        if (mHigDWInstance != null) {
            return mHigDWInstance.getCurrentTime();
        }
        return 0;
    }

    private boolean isMute() {
        boolean isMute = false;
        if (mHigDWInstance != null && mHigDWInstance.getDwContext() != null && mHigDWInstance.getDwContext().isMute()) {
            isMute = true;
        }
        return isMute;
    }

    /**
     * Always stores the flag. It pushes the flag to the player's context and controller only when
     * the view is built, mHasDisappear is false and the player exists; genVideoView replays the
     * stored value once those hold.
     */
    private void mute(boolean isMute) {
        mMuted = isMute;
        if (mInit && !mHasDisappear && mHigDWInstance != null) {
            mHigDWInstance.getDwContext().mute(isMute);
            if(mHigDWInstance.videoController!=null){
                mHigDWInstance.videoController.setMuted(isMute);
            }
        }
    }

    /**
     * Switches to VIDEO first so a poster-only instance can play. For the listed states the player
     * is started again and marked started; any other state is resumed.
     */
    private void play() {
        if (mHigDWInstance != null) {
            mHigDWInstance.setInstanceType(DWInstanceType.VIDEO);
            if (mHigDWInstance.getState() == 0 || mHigDWInstance.getState() == 5 || mHigDWInstance.getState() == 8 || mHigDWInstance.getState() == 4) {
                mStarted = true;
                mNeedFirstPlayUT = false;
                mHigDWInstance.start();
            } else {
                mHigDWInstance.resume();
            }
        }
    }

    /**
     * Unlike onDetachedFromWebView, this also clears mInit and drops the context, so mute stops
     * reaching a player until a new view is generated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyInner();
        mInit = false;
        mContext = null;
    }

    /**
     * Removes the player view from the host before release and nulls the field, so later script
     * calls and callbacks find no player. The host FrameLayout is kept for reuse.
     */
    private void destroyInner() {
        if (mHigDWInstance != null) {
            if (mComponentHostView != null) {
                mComponentHostView.removeView(mHigDWInstance.getView());
            }
            mHigDWInstance.removeLifecycleListener();
            mHigDWInstance.release();
            mHigDWInstance = null;
        }
    }

    /**
     * Releases the player but keeps mInit and mContext.
     */
    @Override
    public void onDetachedFromWebView() {
        super.onDetachedFromWebView();
        destroyInner();
    }

    @Override
    public void onAttachedToWebView() {
        super.onAttachedToWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * LifecycleListener callbacks that resume or pause the player; once it is released they do
     * nothing.
     */
    @Override
    public void onPageEnter() {
        if (mHigDWInstance != null) {
            mHigDWInstance.resume();
        }
    }

    @Override
    public void onPageLeave() {
        if (mHigDWInstance != null) {
            mHigDWInstance.pause();
        }
    }

    /**
     * Clearing isCompleted here and in onVideoPlay and onVideoStart means it is true only between
     * a completion and the next prepare, play or start.
     */
    @Override
    public void onVideoPrepared(Object obj) {
        isCompleted = false;
        fireEvent(PREPARED, "");
    }

    @Override
    public void onVideoPlay() {
        isCompleted = false;
        fireEvent(PLAYING, "");
    }

    @Override
    public void onVideoSeekTo(int mSeekTime) {

    }

    /**
     * Resets mCurrentTime so the next onVideoStart does not seek back to the old position, then
     * sends both finish and end to the page.
     */
    @Override
    public void onVideoComplete() {
        mNeedAD = true;
        isCompleted = true;
        mHasPlay = false;
        mCurrentTime = 0;
        fireEvent(FINISH, "");
        fireEvent(VIDEOEND, "");
    }

    @Override
    public void onVideoError(Object obj, int what, int extra) {
        fireEvent(ERROR, "");
    }

    @Override
    public void onVideoInfo(Object obj, int paramInt1, int paramInt2) {

    }

    /**
     * An empty value becomes {}. So eventType playing with id v1 gives
     * {"param":{"eventType":"playing","bridgeId":"v1","params":{}}}. The value is inserted raw, so
     * it must already be valid JSON.
     */
    private void fireEvent(String eventType, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "{}";
        }
        String mP = "{\"param\":{\"eventType\":\"%s\",\"bridgeId\":\"%s\",\"params\":%s}}";

        webView.fireEvent("embedviewevent", String.format(mP, eventType, id, value));
    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoFullScreen() {

    }

    @Override
    public void onVideoNormalScreen() {

    }

    @Override
    public void onVideoProgressChanged(int duration, int percentage, int currentTime) {
        // mCurrentTime takes the first argument on every callback. mVideoDuration takes the third
        // only while it is still 0, so it keeps its first nonzero value.
        mCurrentTime = duration;
        if (mVideoDuration == 0) {
            mVideoDuration = currentTime;
        }

    }

    @Override
    public void onVideoPause(boolean isFullScreen) {
        fireEvent(PAUSED, "");
    }

    /**
     * Marks playback as started for play and initHighInstance to read.
     */
    @Override
    public void onVideoStart() {
        mNeedAD = false;
        mStarted = true;
        isCompleted = false;
        mHasPlay = true;
        // Seeks to the last stored position when it is above 0, so a restarted player goes on from
        // there instead of from 0.
        if (mCurrentTime > 0 && mHigDWInstance != null) {
            mHigDWInstance.seekTo(mCurrentTime);
        }
    }

    @Override
    public void onLoopCompletion() {

    }

    /**
     * Sends params as the bare JSON literal true or false, giving "params":true in the event body.
     */
    @Override
    public void onMutedChange(boolean isMuted) {
        fireEvent(MUTEDCHANGE, isMuted ? VALUE_TRUE : VALUE_FALSE);
    }

    /**
     * The apply flag is ignored here and by most setters below; only setWidth, setHeight and
     * setDWInstanceType act on a running player.
     */
    public void setPlayerScene(String playerScene, boolean apply) {
        mPlayerScene = playerScene;
    }

    public void setAutoPlay(boolean autoPlay, boolean apply) {
        mAutoPlay = autoPlay;
    }

    public void setIsVideoLoop(boolean mIsVideoLoop, boolean apply) {
        this.mIsVideoLoop = mIsVideoLoop;
    }

    public void setSrc(String src, boolean apply) {
        mSrc = src;
    }

    /**
     * Resizes with the current width too, so width and height set one after the other leave the
     * player at both new values.
     */
    public void setHeight(int height, final boolean apply) {
        mHeight = height;
        if (apply) {
            if (mHigDWInstance != null) {
                mHigDWInstance.setSize(mWidth, mHeight);
            }
        }
    }

    public void setWidth(int width, final boolean apply) {
        mWidth = width;
        if (apply) {
            if (mHigDWInstance != null) {
                mHigDWInstance.setSize(mWidth, mHeight);
            }

        }
    }

    public void setThumbnailSrc(String thumbnailSrc, boolean apply) {
        mThumbnailSrc = thumbnailSrc;
    }

    /**
     * Stored inverted: hidden true means mShowInteractive false.
     */
    public void setInteractiveHidden(boolean isHidden, boolean apply) {
        mShowInteractive = !isHidden;
    }

    public void setContentId(String contentId, boolean apply) {
        mContentId = contentId;
    }

    public void setBackCoverDisPlay(boolean backCoverDisPlay, boolean apply) {
        mBackCoverDisPlay = backCoverDisPlay;
    }

    /**
     * Only stores the flag. The page's setMuted script method goes through mute instead, which
     * also reaches the player.
     */
    public void setMuted(boolean mute, boolean apply) {
        mMuted = mute;
    }

    public void setVideoSource(String source, boolean apply) {
        mVideoSource = source;
    }

    public void setVideoId(String videoId, boolean apply) {
        mVideoId = videoId;
    }

    public void setFrom(String from, boolean apply) {
        mFrom = from;
    }

    public void setPreLoad(String preLoad, boolean apply) {
        mPreload = preLoad;
    }

    public void setUtParams(HashMap<String, String> mUtParams, boolean apply) {
        utParams = mUtParams;
    }

    public void setPlayControl(String playControl, boolean apply) {
        mPlayControl = playControl;
    }

    /**
     * Maps the three known modes to a matching video aspect ratio and poster scale type. Any other
     * string keeps the previous ratio and scale type but still replaces mContentMode. Takes effect
     * only when initHighInstance next runs.
     */
    public void setContentMode(String contentMode, boolean apply) {
        if (!TextUtils.isEmpty(contentMode)) {
            switch (contentMode) {
                case "aspectFit":
                    mAspectRatio = DWAspectRatio.DW_FIT_CENTER;
                    mPosterScaleType = ImageView.ScaleType.FIT_CENTER;
                    break;
                case "fill":
                    mAspectRatio = DWAspectRatio.DW_FIT_X_Y;
                    mPosterScaleType = ImageView.ScaleType.FIT_XY;
                    break;
                case "aspectFill":
                    mAspectRatio = DWAspectRatio.DW_CENTER_CROP;
                    mPosterScaleType = ImageView.ScaleType.CENTER_CROP;
                    break;
            }
        }
        mContentMode = contentMode;
    }

    public void setInteractiveId(long interactiveId, boolean apply) {
        mInteractiveId = interactiveId;
    }

    public void setUserId(long userId, boolean apply) {
        mUserId = userId;
    }

    public void setScreenMode(String screenMode, boolean apply) {
        mScreenMode = screenMode;
    }

    /**
     * Matches the string against each DWInstanceType's getValue, keeping the last match; with no
     * match, mDWInstanceType keeps its old value. With apply and a live player, anything but
     * VIDEO, including a null type, switches the player to PIC. An empty string does nothing.
     */
    public void setDWInstanceType(String instanceType, boolean apply) {
        if (!TextUtils.isEmpty(instanceType)) {
            DWInstanceType[] its = DWInstanceType.values();
            for (DWInstanceType ty : its) {
                if (ty != null && instanceType.equals(ty.getValue())) {
                    mDWInstanceType = ty;
                }
            }
            if (mHigDWInstance != null && apply) {
                if (DWInstanceType.VIDEO.equals(mDWInstanceType)) {
                    mHigDWInstance.setInstanceType(DWInstanceType.VIDEO);
                } else {
                    mHigDWInstance.setInstanceType(DWInstanceType.PIC);
                }
            }
        }
    }


}
