/*
 * Implements a draggable floating icon that snaps back to the right screen edge and can unfold a
 * hint bubble beside it. The constructors build the icon and hook up an inner touch listener that
 * moves the view only after a drag passes a threshold. On release, a short tap becomes a click and
 * a real drag snaps to the right edge within vertical bounds. The setters only store values, which
 * setClickFloatText later hands to the banner manager before scheduling the bubble. Shared state
 * lives in the static flags OrderCompareViewUtil.AI_ORDER_IS_ALIGN_RIGHT (written on snap, read
 * before showing the bubble) and AI_ORDER_MOVED_POSITION_Y (read on touch down).
 */
package com.alibaba.wireless.orderlist.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.orderlist.track.MelvitroTrackUtil;
import com.alibaba.wireless.orderlist.utils.OrderCompareViewUtil;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.melvitro.entry.EntryManager;

/**
 * Clicks are routed two ways: while the banner is open they open its hint link, otherwise they
 * open linkUrl, and then only when linkUrl is not empty.
 */
public class OrderCompareFloatView extends FrameLayout {
    private String floatText;
    private IActionListener actionUpListener;
    private onOrderAiMovePositionListener movePositionListener;
    private Context context;
    private String linkUrl;
    /**
     * 显示浮层文案气泡前的等待时间（毫秒）
     */
    private int showHintTextNeedStaySeconds = 10000;

    public interface onOrderAiMovePositionListener {
        void onOrderAiCoordinate(float coordinateY, String eventType);
    }

    public interface IActionListener {
        /**
         * 触发拖动事件
         *
         * @param event 拖动的event
         */
        void onActionMove(MotionEvent event);

        /**
         * 手指抬起事件，拦截之后，自动吸边等处理需要自己处理
         *
         * @param event 抬起事件
         * @return 是否消耗此次事件 true如果消耗，则不做后续操作，否则吸边等处理
         */
        boolean onActionUp(MotionEvent event);
    }

    private static final int TIMEOUT_DELAY = 5000;
    private FloatingOnTouchListener mFloatingOnTouchListener;
    private View touchView;
    ViewGroup parent;
    private long startStayTime;
    /**
     * 上一次有效移动的时间
     */
    private long moveTime = 0;

    /**
     * pkPage 的 jsonArray
     */
    private JSONArray hintList;
    /**
     * pkPage的跳转链接，外链
     */
    private String pkLinkUrl;
    /**
     * 等待多长时间后，自动收起浮层文案
     */
    private int duration = 5;
    private Handler handler;
    Runnable timeoutRunnable;
    private TrackInfoDo trackInfoDoDynamicEntrance;
    private TrackInfoDo trackInfoDoDefault;

    private OrderCompareFloatBannerManger bannerManager;

    /**
     * 吸边方向，true向右，false向左
     */
    private boolean alignRight = true;
    /**
     * 吸边位置的上边界（顶部除去状态栏的高度+48dp）
     */
    private final int TOP_THRESHOLD = DisplayUtil.getStatusBarHeight() + DisplayUtil.dipToPixel(48);
    /**
     * 吸边位置的下边界（屏幕高度-底部安全区距离(TabBar的54+7)）
     */
    private final int BOTTOM_THRESHOLD = DisplayUtil.getScreenHeight() - DisplayUtil.dipToPixel(54 + 7);

    /**
     * Delegates to the touch listener, which adds half of a fixed 58dp width to the view's x
     * rather than half of the measured width, so the value is an estimate of the centre.
     */
    public float getCenterX() {
        return mFloatingOnTouchListener.getRealCenterX();
    }

    public float getCenterY() {
        return mFloatingOnTouchListener.getRealCenterY();
    }

    public void setActionUpListener(IActionListener actionUpListener) {
        this.actionUpListener = actionUpListener;
    }

    public void setOrderCoordinateListener(onOrderAiMovePositionListener listener) {
        this.movePositionListener = listener;
    }

    /**
     * Created lazily but always called from initView, so every other method can use bannerManager
     * without a null check once construction has finished.
     */
    private void initBanner() {
        if (bannerManager == null) {
            bannerManager = new OrderCompareFloatBannerManger(getContext());
        }
    }

    /**
     * The stored context is the one later passed to Nav for the linkUrl navigation.
     */
    public OrderCompareFloatView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public OrderCompareFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * icon默认值
     */
    private String iconUrl = "https://cdn.example/images/ai-entry-icon.apng";
    /**
     * Half of a 58dp by 80dp box is used to convert between finger position and view position; at
     * density 3 these are 87px and 120px, and they are smaller than the 76dp icon.
     */
    private final int halfOriginWidth = DisplayUtil.dipToPixel(58) / 2;
    private final int halfOriginHeight = DisplayUtil.dipToPixel(80) / 2;
    /**
     * 获取显示的屏幕宽
     */
    private final int screenWidth = DisplayUtil.getScreenWidth();
    private final int floatViewMargin = DisplayUtil.dipToPixel(12);

    private AlibabaBitmapImageView iconImage;

    /**
     * Builds the icon inside a full-size RelativeLayout and sizes it to 76dp square; the touch
     * listener is attached before the click listener so taps reach onClick only through
     * performClick in ACTION_UP.
     */
    private void initView() {
        parent = (ViewGroup) getParent();
        iconImage = new AlibabaBitmapImageView(getContext());
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.width = DisplayUtil.dipToPixel(76);
        params.height = DisplayUtil.dipToPixel(76f);
        layout.addView(iconImage, params);
        addView(layout);
        initBanner();
        mFloatingOnTouchListener = new FloatingOnTouchListener();
        setOnTouchListener(mFloatingOnTouchListener);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the bubble is unfolded, a tap opens the bubble's own link, and linkUrl and
                // the default click tracking are skipped.
                if (bannerManager.getHasOpen()) {
                    bannerManager.openHintTextLinkUrl();
                } else {
                    /**
                     * 浮层文案未展开时，点击跳转到linkUrl
                     */
                    if (!TextUtils.isEmpty(linkUrl)) {
                        utDefaultClick();
                        Nav.from(context).to(Uri.parse(linkUrl));
                    }
                }
            }
        });
    }

    /**
     * 设置浮层文案数据，并延迟显示文案气泡
     */
    public void setClickFloatText() {
        // Copies the current field values into the banner manager, so setHintList, setFloatText,
        // setPkLinkUrl, setStayDuration and setHineTrackInfo must be called before this method for
        // their values to apply.
        bannerManager.setHintList(hintList);
        bannerManager.setHintTextStr(floatText);
        bannerManager.setHintLinkUrl(pkLinkUrl);
        bannerManager.setshowStayTime(duration);
        bannerManager.setHineTvTrackInfo(trackInfoDoDynamicEntrance);
        // An already open banner is left alone and no second delayed show is scheduled.
        if (bannerManager.getHasOpen()) {
            return;
        }
        // The delay is read as milliseconds (10000 by default). Both flags are checked when the
        // runnable fires, not when it is posted, so a drag or close config that changes them
        // during the wait cancels the bubble.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!EntryManager.AI_CLOSE_CONFIG && OrderCompareViewUtil.AI_ORDER_IS_ALIGN_RIGHT) {
                    showOrderFloatHintText();
                }
            }
        }, showHintTextNeedStaySeconds);
    }

    private void showOrderFloatHintText() {
        // Fades the icon out first; the banner calls back through onShowOrderAiIcon so that the
        // icon scales and fades back in when it is done.
        setOrderAiIconAlpha(false);
        bannerManager.setHintfloatV2(this, OrderCompareViewUtil.AI_ORDER_IS_ALIGN_RIGHT, new OrderCompareFloatBannerManger.OnShowOrderAiIconListener() {
            @Override
            public void onShowOrderAiIcon() {
                setOrderAiIconAlpha(true);
            }
        });
    }

    public long getStartStayTime() {
        return startStayTime;
    }

    public void setStartStayTime(long startStayTime) {
        this.startStayTime = startStayTime;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * 直接显示的文案
     */
    public void setFloatText(String floatText) {
        this.floatText = floatText;
    }

    /**
     * pkPage 的 jsonArray
     */
    public void setHintList(JSONArray jsonStr) {
        this.hintList = jsonStr;
    }

    /**
     * pkPage的跳转链接，外链
     */
    public void setPkLinkUrl(String linkUrl) {
        this.pkLinkUrl = linkUrl;
    }

    /**
     * 等待多长时间后，自动收起浮层文案
     */
    public void setStayDuration(int duration) {
        this.duration = duration;
    }

    /**
     * ut跟踪信息
     */
    public void setDefaultTrackInfo(TrackInfoDo trackInfoDo) {
        this.trackInfoDoDefault = trackInfoDo;
    }

    public void setWeltNeedStaySeconds(int weltNeedStaySeconds) {
        this.weltNeedStaySeconds = weltNeedStaySeconds;
    }

    /**
     * 显示ai浮层的文案气泡前的等待时间
     */
    public void setShowHintTextNeedStaySeconds(int showHintTextNeedStaySeconds) {
        this.showHintTextNeedStaySeconds = showHintTextNeedStaySeconds;
    }

    private int weltNeedStaySeconds = 3000;

    /**
     * Replaces the default icon URL and starts loading at once; iconImage exists from the
     * constructor onward, so this can be called any time after construction.
     */
    public void setAiIcon(String iconUrl) {
        this.iconUrl = iconUrl;
        iconImage.setSkipAutoSize(true);
        iconImage.setImageUrl(this.iconUrl);
    }

    public void setHineTrackInfo(TrackInfoDo hineTrackInfo) {
        this.trackInfoDoDynamicEntrance = hineTrackInfo;
    }

    /**
     * Sent only on the linkUrl navigation path, with the tracking info set through
     * setDefaultTrackInfo, which may still be null.
     */
    private void utDefaultClick() {
        MelvitroTrackUtil.melvitroClickData("icon", "orderlist_ai_entry_click", trackInfoDoDefault);
    }

    /**
     * 显示（缩放+渐显）或隐藏（渐隐）AI图标的动画
     */
    private void setOrderAiIconAlpha(boolean isAnim) {
        // Showing scales the icon from 20% to full size while fading it in over 500ms. Hiding
        // drives alpha from 1 to 0 over 200ms through an update listener and leaves scale
        // unchanged.
        if (isAnim) {
            ObjectAnimator iconAnimX = ObjectAnimator.ofFloat(iconImage, "scaleX", 0.2f, 1f);
            ObjectAnimator iconAnimY = ObjectAnimator.ofFloat(iconImage, "scaleY", 0.2f, 1f);
            ObjectAnimator iconAnimAlpha = ObjectAnimator.ofFloat(iconImage, "alpha", 0f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(iconAnimX, iconAnimY, iconAnimAlpha);
            set.setDuration(500);
            set.start();
        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float p = (Float) animation.getAnimatedValue();
                    iconImage.setAlpha(p);
                }
            });
            animator.setDuration(200);
            animator.start();

        }
    }

    /**
     * 距离上次移动超过200ms时返回true，并记录本次时间
     *
     * @return 是否允许移动
     */
    public boolean isMoveShake() {
        // Returns true when 200ms or more have passed since the last accepted call. The first call
        // always passes because moveTime starts at 0; a call 150ms after an accepted one returns
        // false and leaves moveTime unchanged.
        long currentMillis = System.currentTimeMillis();
        if (currentMillis - moveTime < 200) {
            // 如果小于200ms不动，则不移动。抖动
            return false;
        }
        moveTime = currentMillis;
        return true;
    }

    public class FloatingOnTouchListener implements OnTouchListener {

        /**
         * Despite their names, centerX and centerY hold the left and top coordinate passed to setX
         * and setY, not the view's midpoint.
         */
        private int centerX;
        private int centerY;
        private int currentX, currentY;
        private int offSetX, offSetY;
        private float initialTouchX;
        private float initialTouchY;

        /**
         * 触发移动的阈值
         */
        private static final float TOUCH_THRESHOLD = 20f;
        private boolean hasInit = false;
        private boolean hasTriggerMove = false;


        private FloatingOnTouchListener() {
        }

        /**
         * For example, with x at 900 and 58dp equal to 174px, this returns 900 + 87 = 987.
         */
        public int getRealCenterX() {
            return (int) (getX() + halfOriginWidth);
        }

        public int getRealCenterY() {
            return (int) (getY() + halfOriginHeight);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchView = v;
            int touchDown = event.getAction();
            boolean beyondThreshold;

            switch (touchDown) {
                // Returning true claims the gesture so that the later MOVE and UP events reach
                // this listener; the raw down position is the origin for all offsets.
                case MotionEvent.ACTION_DOWN:
                    hasTriggerMove = false;
                    offSetX = 0;
                    offSetY = 0;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    initOriginPosition(event, v);

                    return true;
                case MotionEvent.ACTION_MOVE:
                    offSetX = (int) (event.getRawX() - initialTouchX);
                    offSetY = (int) (event.getRawY() - initialTouchY);

                    // hasTriggerMove makes onActionMove fire only once per gesture, on the first
                    // event past the threshold.
                    if (((Math.abs(offSetX) + Math.abs(offSetY)) >= TOUCH_THRESHOLD) && !hasTriggerMove) {
                        hasTriggerMove = true;
                        if (actionUpListener != null) {
                            actionUpListener.onActionMove(event);
                        }
                    }
                    //拖动超过阈值时关闭已展开的浮层文案
                    if (Math.abs(offSetX) + Math.abs(offSetY) >= TOUCH_THRESHOLD) {
                        if (bannerManager.getHasOpen()) {
                            bannerManager.closeBanner();
                        }
                    }

                    // Until the threshold is crossed the view stays put, which keeps small finger
                    // jitter from shifting it; afterwards it follows the raw offset from the start
                    // position.
                    if (hasTriggerMove) {
                        v.setX(centerX + offSetX);
                        v.setY(centerY + offSetY);
                    }

                    if (movePositionListener != null && hasTriggerMove) {
                        int coordinayY = centerY + offSetY;
                        movePositionListener.onOrderAiCoordinate(coordinayY, "move");
                    }
                    return true;
                case MotionEvent.ACTION_UP:

                    // Folding the offsets in before they are reset leaves centerX and centerY at
                    // the release position, which autoAttach then clamps.
                    centerX += offSetX;
                    centerY += offSetY;

                    // These are read before autoAttach runs, so the snap animation starts from
                    // where the finger left the view.
                    currentX = (int) v.getX();
                    currentY = (int) v.getY();

                    // Only the final offset decides the outcome, so a drag that ends back within
                    // 20px of where it started counts as a tap and does not snap.
                    beyondThreshold = (Math.abs(offSetX) + Math.abs(offSetY)) >= TOUCH_THRESHOLD;
                    offSetX = 0;
                    offSetY = 0;
                    if (!beyondThreshold) {
                        v.performClick();
                    } else {
                        // A listener that returns true takes over, and the view is left wherever
                        // it was dropped.
                        if (actionUpListener == null || !actionUpListener.onActionUp(event)) {
                            autoAttach();
                        }

                    }

                    //回调抬起时的Y坐标
                    if (movePositionListener != null && hasTriggerMove) {
                        movePositionListener.onOrderAiCoordinate(currentY, "moveUp");
                    }

                    return true;

            }

            return false;
        }

        /**
         * Sets the start position so that, once dragging begins, the view's left edge sits 87px
         * (at density 3) left of the finger.
         */
        private void initOriginPosition(MotionEvent event, View v) {
            currentX = v.getLeft();
            centerX = (int) (event.getRawX() - halfOriginWidth);
            /**
             * 没有缓存的移动位置时以当前触摸位置为准，
             * 否则回到上一次移动后的Y坐标
             */
            if (OrderCompareViewUtil.AI_ORDER_MOVED_POSITION_Y == 0) {
                currentY = v.getTop();
                centerY = (int) (event.getRawY() - halfOriginHeight);
            } else {
                centerY = OrderCompareViewUtil.AI_ORDER_MOVED_POSITION_Y;
                currentY = OrderCompareViewUtil.AI_ORDER_MOVED_POSITION_Y;
            }
        }

        private void autoAttach() {
            if (centerX < 0) {
                centerX = 0;
            }

            //控制吸边的范围
            if (centerY < TOP_THRESHOLD) {
                centerY = TOP_THRESHOLD;
                OrderCompareFloatView.this.setY(centerY);
            } else if (centerY > BOTTOM_THRESHOLD) {
                centerY = BOTTOM_THRESHOLD;
                OrderCompareFloatView.this.setY(centerY);
            }
            //始终吸附到右侧
            final int distance = screenWidth - getWidth() - floatViewMargin;
            alignRight = true;
            // Because the snap is always to the right, this flag is set to true after each snap;
            // the delayed bubble in setClickFloatText depends on it.
            OrderCompareViewUtil.AI_ORDER_IS_ALIGN_RIGHT = alignRight;

            // Over 300ms each frame moves the view along x and copies the value into centerX,
            // which keeps it in step with the view's actual position.
            ValueAnimator va = ValueAnimator.ofInt(currentX, distance);
            va.setDuration(300);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentX = (int) animation.getAnimatedValue();
                    centerX = currentX;
                    setX(currentX);
                }
            });
            va.start();
        }
    }

}
