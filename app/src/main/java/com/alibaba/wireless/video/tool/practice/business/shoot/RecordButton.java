/*
 * Capture button that switches between a still-image shutter and a video record button and draws
 * recording progress around itself. toggleCaptureMode, capture and pause turn into integer events
 * that are fed to a graph of CaptureStateNode objects built in the constructor. Each accepted
 * event runs the target node's onEnter, which starts view animations or sets
 * mCurrentDrawCanvasRunnable. dispatchDraw then calls that runnable on every frame: it shrinks the
 * ring, morphs the centre circle into a rounded square and paints the arc of the newest Segment.
 * An event that has no edge from the current node is ignored.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;

import java.util.HashMap;
import java.util.LinkedList;

public final class RecordButton extends FrameLayout {

    private static final String TAG = "LcRecordButton";

    /**
     * 录制时按钮大小过渡时间
     */
    private static final float RECORD_ANIM_DUR = 300F;
    /**
     * Values reached at the end of the record transition: the ring scales to 80 %, the centre
     * square's edge to 40 % of the centre circle width, and its corner radius to 20 % of the full
     * radius.
     */
    private static final float RECORD_BG_MIN_SCALE = 0.8F;
    private static final float RECORD_CENTER_MIN_SCALE = 0.4F;
    private static final float RECORD_CENTER_MIN_ROUND_R = 0.2F;

    private static final int BASE_COLOR_ALPHA0 = 0x00FF5F00;
    private static final int BASE_COLOR_ALPHA = 0xFFFF5F00;
    private static final int GRADIENT_COLOR_ALPHA = 0xFFFF6821;

    private static final int RECORD_PROGRESS_STROKE_WIDTH = 12;
    private static final boolean IS_DRAW_SEGMENT = false;

    /**
     * Event codes used as keys of each node's transition map. The _WITH_ANI variants cross-fade
     * the two buttons; the plain ones swap visibility at once.
     */
    private static final int TOGGLE_STILL_IMAGE_MODE = 1;
    private static final int TOGGLE_STILL_IMAGE_MODE_WITH_ANI = 2;
    private static final int TOGGLE_VIDEO_MODE = 3;
    private static final int TOGGLE_VIDEO_MODE_WITH_ANI = 4;
    private static final int TRIGGER_CAPTURE = 5;
    private static final int TRIGGER_PAUSE = 6;

    private static final long TOGGLE_MODE_ANI_DUR = 400;
    private static final float TOGGLE_MODE_SCALE = 0.85F;

    // capture mode
    public @interface CaptureMode {

    }

    public @interface Event {

    }

    /**
     * Value returned by getCurrentCaptureState. Each constant carries the mode (NOT_SET, STILL or
     * VIDEO) it belongs to, so all three video states carry VIDEO.
     */
    public enum CaptureState {
        UNKNOWN(NOT_SET),
        READY_TO_CAPTURE_STILL_IMAGE(STILL),
        READY_TO_CAPTURE_VIDEO(VIDEO),
        CAPTURE_VIDEO_IN_PROGRESS(VIDEO),
        CAPTURE_VIDEO_PAUSED(VIDEO);

        private final int mode;

        CaptureState(int mode) {
            this.mode = mode;
        }
    }

    public static final int NOT_SET = 0;
    public static final int STILL = 1;
    public static final int VIDEO = 2;

    // 状态机
    private CaptureStateNode mCurrentStateNode;
    /**
     * mStartRecordDraw compares mCurrentStateNode with the paused node to decide which way the
     * record transition runs.
     */
    private CaptureStateNode mCaptureVideoInProgressState;
    private CaptureStateNode mCaptureVideoPausedState;

    // 带过渡动画
    private Interpolator mRecordAnimationInterpolator;
    /**
     * Start time and current value of the 300 ms record transition. The recording and paused
     * onEnter callbacks reset them, and mStartRecordDraw advances them each frame.
     */
    private long mRecordAnimationStartTime;
    private float mRecordAnimationProgress;

    private View mStillShutterBtn;
    private View mVideoRecordBtn;

    // shutter circle
    private View mStillShutterBtnCircle;

    // 下列 2 个，录制时使用
    private View mVideoRecordBtnRing;
    private View mVideoRecordBtnCircle;

    private Animation.AnimationListener mToggleStillCaptureAnimationListener;
    private Animation.AnimationListener mToggleVideoRecordAnimationListener;

    /**
     * Segments with the newest first. updateRecordProgress, delSegment and drawBackground touch
     * only the first one.
     */
    private final LinkedList<Segment> mSegments = new LinkedList<>();

    private static class Segment {
        // 0.xx
        float progress;
    }

    private interface DrawCanvasRunnable {
        void draw(Canvas canvas);
    }

    /**
     * Extra drawing run after the children on every frame. Still mode and plain video mode set it
     * to null, so nothing is drawn over the child views.
     */
    private DrawCanvasRunnable mCurrentDrawCanvasRunnable;

    private Paint mProgressPaint; // 进度的 paint
    private Paint mProgressSegmentPaint; // 分段线
    private Paint mRecordCirclePaint; // 按钮的填充色

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAnimation();
        initDraw();

        // The start node has no callback and leaves only through a toggle event, so capture or
        // pause before the first toggleCaptureMode does nothing.
        CaptureStateNode ready = new CaptureStateNode("ready", CaptureState.UNKNOWN, null);
        final CaptureStateNode stillState = new CaptureStateNode("still", CaptureState.READY_TO_CAPTURE_STILL_IMAGE, new IStateCallback() {
            @Override
            public void onEnter(CaptureStateNode prev, int event) {
                int duration = (int) TOGGLE_MODE_ANI_DUR;

                // The still circle's size gives the pivot for both buttons' scale animations.
                int w = mStillShutterBtnCircle.getWidth();
                int h = mStillShutterBtnCircle.getHeight();

                // Clears record drawing left over from video mode. This also runs on every still
                // capture, because the still node loops to itself on TRIGGER_CAPTURE.
                mCurrentDrawCanvasRunnable = null;

                if (event == TOGGLE_STILL_IMAGE_MODE_WITH_ANI) { // 图片模式（带动画）
                    mVideoRecordBtnCircle.setVisibility(VISIBLE);

                    // Over 400 ms the still button grows from 85 % and fades in, while the video
                    // button shrinks and fades out. The video set's listener shows the still
                    // button at the start and removes the video button at the end.
                    AnimationSet still = new AnimationSet(true);
                    still.setDuration(duration);
                    still.addAnimation(new ScaleAnimation(TOGGLE_MODE_SCALE, 1, TOGGLE_MODE_SCALE, 1, w / 2F, h / 2F));
                    still.addAnimation(new AlphaAnimation(0F, 1F));

                    AnimationSet video = new AnimationSet(true);
                    video.setDuration(duration);
                    video.setAnimationListener(mToggleStillCaptureAnimationListener);
                    video.addAnimation(new ScaleAnimation(1, TOGGLE_MODE_SCALE, 1, TOGGLE_MODE_SCALE, w / 2F, h / 2F));
                    video.addAnimation(new AlphaAnimation(1F, 0F));

                    mStillShutterBtn.startAnimation(still);
                    mVideoRecordBtn.startAnimation(video);
                } else if (event == TOGGLE_STILL_IMAGE_MODE) { // 图片模式
                    // UI 呈现：WYSIWYG
                    mVideoRecordBtn.setVisibility(GONE);
                    mStillShutterBtn.setVisibility(VISIBLE);
                } else if (event == TRIGGER_CAPTURE) { // 正常拍照
                    runShutterBtnAnim();
                }
            }

            @Override
            public void onLeave(CaptureStateNode next, int event) {
            }
        });
        final CaptureStateNode videoState = new CaptureStateNode("video", CaptureState.READY_TO_CAPTURE_VIDEO, new IStateCallback() {
            // Entering video mode empties the segment list, so arcs from an earlier session are
            // not drawn.
            @Override
            public void onEnter(CaptureStateNode prev, int event) {
                // reset
                mSegments.clear();

                int duration = (int) TOGGLE_MODE_ANI_DUR;

                int w = mStillShutterBtnCircle.getWidth();
                int h = mStillShutterBtnCircle.getHeight();

                if (event == TOGGLE_VIDEO_MODE_WITH_ANI) { // 视频模式，带切换动画
                    // Mirror of the still toggle: the still button shrinks and fades out while the
                    // video button grows in. The video set's listener swaps their visibility.
                    AnimationSet still = new AnimationSet(true);
                    still.setDuration(duration);
                    still.addAnimation(new ScaleAnimation(1, TOGGLE_MODE_SCALE, 1, TOGGLE_MODE_SCALE, w / 2F, h / 2F));
                    still.addAnimation(new AlphaAnimation(1F, 0F));

                    AnimationSet video = new AnimationSet(true);
                    video.setDuration(duration);
                    video.setAnimationListener(mToggleVideoRecordAnimationListener);
                    video.addAnimation(new ScaleAnimation(TOGGLE_MODE_SCALE, 1, TOGGLE_MODE_SCALE, 1, w / 2F, h / 2F));
                    video.addAnimation(new AlphaAnimation(0F, 1F));

                    mStillShutterBtn.startAnimation(still);
                    mVideoRecordBtn.startAnimation(video);
                } else if (event == TOGGLE_VIDEO_MODE) { // 视频模式
                    // UI 呈现：WYSIWYG
                    mVideoRecordBtn.setVisibility(VISIBLE);
                    mStillShutterBtn.setVisibility(GONE);
                    mVideoRecordBtnCircle.setVisibility(VISIBLE);

                    // The plain toggle clears record drawing. The animated branch leaves
                    // mCurrentDrawCanvasRunnable as it was.
                    mCurrentDrawCanvasRunnable = null;
                }
            }

            @Override
            public void onLeave(CaptureStateNode next, int event) {
            }
        });
        mCaptureVideoInProgressState = new CaptureStateNode("recording", CaptureState.CAPTURE_VIDEO_IN_PROGRESS, new IStateCallback() {
            @Override
            public void onEnter(CaptureStateNode prev, int event) {
                // Starting a take pushes a fresh segment to the front, restarts the transition
                // clock at 0 and installs mStartRecordDraw. The centre circle view is hidden
                // because the centre shape is now drawn on the canvas.
                if (event == TRIGGER_CAPTURE) { // 长按按钮，开始录制
                    // 开始录制时添加新的段落
                    mSegments.addFirst(new Segment());

                    mRecordAnimationProgress = 0;
                    mCurrentDrawCanvasRunnable = mStartRecordDraw;
                    mRecordAnimationStartTime = System.currentTimeMillis();
                    mVideoRecordBtnCircle.setVisibility(GONE);
                    invalidate();
                }
            }

            @Override
            public void onLeave(CaptureStateNode next, int event) {
            }
        });
        mCaptureVideoPausedState = new CaptureStateNode("paused", CaptureState.CAPTURE_VIDEO_PAUSED, new IStateCallback() {
            @Override
            public void onEnter(CaptureStateNode prev, int event) {
                if (event == TRIGGER_PAUSE) { // 长按按钮，松开录制
                    // Pausing restarts the same transition. mStartRecordDraw sees the paused node
                    // and runs it backwards, so the ring and centre return to idle size. The
                    // segment is kept, so its arc stays drawn.
                    mRecordAnimationProgress = 0;
                    mCurrentDrawCanvasRunnable = mStartRecordDraw;
                    mRecordAnimationStartTime = System.currentTimeMillis();
                    invalidate();
                }
            }

            @Override
            public void onLeave(CaptureStateNode next, int event) {
            }
        });

        // Plain toggles are accepted only from ready. Still and video switch to each other only
        // with animation. Recording can only pause. Paused resumes on capture or goes back to
        // still with animation.
        ready.addNextState(stillState, TOGGLE_STILL_IMAGE_MODE);
        ready.addNextState(videoState, TOGGLE_VIDEO_MODE);
        ready.addNextState(stillState, TOGGLE_STILL_IMAGE_MODE_WITH_ANI);
        ready.addNextState(videoState, TOGGLE_VIDEO_MODE_WITH_ANI);
        stillState.addNextState(videoState, TOGGLE_VIDEO_MODE_WITH_ANI);
        videoState.addNextState(stillState, TOGGLE_STILL_IMAGE_MODE_WITH_ANI);
        stillState.addNextState(stillState, TRIGGER_CAPTURE);
        videoState.addNextState(mCaptureVideoInProgressState, TRIGGER_CAPTURE);
        mCaptureVideoPausedState.addNextState(mCaptureVideoInProgressState, TRIGGER_CAPTURE);
        mCaptureVideoPausedState.addNextState(stillState, TOGGLE_STILL_IMAGE_MODE_WITH_ANI);
        mCaptureVideoInProgressState.addNextState(mCaptureVideoPausedState, TRIGGER_PAUSE);
        mCurrentStateNode = ready;

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lay_magic_record_button, this, true);
        mStillShutterBtn = findViewById(R.id.v_still_shutter_btn);
        mVideoRecordBtn = findViewById(R.id.v_video_record_btn);
        mStillShutterBtnCircle = findViewById(R.id.v_still_shutter_btn_circle);

        mVideoRecordBtnRing = findViewById(R.id.v_video_record_btn_ring);
        mVideoRecordBtnCircle = findViewById(R.id.v_video_record_btn_circle);
    }

    private void initAnimation() {
        // Linear, so transition progress equals elapsed milliseconds divided by 300.
        mRecordAnimationInterpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        };

        // Used for the outgoing video set when switching to still. The still button becomes
        // visible as the fade starts, and the video button is removed once it has faded.
        mToggleStillCaptureAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mStillShutterBtn.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mVideoRecordBtn.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        // Used for the incoming video set: the video button is shown at the start, and the still
        // button is removed at the end.
        mToggleVideoRecordAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mVideoRecordBtn.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mStillShutterBtn.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    private void initDraw() {
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);// 抗锯齿
        mProgressPaint.setColor(BASE_COLOR_ALPHA);//设定画笔的颜色
        mProgressPaint.setStrokeWidth(RECORD_PROGRESS_STROKE_WIDTH);// 设定画笔的宽度
        mProgressPaint.setStyle(Paint.Style.STROKE); //设定空心
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND); //设定圆角

        mProgressSegmentPaint = new Paint();
        mProgressSegmentPaint.setAntiAlias(true);// 抗锯齿
        mProgressSegmentPaint.setColor(Color.WHITE);//设定画笔的颜色
        mProgressSegmentPaint.setStrokeWidth(RECORD_PROGRESS_STROKE_WIDTH);// 设定画笔的宽度
        mProgressSegmentPaint.setStyle(Paint.Style.STROKE); //设定空心

        mRecordCirclePaint = new Paint();
        mRecordCirclePaint.setAntiAlias(true);
    }

    /**
     * Any mode other than STILL counts as video. The state changes only when the current node has
     * an edge for the chosen event; for example, a plain toggle from the still node is ignored.
     */
    public final void toggleCaptureMode(@CaptureMode int mode, boolean withAnim) {
        int target;
        if (withAnim) {
            target = (mode == STILL ? TOGGLE_STILL_IMAGE_MODE_WITH_ANI : TOGGLE_VIDEO_MODE_WITH_ANI);
        } else {
            target = (mode == STILL ? TOGGLE_STILL_IMAGE_MODE : TOGGLE_VIDEO_MODE);
        }

        CaptureStateNode node = mCurrentStateNode.handleEvent(target);
        if (node != null) {
            mCurrentStateNode = node;
        }
    }

    public final CaptureState getCurrentCaptureState() {
        return mCurrentStateNode.state;
    }

    /**
     * Starts recording in video mode, resumes when paused, and replays the shutter animation in
     * still mode. It is ignored from ready or while recording.
     */
    public final void capture() {
        // 长按手势是外部业务触发
        CaptureStateNode next = mCurrentStateNode.handleEvent(TRIGGER_CAPTURE);
        if (next != null) {
            mCurrentStateNode = next;
        }
    }

    /**
     * Accepted only while recording; in any other state it is ignored.
     */
    public final void pause() {
        CaptureStateNode next = mCurrentStateNode.handleEvent(TRIGGER_PAUSE);
        if (next != null) {
            mCurrentStateNode = next;
        }
    }

    /**
     * progress is a fraction of a full turn: 0.25 draws a quarter arc. The call is ignored before
     * the first capture after entering video mode, because no segment exists yet.
     */
    public final void updateRecordProgress(float progress) {
        if (mSegments.isEmpty()) {
            return;
        }
        // 仅更新最前面段落的进度就行
        mSegments.getFirst().progress = progress;
        this.invalidate();
    }

    /**
     * 删除最前面段落
     */
    public final void delSegment() {
        // Removes the segment that updateRecordProgress writes to. There is no invalidate, so the
        // arc changes on the next redraw.
        if (!mSegments.isEmpty()) {
            mSegments.removeFirst();
        }
    }

    /**
     * 快门按钮放大缩小动画
     */
    private void runShutterBtnAnim() {
        // Shrinks the shutter circle to 90 % and back over 180 ms. The curve sin(t²·π) is 0 at t =
        // 0, reaches 1 near t = 0.71 and returns to 0 at t = 1, so the circle ends at full size.
        int w = mStillShutterBtnCircle.getWidth();
        int h = mStillShutterBtnCircle.getHeight();
        Animation scaleAni =
                new ScaleAnimation(1, 0.9F, 1, 0.9F, w / 2, h / 2);
        // 先小再大
        scaleAni.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return (float) Math.sin(input * input * Math.PI);
            }
        });
        scaleAni.setDuration(180);
        mStillShutterBtnCircle.startAnimation(scaleAni);
    }

    private final DrawCanvasRunnable mStartRecordDraw = new DrawCanvasRunnable() {
        @Override
        public void draw(Canvas canvas) {
            // While running, progress = elapsed ms / 300 (150 ms gives 0.5), and invalidate
            // requests the next frame. Once progress passes 1 it is pinned to 1.0001, which fails
            // the check and stops the loop.
            if (mRecordAnimationProgress < 1F) {
                // <= 1F
                mRecordAnimationProgress = mRecordAnimationInterpolator.getInterpolation((System.currentTimeMillis() - mRecordAnimationStartTime) / RECORD_ANIM_DUR);
                mRecordAnimationProgress = mRecordAnimationProgress > 1F ? 1.0001F : mRecordAnimationProgress;
                invalidate();
            }

            // In the paused state the transition runs backwards, so the ring grows back and the
            // centre turns into a circle again.
            float progress = mCaptureVideoPausedState == mCurrentStateNode ? (1F - mRecordAnimationProgress) : mRecordAnimationProgress;

            mVideoRecordBtnRing.setAlpha(1F - progress);
            // Ring scale falls from 1 to 0.8; at progress 0.5 it is 1 - 0.2 × 0.5 = 0.9. Ring
            // alpha falls from 1 to 0 at the same time.
            float scale = 1F - (1F - RECORD_BG_MIN_SCALE) * progress;

            mVideoRecordBtnRing.setPivotX(mVideoRecordBtnRing.getWidth() / 2F);
            mVideoRecordBtnRing.setPivotY(mVideoRecordBtnRing.getHeight() / 2F);
            mVideoRecordBtnRing.setScaleX(scale);
            mVideoRecordBtnRing.setScaleY(scale);

            // Clamped to 0..1 because the pinned value can make progress 1.0001 or -0.0001.
            float aniProgress = (progress > 1F ? 1F : (progress < 0F ? 0F : progress));

            int centerW = mStillShutterBtnCircle.getWidth(); // 中间小圆
            int ringW = mStillShutterBtn.getWidth();
            int outterW = RecordButton.this.getWidth();

            // The background is drawn first, so the centre square sits on top of the fill and the
            // progress arc.
            drawBackground(canvas, ringW, outterW, scale, aniProgress);

            drawCenter(canvas, centerW, outterW, aniProgress);
        }
    };

    private void drawCenter(Canvas canvas, int centerW, int outterW, float aniProgress) {
        // Edge length shrinks from centerW to 40 % of it: with centerW 100 and aniProgress 1 it is
        // 40. l = (outterW - 40) / 2 centres the square, and the same l serves x and y, so the
        // view is treated as square.
        int roundR = (int) (centerW * (1F - (1F - RECORD_CENTER_MIN_SCALE) * aniProgress));

        int rw = roundR;
        int l = (outterW - rw) / 2;

        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        // 大圆放大缩小过程中，对应的 center square round radius 也在线性变化
        // bg
        LinearGradient lg = new LinearGradient(0, centerW / 2F, centerW, centerW / 2F, BASE_COLOR_ALPHA, GRADIENT_COLOR_ALPHA, Shader.TileMode.CLAMP);
        // The gradient runs horizontally from x = 0 to centerW in canvas coordinates and is
        // clamped outside that span.
        bgPaint.setShader(lg);
        // Corner radius moves from half the width (a circle) to 20 % of half: with centerW 100 it
        // goes from 50 to 10.
        roundR = (int) (centerW * (1F - (1F - RECORD_CENTER_MIN_ROUND_R) * aniProgress) / 2F);
        canvas.drawRoundRect(l, l, (l + rw), (l + rw), roundR, roundR, bgPaint);
    }

    private void drawBackground(Canvas canvas, int ringW, int outterW, float scale, float aniProgress) {
        // The scale applies only to the filled circle; restore keeps the progress arc at full
        // size.
        canvas.save();
        float cx = outterW / 2;
        float cy = outterW / 2;
        canvas.scale(scale, scale, cx, cy);
        // Fill alpha rises from 0 to 255 × 0.4 = 102 at aniProgress 1, over the fixed RGB
        // 0xF2F2F2.
        mRecordCirclePaint.setColor((((int) (255F * 0.4F * aniProgress)) << 24) | 0xF2F2F2);
        canvas.drawCircle(cx, cy, ringW / 2F, mRecordCirclePaint);
        canvas.restore();

        // progress - on top of bg drawn
        if (!mSegments.isEmpty()) {
            int strokeWidth = RECORD_PROGRESS_STROKE_WIDTH;

            // Bounds are inset by half the stroke so the arc stays inside the ring. With outterW
            // 240, ringW 200 and stroke 12, l = 20 + 6 = 26 and r = 20 + 200 - 6 = 214.
            int l = ((outterW - ringW) / 2) + strokeWidth / 2;
            int r = ((outterW - ringW) / 2) + ringW - strokeWidth / 2;

            boolean isFirst = true;

            float alphaProgress = .6F;
            // Arc alpha stays 0 until aniProgress reaches 0.6, then rises linearly to 255 at 1; at
            // 0.8 it is (int)(255 × 0.5) = 127. It is OR-ed onto BASE_COLOR_ALPHA0, whose alpha
            // byte is 0.
            int aColor = aniProgress < alphaProgress ? 0 : ((int) (255 * (aniProgress - alphaProgress) / 0.4F)) << 24;
            mProgressPaint.setColor(BASE_COLOR_ALPHA0 | aColor);
            mProgressSegmentPaint.setColor(0xFFFFFF | aColor);
            // Only the newest segment is drawn. The sweep starts at -90°, the top, and covers 360
            // × progress degrees clockwise.
            for (Segment segment : mSegments) {
                if (isFirst) { // 录制状态下，只会有一个段落
                    canvas.drawArc(l, l, r, r, -90, 360 * segment.progress, false, mProgressPaint);
                    isFirst = false;
                }
            }
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the record drawing appears above the inflated views.
        super.dispatchDraw(canvas);
        if (mCurrentDrawCanvasRunnable != null) {
            mCurrentDrawCanvasRunnable.draw(canvas);
        }
    }

    /**
     * onLeave of the old node runs before onEnter of the new one. Every callback built in the
     * constructor leaves onLeave empty.
     */
    private interface IStateCallback {
        // event in: {@link Event}
        void onEnter(CaptureStateNode prev, @Event int event);

        void onLeave(CaptureStateNode next, @Event int event);
    }

    /**
     * Node of the capture state graph, holding one target node per event. handleEvent runs this
     * node's onLeave and then the target's onEnter, and returns the target. When the event has no
     * edge it returns null and runs nothing, and callers keep the current node.
     */
    private class CaptureStateNode {
        final HashMap<Integer, CaptureStateNode> nextStates = new HashMap<>();
        final IStateCallback callback;
        final String name;
        final CaptureState state;

        CaptureStateNode(String name, CaptureState state, IStateCallback callback) {
            this.name = name;
            this.state = state;
            this.callback = callback;
        }

        /**
         * Callbacks run before the caller assigns the returned node, so inside onEnter
         * mCurrentStateNode still points at the node being left.
         */
        CaptureStateNode handleEvent(@Event int event) {
            CaptureStateNode node = nextStates.get(event);
            if (node != null) {
                if (callback != null) {
                    callback.onLeave(node, event);
                }
                if (node.callback != null) {
                    node.callback.onEnter(this, event);
                }
            }

            return node;
        }

        /**
         * Registering the same event again replaces the earlier target.
         */
        void addNextState(CaptureStateNode next, @Event int event) {
            nextStates.put(event, next);
        }
    }
}
