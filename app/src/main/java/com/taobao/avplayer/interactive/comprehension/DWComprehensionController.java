/*
 * Lets the viewer circle a region of the playing video and turns that region into a ring-search
 * request, then shows the result as an interactive component. A finished stroke goes to
 * onGestureEnded, which filters, throttles, shifts and clamps its bounding box, then hands a copy
 * to processGesture. In rectangle mode processGesture sends the region at once; otherwise it grabs
 * and crops the current frame on a background thread, saves it as a JPEG and uploads it before
 * sending the request. Network and upload callbacks return to the UI thread, where a parsed
 * response replaces the previous DWInteractiveInfo and every failure ends in processError.
 * mDestroy, realRectF and mVideoCurrentTime are shared across these asynchronous steps, and
 * progress, errors and player lifecycle events switch the container's gesture input on and off.
 */
package com.taobao.avplayer.interactive.comprehension;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.DWEnvironment;
import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.IDWUserTrackAdapter;
import com.taobao.avplayer.IDWVideoPlayerLifecycleListener;
import com.taobao.avplayer.animation.AnimationFactory;
import com.taobao.avplayer.animation.data.AnimationObject;
import com.taobao.avplayer.common.IDWActivityListener;
import com.taobao.avplayer.common.IDWFileUploadAdapter;
import com.taobao.avplayer.common.IDWFileUploadListener;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.component.DWComponent;
import com.taobao.avplayer.component.weex.DWComprehensionComponent;
import com.taobao.avplayer.interactive.DWInteractive;
import com.taobao.avplayer.interactive.DWInteractiveInfo;
import com.taobao.avplayer.interactive.DWInteractiveType;
import com.taobao.avplayer.model.DWRequest;
import com.taobao.avplayer.model.DWResponse;
import com.taobao.avplayer.protocol.DWInteractiveObject;
import com.taobao.avplayer.protocol.DWProtocolParser;
import com.taobao.avplayer.protocol.DWTimelineObject;
import com.taobao.avplayer.util.DWLogUtils;
import com.taobao.avplayer.util.DWSystemUtils;
import com.taobao.avplayer.utils.DWChmod;
import com.taobao.avplayer.utils.DWFileUtil;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.avplayer.view.DWContainer;
import com.taobao.interactive.sdk.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers itself with the container as gesture listener in init, and also takes player
 * lifecycle, activity and network callbacks. Key events are passed on to the current result
 * component.
 */
public class DWComprehensionController extends DWInteractive implements GestureOverlayView.OnGestureListener, IDWVideoPlayerLifecycleListener, IDWActivityListener, IDWNetworkListener {
    private static final String DW_DIR_NAME = "dw";
    /**
     * Set by every constructor to 50dp in pixels, so the most recently built controller sets it
     * for all instances. It is the minimum stroke length, the minimum box side and the movement
     * that pauses playback; at density 3 it is 150 px.
     */
    private static int DW_GESTURE_GAP = 0;
    private static final int DW_GESTURE_INTERVAL = 1000;
    /**
     * processGesture treats a type string equal to "2" as rectangle search and every other value
     * as bitmap search.
     */
    public static final int DW_RING_SEARCH_BY_BITMAP = 1;
    public static final int DW_RING_SEARCH_BY_RECT = 2;
    public static final int DW_RING_SEARCH_NULL = 0;
    /**
     * Anchor of the current stroke, taken from the first onGesture event after onGestureStarted;
     * pause distance is measured from here.
     */
    private float X;
    private float Y;
    private DWInteractiveInfo mDWInteractiveInfo;
    /**
     * Volatile because the AsyncTask background thread and the network and upload callbacks read
     * it. Only destroy sets it, and nothing clears it.
     */
    private volatile boolean mDestroy;
    private long mInteractiveVideoId;
    private long mLastGestureTime;
    /**
     * Holds the old result only during the swap in onSuccess, so it can be removed after the new
     * one is added.
     */
    private DWInteractiveInfo mPreDWInteractiveInfo;
    /**
     * Bounding box of the last stroke that passed the throttle, first in container coordinates and
     * then shifted to surface coordinates; processGesture gets a copy.
     */
    private RectF mRectF;
    /**
     * Playback position taken when a gesture is accepted; it is sent and tracked as "ms".
     */
    private long mVideoCurrentTime;
    private boolean mVideoFullScreen;
    private String mVideoId;
    private String mVideoUrl;
    /**
     * Field initializers run after super(dwInstance), so mDWInstance is already set here and
     * mContext is ready when the constructor body converts 50dp.
     */
    private Context mContext = this.mDWInstance.getContext();
    private DWContainer mDWContainer = null;
    private Gesture mGesture = null;
    private ImageView mGuideImg = null;
    /**
     * Selected region in video-frame coordinates from getRealRect. It is null until the first
     * accepted gesture, so tracking leaves out x/y/w/h until then; upload and tracking reuse it.
     */
    private RectF realRectF = null;
    private boolean mGestureStarted = false;

    public void setInteractiveVideoId(long interactiveVideoId) {
        this.mInteractiveVideoId = interactiveVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    public void setVideoUrl(String url) {
        this.mVideoUrl = url;
    }

    private String mType = null;

    /**
     * True on API level 17 or higher.
     */
    public static boolean isSupport() {
        return Build.VERSION.SDK_INT >= 17;
    }

    /**
     * Gestures stay off until onVideoStart or onVideoPlay turns them on. init registers the
     * gesture listener and may add the guide, and an exposure event is then tracked with the
     * search type.
     */
    public DWComprehensionController(DWInstance dwInstance, DWContainer dwContainer, String type) {
        super(dwInstance);
        DW_GESTURE_GAP = DWViewUtil.dip2px(this.mContext, 50.0f);
        this.mDWContainer = dwContainer;
        this.mType = type;
        this.mDWContainer.setGestureEnabled(false);
        init();
        Map<String, String> p = new HashMap<>();
        p.put("ringSearchType", this.mType);
        ut("Page_DWVideo_Button-videoShowRingSearch", "expose", null, this.mDWInstance.getUTParams(), p);
    }

    /**
     * Passes the current result, which is null before the first success and after onKeyDown
     * consumes it.
     */
    public void showInteractiveComponent() {
        this.mDWInstance.showInteractiveComponent(this.mDWInteractiveInfo);
    }

    /**
     * Work is posted to the UI thread, and nothing runs if the context is not an Activity.
     * mDestroy is checked inside the Runnable because destroy can happen between the post and the
     * run.
     */
    @Override // com.taobao.avplayer.common.IDWNetworkListener
    public void onSuccess(int requestType, Object request, DWResponse response) {
        Context p1 = this.mDWInstance.getContext();
        if (p1 instanceof Activity) {
            ((Activity) p1).runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    if (!DWComprehensionController.this.mDestroy) {
                        Map<String, String> p = new HashMap<>();
                        p.put("ringSearchType", DWComprehensionController.this.mType);
                        // The success path tracks "2" as actionResult, along with the time and,
                        // when present, the video-frame region.
                        p.put("actionResult", "2");
                        p.put("ms", Long.toString(DWComprehensionController.this.mVideoCurrentTime));
                        if (DWComprehensionController.this.realRectF != null) {
                            p.put("x", Integer.toString((int) DWComprehensionController.this.realRectF.left));
                            p.put("y", Integer.toString((int) DWComprehensionController.this.realRectF.top));
                            p.put("w", Integer.toString((int) DWComprehensionController.this.realRectF.width()));
                            p.put("h", Integer.toString((int) DWComprehensionController.this.realRectF.height()));
                        }
                        DWComprehensionController.this.ut("DWVideo", "Button", "videoRingSearch", DWComprehensionController.this.mDWInstance.getUTParams(), p);
                        // Progress is hidden, and gestures are turned back on, before parsing, so
                        // an empty result still lets the viewer draw again.
                        DWComprehensionController.this.hideProgress();
                        DWComprehensionController.this.mDWInteractiveVideoObject = DWProtocolParser.parser(response);
                        // A null object or a null or empty timeline shows the error view and
                        // resumes playback, and any earlier result stays on screen.
                        if (DWComprehensionController.this.mDWInteractiveVideoObject == null || DWComprehensionController.this.mDWInteractiveVideoObject.getTimeline() == null || DWComprehensionController.this.mDWInteractiveVideoObject.getTimeline().isEmpty()) {
                            DWComprehensionController.this.processError();
                            return;
                        }
                        // The new result is built only from the first timeline entry, and both the
                        // portrait and landscape components come from that same entry.
                        DWComprehensionController.this.mPreDWInteractiveInfo = DWComprehensionController.this.mDWInteractiveInfo;
                        DWComprehensionController.this.mDWInteractiveInfo = new DWInteractiveInfo();
                        DWComprehensionController.this.mDWInteractiveInfo.interactiveType = DWInteractiveType.COMPREHENSION;
                        DWTimelineObject dWTimelineObject = new DWTimelineObject((JSONObject) DWComprehensionController.this.mDWInteractiveVideoObject.getTimeline().get(0));
                        DWComprehensionController.this.mDWInteractiveInfo.portraitComponent = DWComprehensionController.this.createDWComponentInfo(dWTimelineObject, true);
                        DWComprehensionController.this.mDWInteractiveInfo.landscapeComponent = DWComprehensionController.this.createDWComponentInfo(dWTimelineObject, false);
                        DWComprehensionController.this.save(DWComprehensionController.this.mDWInteractiveInfo.portraitComponent, DWComprehensionController.this.mDWInteractiveInfo.landscapeComponent);
                        // The full-screen state comes from the video container at the moment the
                        // response arrives, not from mVideoFullScreen.
                        DWComprehensionController.this.mDWInteractiveInfo.fullScreen = DWComprehensionController.this.mDWInstance.getVideoContainer().mIsFullScreen;
                        DWComprehensionController.this.mDWInstance.addInteractiveComponent(DWComprehensionController.this.mDWInteractiveInfo);
                        // The previous result is removed and destroyed only after the new one has
                        // been added. On the first success there is no previous result.
                        if (DWComprehensionController.this.mPreDWInteractiveInfo != null) {
                            DWComprehensionController.this.mDWInstance.removeInteractiveComponent(DWComprehensionController.this.mPreDWInteractiveInfo);
                            DWComprehensionController.this.destroyComponent(DWComprehensionController.this.mPreDWInteractiveInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * Follows the same thread and mDestroy rules as onSuccess, tracks "3" as actionResult and then
     * shows the error view.
     */
    @Override // com.taobao.avplayer.common.IDWNetworkListener
    public void onError(int requestType, Object request, DWResponse response) {
        Context p1 = this.mDWInstance.getContext();
        if (p1 instanceof Activity) {
            ((Activity) p1).runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    if (!DWComprehensionController.this.mDestroy) {
                        Map<String, String> p = new HashMap<>();
                        p.put("ringSearchType", DWComprehensionController.this.mType);
                        p.put("actionResult", "3");
                        p.put("ms", Long.toString(DWComprehensionController.this.mVideoCurrentTime));
                        if (DWComprehensionController.this.realRectF != null) {
                            p.put("x", Integer.toString((int) DWComprehensionController.this.realRectF.left));
                            p.put("y", Integer.toString((int) DWComprehensionController.this.realRectF.top));
                            p.put("w", Integer.toString((int) DWComprehensionController.this.realRectF.width()));
                            p.put("h", Integer.toString((int) DWComprehensionController.this.realRectF.height()));
                        }
                        DWComprehensionController.this.ut("DWVideo", "Button", "videoRingSearch", DWComprehensionController.this.mDWInstance.getUTParams(), p);
                        DWComprehensionController.this.processError();
                    }
                }
            });
        }
    }

    private View mProgress = null;

    /**
     * Turns off gestures so no second ring can start while one is pending. The view is inflated
     * once and reused, and bringToFront keeps it above views added later.
     */
    private void showProgress() {
        this.mDWContainer.setGestureEnabled(false);
        if (this.mProgress == null) {
            this.mProgress = LayoutInflater.from(this.mContext).inflate(R.layout.comprehension_progress, (ViewGroup) null);
            FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            ll.gravity = Gravity.CENTER;
            this.mDWContainer.addView(this.mProgress, ll);
        }
        this.mProgress.setVisibility(View.VISIBLE);
        this.mProgress.bringToFront();
    }

    /**
     * Always turns gestures back on, even if the progress view was never created.
     */
    private void hideProgress() {
        this.mDWContainer.setGestureEnabled(true);
        if (this.mProgress != null) {
            this.mProgress.setVisibility(View.GONE);
        }
    }

    private View mError = null;

    /**
     * Common end point of every failure: hides progress, resumes playback paused by onGesture and
     * shows the error view for 3000 ms.
     */
    private void processError() {
        hideProgress();
        this.mDWContainer.playVideo();
        // The error view is created once and starts hidden, so the visibility check below runs on
        // the first call too.
        if (this.mError == null) {
            this.mError = LayoutInflater.from(this.mContext).inflate(R.layout.comprehension_error, (ViewGroup) null);
            FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            ll.gravity = Gravity.CENTER;
            this.mDWContainer.addView(this.mError, ll);
            this.mError.setVisibility(View.GONE);
        }
        // If the view is already visible, no new hide timer is posted, so a second error inside
        // the window does not lengthen it.
        if (this.mError.getVisibility() != View.VISIBLE) {
            this.mError.setVisibility(View.VISIBLE);
            this.mError.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    DWComprehensionController.this.mError.setVisibility(View.GONE);
                }
            }, 3000L);
        }
    }

    @Override // com.taobao.avplayer.interactive.DWInteractive
    protected DWComponent createComponent(DWInteractiveObject timeline, boolean isPortrait) {
        DWComponent component = super.createComponent(timeline, isPortrait);
        if (component != null) {
            ((DWComprehensionComponent) component).setDWComprehensionController(this);
        }
        return component;
    }

    @Override // com.taobao.avplayer.interactive.DWInteractive
    protected Class<? extends DWComponent> getComponentClass(DWInteractiveObject dWInteractiveObject) {
        return DWComprehensionComponent.class;
    }

    private void showCurrentInteractiveComponent(boolean isFullScreen) {
        this.mDWInstance.showCurrentInteractiveComponent(isFullScreen);
    }

    /**
     * Adds the guide only when needGuide reports first use: a 140x28dp image at the left, 68dp
     * above the surface bottom, that slides in. Tapping it swaps it for the full-surface guide.
     */
    private void init() {
        this.mDWContainer.addOnGestureListener(this);
        if (needGuide()) {
            this.mGuideImg = new ImageView(this.mContext);
            this.mGuideImg.setScaleType(ImageView.ScaleType.FIT_XY);
            this.mGuideImg.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.dw_guide));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DWViewUtil.dip2px(this.mContext, 140.0f), DWViewUtil.dip2px(this.mContext, 28.0f));
            lp.gravity = Gravity.LEFT;
            // Uses the surface height at construction time and is not updated on later size
            // changes.
            lp.topMargin = this.mDWContainer.getSurfaceHeight() - DWViewUtil.dip2px(this.mContext, 68.0f);
            this.mDWContainer.addView(this.mGuideImg, lp);
            this.mGuideImg.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    DWComprehensionController.this.mDWContainer.removeView(DWComprehensionController.this.mGuideImg);
                    DWComprehensionController.this.mGuideImg = null;
                    DWComprehensionController.this.showGuide();
                }
            });
            List<AnimationObject> objectList = new ArrayList<>();
            AnimationObject animationObject = new AnimationObject();
            animationObject.type = "TYPE_TRANSLATION_START1";
            animationObject.orientation = "left";
            objectList.add(animationObject);
            Animation animation = AnimationFactory.createStartAnimation(objectList);
            this.mGuideImg.startAnimation(animation);
        }
    }

    /**
     * Keeps a marker file "comprehension_guide" in the app directory "dw". The first call creates
     * it and returns true, and later calls return false. If creation throws, this call still
     * returns true and the guide appears again next time.
     */
    private boolean needGuide() {
        boolean myFile;
        File file = new File(this.mContext.getDir("dw", 1), "comprehension_guide");
        if (file.exists()) {
            myFile = false;
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            myFile = true;
        }
        return myFile;
    }

    /**
     * Covers the surface with the guide layout, removes it on any tap, and moves its image along a
     * circle inside a 100dp box.
     */
    private void showGuide() {
        View guide = LayoutInflater.from(this.mContext).inflate(R.layout.dw_comprehension_guide, (ViewGroup) null);
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(this.mDWContainer.getSurfaceWidth(), this.mDWContainer.getSurfaceHeight());
        this.mDWContainer.addView(guide, ll);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                DWComprehensionController.this.mDWContainer.removeView(v);
            }
        });
        View ivMove = guide.findViewById(R.id.dw_guide_move_img);
        int w = DWViewUtil.dip2px(this.mContext, 100.0f);
        int h = DWViewUtil.dip2px(this.mContext, 100.0f);
        moveCirclePath(ivMove, w, h);
    }

    /**
     * Moves the angle linearly from -π to 0.8π over 2000 ms, repeated 3 times, so 4 runs in all.
     * Position is x = w/2 + r·sin t, y = h/2 + r·cos t with r = w/2. At t = -π this gives (50dp,
     * 0), the top of the circle; at -π/2 it gives (0, 50dp), the left side. Each run stops short
     * of a full turn.
     */
    private void moveCirclePath(final View ivMove, final int w, final int h) {
        final float r = w / 2.0f;
        ValueAnimator tValue = ValueAnimator.ofFloat(-3.1415927f, 2.5132742f);
        tValue.setDuration(2000L);
        tValue.setRepeatCount(3);
        tValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) ((w / 2.0f) + (Math.sin(((Float) animation.getAnimatedValue()).floatValue()) * r));
                float y = (float) ((h / 2.0f) + (Math.cos(((Float) animation.getAnimatedValue()).floatValue()) * r));
                System.out.println("debug:(x,y) = " + x + "," + y);
                DWComprehensionController.this.moveViewByLayout(ivMove, x, y);
            }
        });
        tValue.setInterpolator(new LinearInterpolator());
        tValue.start();
    }

    /**
     * Shifts the circle's 0..100dp box so its centre sits at the surface centre, then moves it a
     * further 5dp up and left. Example: sw = 1080 px, density 3, x = 150 gives left = 540 - 150 +
     * 150 - 15 = 525.
     */
    private void moveViewByLayout(View view, float x, float y) {
        int left = ((int) ((this.mDWContainer.getSurfaceWidth() / 2.0f) - DWViewUtil.dip2px(this.mContext, 50.0f) + x)) - DWViewUtil.dip2px(this.mContext, 5.0f);
        int top = ((int) ((this.mDWContainer.getSurfaceHeight() / 2.0f) - DWViewUtil.dip2px(this.mContext, 50.0f) + y)) - DWViewUtil.dip2px(this.mContext, 5.0f);
        int right = view.getWidth() + left;
        int bottom = view.getHeight() + top;
        view.layout(left, top, right, bottom);
    }

    /**
     * The frame is scaled to the surface size, so a rectangle in surface coordinates can crop it
     * directly. The request time is mVideoCurrentTime multiplied by 1000. A RuntimeException from
     * the grab is logged and gives null, and release always runs with its own exceptions ignored.
     */
    private Bitmap createVideoBitmap(String url, int w, int h) {
        FrameGrabber frameGrabber = new FrameGrabber();
        frameGrabber.setDataSource(url);
        frameGrabber.setTargetSize(w, h);
        frameGrabber.init();
        Bitmap b = null;
        try {
            b = frameGrabber.getFrameAtTime(this.mVideoCurrentTime * 1000L);
        } catch (IllegalArgumentException ex) {
            DWLogUtils.e(DWLogUtils.getStackTrace(ex));
        } catch (RuntimeException ex2) {
            DWLogUtils.e(DWLogUtils.getStackTrace(ex2));
        } finally {
            try {
                frameGrabber.release();
            } catch (RuntimeException e) {
            }
        }
        if (b == null) {
            return null;
        }
        return b;
    }

    @Override // android.gesture.GestureOverlayView.OnGestureListener
    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
        this.mGesture = null;
        this.mGestureStarted = true;
    }

    @Override // android.gesture.GestureOverlayView.OnGestureListener
    public void onGesture(GestureOverlayView overlay, MotionEvent event) {
        if (this.mGestureStarted) {
            this.X = event.getX();
            this.Y = event.getY();
            this.mGestureStarted = false;
        }
        if (Math.abs(event.getX() - this.X) > DW_GESTURE_GAP || Math.abs(event.getY() - this.Y) > DW_GESTURE_GAP) {
            this.mDWContainer.pauseVideo();
        }
    }

    @Override // android.gesture.GestureOverlayView.OnGestureListener
    public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
    }

    /**
     * Does nothing when no tracking adapter is set.
     */
    private void ut(String page, String type, String name, Map<String, String> utParams, Map<String, String> extendParams) {
        IDWUserTrackAdapter adapter = this.mDWInstance.getIDWUserTrackAdapter();
        if (adapter != null) {
            adapter.commit(page, type, name, utParams, extendParams);
        }
    }

    @Override // android.gesture.GestureOverlayView.OnGestureListener
    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
        this.mGesture = overlay.getGesture();
        // A missing gesture is tracked as "1", but the overlay is not cleared and no error view is
        // shown.
        if (this.mGesture == null) {
            Map<String, String> p = new HashMap<>();
            p.put("ringSearchType", this.mType);
            p.put("actionResult", "1");
            ut("DWVideo", "Button", "videoRingSearch", this.mDWInstance.getUTParams(), p);
            return;
        }
        this.mRectF = this.mGesture.getBoundingBox();
        // Short strokes are dropped silently, with no tracking and no error view.
        if (this.mGesture.getLength() < DW_GESTURE_GAP) {
            overlay.clear(false);
            return;
        }
        long now = System.currentTimeMillis();
        // mLastGestureTime changes only for gestures that pass, so the window counts from the last
        // accepted one. Example: accepted at 5000 ms, rejected at 5800, accepted again at 6100
        // because 1100 > 1000.
        if (now - this.mLastGestureTime <= 1000) {
            overlay.clear(false);
            processError();
            return;
        }
        this.mLastGestureTime = now;
        // The position is taken before any asynchronous work, so the request describes the frame
        // on screen when the stroke ended.
        this.mVideoCurrentTime = this.mDWContainer.getCurrentPosition();
        int sw = this.mDWContainer.getSurfaceWidth();
        int sh = this.mDWContainer.getSurfaceHeight();
        // The overlay reports container coordinates while the surface is centred in the container,
        // so half the spare space is subtracted. Example: container 1080x800 with surface 1080x608
        // gives dx = 0 and dy = 96, so a box top of 200 becomes 104.
        int dx = (this.mDWContainer.getWidth() - sw) / 2;
        int dy = (this.mDWContainer.getHeight() - sh) / 2;
        this.mRectF.left -= dx;
        this.mRectF.right -= dx;
        this.mRectF.top -= dy;
        this.mRectF.bottom -= dy;
        // The size check runs on the unclamped box. A side at or below the gap shows the error
        // view and tracks "1", without the progress view.
        if (this.mRectF.width() <= DW_GESTURE_GAP || this.mRectF.height() <= DW_GESTURE_GAP) {
            overlay.clear(false);
            processError();
            Map<String, String> p2 = new HashMap<>();
            p2.put("ringSearchType", this.mType);
            p2.put("actionResult", "1");
            ut("DWVideo", "Button", "videoRingSearch", this.mDWInstance.getUTParams(), p2);
            return;
        }
        // From here on, failures go through processError, which hides this progress view again.
        showProgress();
        // Clamps the box into [0, sw] x [0, sh].
        if (this.mRectF.right > sw) {
            this.mRectF.right = sw;
        }
        if (this.mRectF.bottom > sh) {
            this.mRectF.bottom = sh;
        }
        if (this.mRectF.left < 0.0f) {
            this.mRectF.left = 0.0f;
        }
        if (this.mRectF.top < 0.0f) {
            this.mRectF.top = 0.0f;
        }
        // Catches boxes that lie mostly off the surface. Example: top 700 and bottom 900 with sh =
        // 608 clamp the bottom to 608, so the height is negative and the error path runs.
        if (this.mRectF.left + this.mRectF.width() > sw || this.mRectF.top + this.mRectF.height() > sh || this.mRectF.left < 0.0f || this.mRectF.right < 0.0f || this.mRectF.width() <= 0.0f || this.mRectF.height() <= 0.0f) {
            processError();
            Map<String, String> p3 = new HashMap<>();
            p3.put("ringSearchType", this.mType);
            p3.put("actionResult", "1");
            ut("DWVideo", "Button", "videoRingSearch", this.mDWInstance.getUTParams(), p3);
            return;
        }
        // Works on a copy so the async crop keeps its own rectangle while later strokes overwrite
        // mRectF.
        RectF temp = new RectF(this.mRectF);
        processGesture(temp);
        overlay.clear(false);
    }

    // Maps a rect in surface coordinates to coordinates in the video frame.
    private RectF getRealRect(RectF rectF) {
        int dw = this.mDWContainer.getVideoWidth();
        int dh = this.mDWContainer.getVideoHeight();
        int sw = this.mDWContainer.getSurfaceWidth();
        int sh = this.mDWContainer.getSurfaceHeight();
        // Scale factors for fitting the video into the surface. The smaller one is the real scale,
        // and the other axis gets centred bars. Example: surface 1080x800 and video 1280x720 give
        // rw = 0.84375 and rh ≈ 1.11, frame height 607.5 and bars of 96.25; a surface top of
        // 196.25 maps to 118.5 and a left of 108 maps to 128.
        float rw = (float) sw / dw;
        float rh = (float) sh / dh;
        RectF realRectF = new RectF();
        if (rw < rh) {
            float frameHeight = dh * rw;
            realRectF.left = rectF.left / rw;
            realRectF.top = (rectF.top - ((sh - frameHeight) / 2.0f)) / rw;
            realRectF.right = rectF.right / rw;
            realRectF.bottom = (rectF.bottom - ((sh - frameHeight) / 2.0f)) / rw;
        } else {
            float frameWidth = dw * rh;
            realRectF.left = (rectF.left - ((sw - frameWidth) / 2.0f)) / rh;
            realRectF.top = rectF.top / rh;
            realRectF.right = (rectF.right - ((sw - frameWidth) / 2.0f)) / rh;
            realRectF.bottom = rectF.bottom / rh;
        }
        // Coordinates inside the bars go below zero and are raised to 0. Right and bottom are not
        // capped at the video size.
        realRectF.left = realRectF.left < 0.0f ? 0.0f : realRectF.left;
        realRectF.top = realRectF.top < 0.0f ? 0.0f : realRectF.top;
        realRectF.right = realRectF.right < 0.0f ? 0.0f : realRectF.right;
        realRectF.bottom = realRectF.bottom < 0.0f ? 0.0f : realRectF.bottom;
        return realRectF;
    }

    /**
     * Stores the video-frame region first, so tracking and the request both use it. Rectangle mode
     * sends that region at once. Bitmap mode crops the frame with the surface-coordinate
     * rectangle, because the frame is grabbed at surface size, then uploads it with the
     * video-frame region.
     */
    private void processGesture(RectF rectF) {
        this.realRectF = getRealRect(rectF);
        if (this.mType.equals(Integer.toString(2))) {
            Map<String, String> params = new HashMap<>();
            params.put("x", Integer.toString((int) this.realRectF.left));
            params.put("y", Integer.toString((int) this.realRectF.top));
            params.put("w", Integer.toString((int) this.realRectF.width()));
            params.put("h", Integer.toString((int) this.realRectF.height()));
            params.put("ms", Long.toString(this.mVideoCurrentTime));
            params.put("videoUrl", this.mVideoUrl);
            params.put("videoId", this.mVideoId);
            params.put("interactiveVideoId", Long.toString(this.mInteractiveVideoId));
            requestComprehensionData(2, params);
            return;
        }
        new AsyncTask<Object, Integer, String>() {
            @Override // android.os.AsyncTask
            protected String doInBackground(Object... params) {
                // A null result makes onPostExecute show the error view.
                if (DWComprehensionController.this.mDestroy) {
                    return null;
                }
                Bitmap b = DWComprehensionController.this.createVideoBitmap(DWComprehensionController.this.mVideoUrl, ((Integer) params[1]).intValue(), ((Integer) params[2]).intValue());
                // A failed grab is tracked as "4" and the error view follows from onPostExecute.
                if (b == null) {
                    Map<String, String> p = new HashMap<>();
                    p.put("ringSearchType", DWComprehensionController.this.mType);
                    p.put("actionResult", "4");
                    DWComprehensionController.this.ut("DWVideo", "Button", "videoRingSearch", DWComprehensionController.this.mDWInstance.getUTParams(), p);
                    return null;
                } else {
                    RectF rectF = (RectF) params[0];
                    // A rectangle with a negative origin or no area gives null, which leads to the
                    // error view.
                    if (rectF.left < 0.0f || rectF.top < 0.0f || rectF.width() <= 0.0f || rectF.height() <= 0.0f) {
                        return null;
                    }
                    Matrix m = new Matrix();
                    // The identity matrix means only cropping happens. The source bitmap is
                    // recycled here, and saveBitmap recycles the cropped one.
                    Bitmap cropped = Bitmap.createBitmap(b, (int) rectF.left, (int) rectF.top, (int) rectF.width(), (int) rectF.height(), m, true);
                    b.recycle();
                    return DWComprehensionController.this.saveBitmap(cropped);
                }
            }

            @Override // android.os.AsyncTask
            protected void onPostExecute(String filePath) {
                super.onPostExecute(filePath);
                // Any null or empty path, from destruction, a failed grab, a bad rectangle or a
                // failed save, ends in processError.
                if (TextUtils.isEmpty(filePath)) {
                    DWComprehensionController.this.processError();
                } else {
                    DWComprehensionController.this.uploadFile(DWComprehensionController.this.realRectF, filePath);
                }
            }
        }.execute(rectF, Integer.valueOf(this.mDWContainer.getSurfaceWidth()), Integer.valueOf(this.mDWContainer.getSurfaceHeight()));
    }

    /**
     * Writes the bitmap as a JPEG at quality 60 named "dw" plus the current milliseconds in the
     * directory DWFileUtil gives. It returns the absolute path, or null if an IOException happens
     * first. The bitmap is recycled in every case, so the caller must not use it afterwards.
     */
    private String saveBitmap(Bitmap bitmap) {
        OutputStream fos = null;
        String filePath = null;
        try {
            File screenshotDirectory = DWFileUtil.getFilesDirectory(this.mContext.getApplicationContext(), Locale.getDefault());
            String screenshotFileName = "dw" + System.currentTimeMillis() + ".jpg";
            File screenshotFile = new File(screenshotDirectory, screenshotFileName);
            fos = new BufferedOutputStream(new FileOutputStream(screenshotFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            DWChmod.chmodPlusR(screenshotFile);
            filePath = screenshotFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    /**
     * Shows the error view when there is no upload adapter. When the upload succeeds, the local
     * file is deleted and a type-1 request carries the uploaded url. Upload errors are posted to
     * the UI thread before processError.
     */
    private void uploadFile(final RectF rectF, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            IDWFileUploadAdapter adapter = this.mDWInstance.getFileUploadAdapter();
            // Without an upload adapter, no request is sent and the error view is shown.
            if (!TextUtils.isEmpty(filePath) && adapter != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("filePath", filePath);
                params.put("bizcode", "multimediaInteraction");
                adapter.upload(params, new IDWFileUploadListener() {
                    @Override // com.taobao.avplayer.common.IDWFileUploadListener
                    public void onError(String filePath2) {
                        Context p1 = DWComprehensionController.this.mDWInstance.getContext();
                        if (p1 instanceof Activity) {
                            ((Activity) p1).runOnUiThread(new Runnable() {
                                @Override // java.lang.Runnable
                                public void run() {
                                    if (!DWComprehensionController.this.mDestroy) {
                                        DWComprehensionController.this.processError();
                                    }
                                }
                            });
                        }
                    }

                    @Override // com.taobao.avplayer.common.IDWFileUploadListener
                    public void onSuccess(String filePath2, String url) {
                        if (!DWComprehensionController.this.mDestroy) {
                            DWFileUtil.deleteFile(filePath2);
                            Map<String, String> params2 = new HashMap<>();
                            // rectF is the realRectF passed in by onPostExecute, so these values
                            // are video-frame coordinates.
                            params2.put("x", Integer.toString((int) rectF.left));
                            params2.put("y", Integer.toString((int) rectF.top));
                            params2.put("w", Integer.toString((int) rectF.width()));
                            params2.put("h", Integer.toString((int) rectF.height()));
                            params2.put("ms", Long.toString(DWComprehensionController.this.mVideoCurrentTime));
                            params2.put("videoUrl", DWComprehensionController.this.mVideoUrl);
                            params2.put("videoId", DWComprehensionController.this.mVideoId);
                            params2.put("url", url);
                            params2.put("interactiveVideoId", Long.toString(DWComprehensionController.this.mInteractiveVideoId));
                            DWComprehensionController.this.requestComprehensionData(1, params2);
                        }
                    }
                });
            } else {
                processError();
            }
        }
    }

    /**
     * responseClass is null, so onSuccess parses the raw response with DWProtocolParser. This
     * controller is the listener, and the search details travel as one JSON string in
     * "extendParams".
     */
    private void requestComprehensionData(int type, Map<String, String> params) {
        DWRequest request = new DWRequest();
        request.responseClass = null;
        request.apiName = "mtop.mediaplatform.algorithm.ringSearch";
        request.apiVersion = "1.0";
        request.paramMap = new HashMap<>();
        request.paramMap.put("from", this.mDWInstance.getFrom());
        request.paramMap.put("userId", Long.toString(this.mDWInstance.getUserId()));
        request.paramMap.put("sdkVersion", DWEnvironment.VERSION);
        request.paramMap.put("extendParams", buildExtendParams(type, params));
        this.mDWInstance.sendRequest(request, this);
    }

    /**
     * Copies the string values from params and adds ringSearchType as an integer; imageUrl is
     * included only for type 1. Example: type 2 gives ringSearchType 2, the video fields, "ms" and
     * x/y/w/h such as "128", with no imageUrl.
     */
    private String buildExtendParams(int type, Map<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ringSearchType", Integer.valueOf(type));
        if (type == 1) {
            jsonObject.put("imageUrl", params.get("url"));
        }
        jsonObject.put("videoUrl", params.get("videoUrl"));
        jsonObject.put("videoId", params.get("videoId"));
        jsonObject.put("ms", params.get("ms"));
        jsonObject.put("x", params.get("x"));
        jsonObject.put("y", params.get("y"));
        jsonObject.put("w", params.get("w"));
        jsonObject.put("h", params.get("h"));
        jsonObject.put("interactiveVideoId", params.get("interactiveVideoId"));
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.d("dw", "buildExtendParams: " + jsonObject.toJSONString());
        }
        return jsonObject.toJSONString();
    }

    /**
     * Turns gestures back on when playback starts.
     */
    @Override // com.taobao.avplayer.IDWVideoPlayerLifecycleListener
    public void onVideoStart() {
        this.mDWContainer.setGestureEnabled(true);
    }

    @Override // com.taobao.avplayer.IDWVideoPlayerLifecycleListener
    public void onVideoPause(boolean isAuto) {
    }

    /**
     * Turns gestures back on when playback resumes, including after processError calls playVideo.
     */
    @Override // com.taobao.avplayer.IDWVideoPlayerLifecycleListener
    public void onVideoPlay() {
        this.mDWContainer.setGestureEnabled(true);
    }

    @Override // com.taobao.avplayer.IDWVideoPlayerLifecycleListener
    public void onVideoSeekTo(int percent) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override // com.taobao.avplayer.IDWVideoPlayerLifecycleListener
    public void onVideoPrepared(Object player) {
    }

    /**
     * Turns gestures off after a player error so no search starts on a stopped video.
     */
    @Override // com.taobao.avplayer.IDWVideoPlayerLifecycleListener
    public void onVideoError(Object player, int what, int extra) {
        this.mDWContainer.setGestureEnabled(false);
    }

    @Override // com.taobao.avplayer.IDWVideoPlayerLifecycleListener
    public void onVideoInfo(Object player, int what, int extra) {
    }

    /**
     * Turns gestures off at the end of playback; a later start or play turns them on again.
     */
    @Override // com.taobao.avplayer.IDWVideoPlayerLifecycleListener
    public void onVideoComplete() {
        this.mDWContainer.setGestureEnabled(false);
    }

    @Override // com.taobao.avplayer.IDWVideoPlayerLifecycleListener
    public void onVideoClose() {
    }

    /**
     * The guard makes repeated full-screen callbacks do nothing. The guide image is hidden in full
     * screen, and the current result is shown again for the new mode.
     */
    @Override // com.taobao.avplayer.IDWVideoPlayerLifecycleListener
    public void onVideoFullScreen() {
        if (!this.mVideoFullScreen) {
            if (this.mGuideImg != null) {
                this.mGuideImg.setVisibility(View.GONE);
            }
            this.mVideoFullScreen = true;
            if (this.mDWInteractiveInfo != null) {
                showCurrentInteractiveComponent(this.mVideoFullScreen);
            }
        }
    }

    /**
     * Has no guard: every call restores the guide image and shows the result again for normal
     * mode.
     */
    @Override // com.taobao.avplayer.IDWVideoPlayerLifecycleListener
    public void onVideoNormalScreen() {
        this.mVideoFullScreen = false;
        if (this.mGuideImg != null) {
            this.mGuideImg.setVisibility(View.VISIBLE);
        }
        if (this.mDWInteractiveInfo != null) {
            showCurrentInteractiveComponent(this.mVideoFullScreen);
        }
    }

    @Override // com.taobao.avplayer.IDWVideoPlayerLifecycleListener
    public void onVideoTimeChanged(int currentPosition) {
    }

    /**
     * Setting the flag makes pending callbacks and background work stop at their mDestroy checks.
     * The current result is removed and destroyed but the field is not cleared.
     */
    public void destroy() {
        this.mDestroy = true;
        if (this.mDWInteractiveInfo != null) {
            this.mDWInstance.removeInteractiveComponent(this.mDWInteractiveInfo);
            destroyComponent(this.mDWInteractiveInfo);
        }
    }

    /**
     * Destroys each orientation's component that exists; a null info does nothing.
     */
    private void destroyComponent(DWInteractiveInfo info) {
        if (info != null && info.landscapeComponent != null && info.landscapeComponent.component != null) {
            info.landscapeComponent.component.destroy();
        }
        if (info != null && info.portraitComponent != null && info.portraitComponent.component != null) {
            info.portraitComponent.component.destroy();
        }
    }

    /**
     * The portrait component is asked first, and the landscape one only when there is no portrait
     * component. If the component consumes the key, the result is removed, destroyed and cleared,
     * so later screen-mode changes show nothing. Returns false when there is no result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean ret = false;
        if (this.mDWInteractiveInfo != null && this.mDWInteractiveInfo.portraitComponent != null && this.mDWInteractiveInfo.portraitComponent.component != null) {
            ret = this.mDWInteractiveInfo.portraitComponent.component.onKeyDown(keyCode, keyEvent);
            if (ret) {
                this.mDWInstance.removeInteractiveComponent(this.mDWInteractiveInfo);
                destroyComponent(this.mDWInteractiveInfo);
                this.mDWInteractiveInfo = null;
            }
        } else if (this.mDWInteractiveInfo != null && this.mDWInteractiveInfo.landscapeComponent != null && this.mDWInteractiveInfo.landscapeComponent.component != null) {
            ret = this.mDWInteractiveInfo.landscapeComponent.component.onKeyDown(keyCode, keyEvent);
            if (ret) {
                this.mDWInstance.removeInteractiveComponent(this.mDWInteractiveInfo);
                destroyComponent(this.mDWInteractiveInfo);
                this.mDWInteractiveInfo = null;
            }
        }
        return ret;
    }
}
