/*
 * Shows a draggable floating icon that opens a linked page when tapped. In its V2 mode the icon
 * also shows hint banners and tucks itself half off the screen edge. FloatingOnTouchListener moves
 * the view with the finger and treats short gestures as clicks through performClick; after a drag
 * it animates the view to the right edge. Taps go through floatViewClick, which routes the URL to
 * Nav, a PopPageWindow or a TelmeLia. setFlotDataV2 reads config and schedules the hint or
 * half-hide step on the shared Handler_. Flags such as floatViewWelt, canAbleWelt and
 * needStaySecondsEnd are shared between touch handling and these delayed tasks, and they decide
 * whether each animation runs.
 */
package com.alibaba.wireless.detail.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.PopWindowInterceptor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.OfferDetailManager;
import com.alibaba.wireless.detail.netdata.FloatHintTextList;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.telmelia.core.IFloatLifeCallBack;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.popwindow.adapter.DefaultPopPageAdapter;
import com.alibaba.wireless.popwindow.container.SingleH5PageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class ODFloatView extends FrameLayout {
    /**
     * Starts from the static OfferDetailManager.AI_IS_ALIGN_RIGHT, and autoAttach writes true back
     * to it, so views created later see the side chosen by this one. It sets the direction of the
     * half-hide shift and whether hints and banners are shown at all.
     */
    private boolean alignRight = OfferDetailManager.AI_IS_ALIGN_RIGHT;
    /**
     * These are the vertical bounds autoAttach clamps the view's Y to after a drag. For example,
     * with a 72 px status bar and 48 dp equal to 144 px, Y is kept at 216 or more.
     */
    private final int TOP_THRESHOLD = DisplayUtil.getStatusBarHeight() + DisplayUtil.dipToPixel(48);
    private final int BOTTOM_THRESHOLD = DisplayUtil.getScreenHeight() - DisplayUtil.dipToPixel(61);
    private String iconUrl = "https://img.cdn.example/float-icon.png";
    /**
     * This is half of the 58 dp original size. getRealCenterX/Y add it to the view's X/Y even
     * after V2 has resized the icon to 76 dp, and initOriginPosition subtracts it from the first
     * touch point.
     */
    private final int halfOriginWidth = DisplayUtil.dipToPixel(58) / 2;
    private final int halfOriginHeight = DisplayUtil.dipToPixel(58) / 2;
    private final int screenWidth = DisplayUtil.getScreenWidth();
    /**
     * Gap left between the view and the right screen edge when autoAttach snaps it there.
     */
    private int floatViewMargin = DisplayUtil.dipToPixel(6);
    private Context context;
    ViewGroup parent;
    private IActionListener actionListener;
    private onAiMovePositionListener positionListener;

    private ODFloatBannerManger bannerManger;

    private AlibabaBitmapImageView iconImage;
    public String defaultUrl = "";
    /**
     * Keyed by entry type ("default", "dynamicEntranceV2" or a banner type). Each entry may carry
     * trackInfo for tracking, and banner entries also carry hintText, linkUrl and showSeconds.
     */
    public JSONObject config = new JSONObject();
    private FloatingOnTouchListener touchListener;
    private boolean clickEnable = true;
    /**
     * True between the TelmeLia's onShowed and onDismissed callbacks.
     */
    private boolean telmeLiaShow = false;
    private TelmeLia telmeLia;
    private String clickName = "od_ai_entry_click";

    /**
     * True while animateHalfHide has shifted the icon partly past the edge. In V2 a tap then opens
     * nothing until a touch-up clears the flag.
     */
    private boolean floatViewWelt = false;
    private boolean floatViewV2 = false;
    /**
     * Cleared on ACTION_DOWN and ACTION_MOVE and set again on ACTION_UP, so a delayed half-hide
     * that fires mid-drag is skipped.
     */
    private boolean canAbleWelt = true;
    /**
     * Both delays are in milliseconds. setFlotDataV2 may replace them with the configured seconds
     * times 1000.
     */
    private int showHintTextNeedStaySeconds = 10 * 1000;
    private int weltNeedStaySeconds = 3 * 1000;
    /**
     * Set only when the V2 delayed task gets past the AI_CLOSE_CONFIG check. Until then
     * animateHalfHide and the V2 branch of triggerDown do nothing.
     */
    private boolean needStaySecondsEnd;

    public void setClickName(String clickName) {
        this.clickName = clickName;
    }

    public interface IActionListener {
        boolean onActionUp(MotionEvent ev);
        void onActionMove(MotionEvent motionEvent);
    }

    /**
     * Binds whatever iconUrl currently holds, which is the V2 image once setFlotDataV2 has
     * replaced it.
     */
    public void setAiIcon() {
        ((ImageService) ServiceManager.get(ImageService.class)).bindImage(iconImage, iconUrl);
    }

    public float getCenterX() {
        return touchListener.getRealCenterX();
    }

    public float getCenterY() {
        return touchListener.getRealCenterY();
    }

    public void setActionUpListener(IActionListener listener) {
        this.actionListener = listener;
    }

    public interface onAiMovePositionListener {
        void onActionCoordinate(float initY, String action);
    }

    public void setActionCoordinateListener(onAiMovePositionListener listener) {
        this.positionListener = listener;
    }

    private void initBanner() {
        if (bannerManger == null) {
            bannerManger = new ODFloatBannerManger(this.getContext());
        }
    }

    public ODFloatView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ODFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        parent = (ViewGroup) getParent();

        iconImage = new AlibabaBitmapImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        iconImage.setLayoutParams(params);
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(iconImage);
        initBanner();
        touchListener = new FloatingOnTouchListener();
        // The touch listener consumes ACTION_DOWN, so the click listener below fires only when
        // onTouch calls performClick on a short gesture.
        setOnTouchListener(touchListener);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With V2 active and a hint banner open, a tap closes the banner instead of
                // opening the page.
                if (floatViewV2 && bannerManger.hasOpenBanner) {
                    bannerManger.closeAiTextfloat();
                } else {
                    floatViewClick("default", defaultUrl);
                }
            }
        });
    }

    /**
     * Returns true only while a TelmeLia opened from this view is showing. The back press then
     * dismisses it instead of going further.
     */
    public boolean consumeBackPress() {
        if (telmeLiaShow && telmeLia != null) {
            telmeLia.dismiss();
            return true;
        }
        return false;
    }

    /**
     * name is both the tracking key and the config entry for click tracking. The pop window and
     * TelmeLia paths cast getContext() to Activity, so the view must live in an Activity.
     */
    private void floatViewClick(String name, String url) {
        // On ACTION_UP, performClick runs before floatViewWelt is cleared. The first tap on a
        // tucked V2 icon therefore returns here, and triggerDown brings the icon back instead.
        if (floatViewV2 && floatViewWelt && !bannerManger.hasOpenBanner) {
            return;
        }
        // clickEnable is cleared below and comes back after 3 seconds or when the TelmeLia is
        // dismissed. This drops repeated taps in that window.
        if (clickEnable) {
            utClick(name);
            // 添加窗口策略
            Uri uri = Uri.parse(url);
            // Pages under this prefix open through Nav and return before clickEnable is cleared,
            // so this path has no 3-second lockout.
            if (url.startsWith("https://assistant.m.shop.example/index.html")) {
                Nav.from(context).to(uri);
                return;
            } else if (PopWindowInterceptor.Window.POP_WINDOW.isMatchHost(uri)) {
                PopPageWindow popPageWindow = new PopPageWindow.WindowBuilder((Activity) getContext(), url)
                        .setPopPageAdapter(new DefaultPopPageAdapter() {
                            @Override
                            public IPageContainer onCreateCustomContainer(Activity context, Handler handler, PopWindowConfig config) {
                                // The adapter supplies a SingleH5PageContainer only when the prop
                                // extras hold a non-empty singleWebScene; otherwise it returns
                                // null.
                                if (!TextUtils.isEmpty((CharSequence) config.getPropExtra().get("singleWebScene"))) {
                                    return new SingleH5PageContainer(config.getContentUrl(), handler, config);
                                }
                                return null;
                            }
                        })
                        .create();
                popPageWindow.start();
            } else {
                // Any other URL opens in a TelmeLia. Its lifecycle callbacks keep telmeLiaShow and
                // the view's enabled state in step with whether it is on screen.
                telmeLia = new TelmeLia.Builder((Activity) getContext(), url).build();
                telmeLia.getContainer().addContainerLifeCallBack(new IFloatLifeCallBack() {
                    @Override
                    public void onAttached(ViewGroup parent) {

                    }

                    @Override
                    public void onShowed(ViewGroup parent) {
                        telmeLiaShow = true;
                        setEnabled(false);
                    }

                    @Override
                    public void onDismissed() {
                        // Dismissal restores taps at once, without waiting for the 3-second
                        // resetClickEnable task.
                        clickEnable = true;
                        telmeLiaShow = false;
                        setEnabled(true);
                    }

                    @Override
                    public void onDetached(ViewGroup parent) {

                    }
                });
                telmeLia.start();
            }
            clickEnable = false;
            resetClickEnable();
        }
    }

    /**
     * Reads config's dynamicEntranceV2, so config must be set first. Without that entry, this only
     * binds the default icon.
     */
    public void setFlotDataV2() {
        JSONObject dynamicEntranceV2 = config.getJSONObject("dynamicEntranceV2");
        if(dynamicEntranceV2 == null){
            ((ImageService) ServiceManager.get(ImageService.class)).bindImage(iconImage,iconUrl);
            return;
        }
        // The casts require show to be a JSON boolean and both durations to be integers. Durations
        // are in seconds: a weltNeedStaySeconds of 5 becomes 5000 ms.
        if (dynamicEntranceV2.containsKey("show")) {
            floatViewV2 = (Boolean) dynamicEntranceV2.get("show");
        }
        if (dynamicEntranceV2.containsKey("weltNeedStaySeconds")) {
            Integer weltNeedStaySeconds = (Integer) dynamicEntranceV2.get("weltNeedStaySeconds");
            this.weltNeedStaySeconds = weltNeedStaySeconds * 1000;
        }
        if (dynamicEntranceV2.containsKey("showHintTextNeedStaySeconds")) {
            Integer showHintTextNeedStaySeconds = (Integer) dynamicEntranceV2.get("showHintTextNeedStaySeconds");
            this.showHintTextNeedStaySeconds = showHintTextNeedStaySeconds * 1000;
        }

        // Only a true show flag switches to V2: a 76 dp icon, the configured image and a delayed
        // hint or half-hide step.
        if (floatViewV2) {
            iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = iconImage.getLayoutParams();
            layoutParams.width = DisplayUtil.dipToPixel(76);
            layoutParams.height = DisplayUtil.dipToPixel(76);

            iconUrl = (String) dynamicEntranceV2.get("aiIconImg");
            // An absent or empty aiIconImg falls back to the V2 animation URL.
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = "https://img.cdn.example/float-icon-v2.apng";
            }

            JSONArray hintTextList = null;
            List<FloatHintTextList> hintTestList = new ArrayList<>();
            if (dynamicEntranceV2.containsKey("hintTextList")) {
                hintTextList = dynamicEntranceV2.getJSONArray("hintTextList");
            }

            if (hintTextList != null) {
                for (int i = 0; i < hintTextList.size(); i++) {
                    JSONObject jsonObject = hintTextList.getJSONObject(i);
                    FloatHintTextList floatHintTextList = jsonObject.toJavaObject(FloatHintTextList.class);
                    hintTestList.add(floatHintTextList);
                }
            }

            // The delay uses showHintTextNeedStaySeconds as parsed above, so the config values
            // must be read before this post.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // When AI_CLOSE_CONFIG is set, the task stops before setting
                    // needStaySecondsEnd, which keeps every later half-hide and press-restore
                    // inert.
                    if (OfferDetailManager.AI_CLOSE_CONFIG){
                        return;
                    }

                    needStaySecondsEnd = true;

                    // With hints, a right-aligned icon shows them and a left-aligned one
                    // half-hides. Without hints, it half-hides only if no touch is in progress and
                    // the icon is not already hidden.
                    if (hintTestList.size() > 0) {
                        if (alignRight) {
                            showFloatHintText(hintTestList);
                        }else {
                            animateHalfHide();
                        }

                    } else {
                        if (canAbleWelt && !floatViewWelt) {
                            animateHalfHide();
                        }
                    }
                }
            }, showHintTextNeedStaySeconds);
        }

        iconImage.setSkipAutoSize(true);
        // Loads iconUrl on both paths, whether it holds the original image or the V2 image.
        iconImage.setImageUrl(iconUrl);
    }

    /**
     * The conditions are checked when the task fires, not when it is posted. A drag in progress or
     * an already hidden icon makes it a no-op.
     */
    private void floatScreen() {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canAbleWelt && !floatViewWelt) {
                    animateHalfHide();
                }
            }
        }, weltNeedStaySeconds);
    }

    /**
     * Fades the icon out and lets the banner manager show the hints. When the manager reports back
     * through onShowAiIcon, the icon pops back in and a half-hide is scheduled.
     */
    private void showFloatHintText(List<FloatHintTextList> hintTestList) {
        utExpose("dynamicEntranceV2");
        setAiIconAlpha(false);
        bannerManger.setHintfloatV2(ODFloatView.this,hintTestList, new ODFloatBannerManger.OnShowAiIconListener() {
            @Override
            public void onShowAiIcon() {
                setAiIconAlpha(true);
                floatScreen();
            }
        });
    }

    /**
     * true scales up from 0.2 and fades in over 500 ms. false only fades alpha from 1 to 0 over
     * 200 ms.
     */
    private void setAiIconAlpha(boolean alpha) {
        if (alpha) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconImage, "scaleX", 0.2f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconImage, "scaleY", 0.2f, 1f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(iconImage, "alpha", 0f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY, alphaAnimator);
            animatorSet.setDuration(500);
            animatorSet.start();
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    iconImage.setAlpha(alpha);
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();
        }

    }

    /**
     * Works as a toggle. A hidden icon slides back to translationX 0 at alpha 1. A visible one
     * slides toward its edge at alpha 0.8, but only when no banner is open. Example: a width of
     * 228 px gives a shift of 91.2 px, positive when right-aligned and negative when left-aligned.
     */
    private void animateHalfHide() {
        if (!needStaySecondsEnd){
            return;
        }
        float translationX = iconImage.getWidth() / 2.5f;
        translationX = alignRight ? translationX : -translationX;

        if (floatViewWelt) {
            floatViewWelt = false;
            iconImage.setAlpha(1f);
            ViewCompat.animate(iconImage)
                    .translationX(0f)
                    .setDuration(200)
                    .start();

        } else if (!bannerManger.hasOpenBanner) {
            floatViewWelt = true;
            iconImage.setAlpha(0.8f);
            ViewCompat.animate(iconImage)
                    .translationX(translationX)
                    .setDuration(200)
                    .start();
        }
    }

    /**
     * Tracks a drag in raw screen coordinates. offSetX/offSetY hold the finger's distance from the
     * ACTION_DOWN point, and the view is placed at the base position plus that offset. A gesture
     * whose |dx| + |dy| stays under TOUCH_THRESHOLD counts as a click.
     */
    public class FloatingOnTouchListener implements OnTouchListener {
        private int currentX;
        private int currentY;
        private float initialTouchX;
        private float initialTouchY;
        private int offSetX;
        private int offSetY;
        /**
         * centerX/centerY are the view's top-left base position, not a center. They are first set
         * from the touch point, then advanced by each drag's offset and by the snap animation.
         */
        private int centerX;
        private int centerY;
        private static final float TOUCH_THRESHOLD = 20;
        /**
         * initOriginPosition runs once per listener. Later gestures rely on the base kept in
         * centerX/centerY.
         */
        private boolean hasInit = false;
        private boolean hasTriggerMove = false;

        public int getRealCenterX() {
            return (int) (getX() + halfOriginWidth);
        }

        public int getRealCenterY() {
            return (int) (getY() + halfOriginHeight);
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Other actions, including ACTION_CANCEL, return false and leave the drag state and
            // canAbleWelt as they are.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    canAbleWelt = false;
                    hasTriggerMove = false;
                    offSetX = 0;
                    offSetY = 0;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    initOriginPosition(event, v);

                    triggerDown();
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    canAbleWelt = true;
                    // Commits the finished drag into the base so the next drag starts where this
                    // one ended.
                    centerX += offSetX;
                    centerY += offSetY;
                    currentX = (int) v.getX();
                    currentY = (int) v.getY();
                    // Example: a release 12 px right and 5 px up sums to 17, below 20, so it is a
                    // click. Offsets of 15 and 10 sum to 25 and count as a drag.
                    boolean isClick = Math.abs(offSetX) + Math.abs(offSetY) < TOUCH_THRESHOLD;
                    offSetX = 0;
                    offSetY = 0;

                    if (isClick) {
                        v.performClick();
                    } else {
                        // A drag snaps to the right edge unless the listener handles it by
                        // returning true from onActionUp.
                        if (actionListener == null || !actionListener.onActionUp(event)) {
                            autoAttach();
                        }
                    }

                    // In V2 every release clears the hidden flag. isFastDoubleShake lets a new
                    // half-hide be scheduled at most once per 4 seconds.
                    if (floatViewV2){
                        floatViewWelt = false;
                        if (isFastDoubleShake(4*1000)){
                            floatScreen();
                        }
                    }

                    if (positionListener != null && hasTriggerMove) {
                        positionListener.onActionCoordinate(currentY, "moveUp");
                    }

                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    canAbleWelt = false;
                    offSetX = (int) (event.getRawX() - initialTouchX);
                    offSetY = (int) (event.getRawY() - initialTouchY);

                    if (actionListener != null) {
                        // onActionMove fires once per gesture, when the summed offset first
                        // reaches 20 px. hasTriggerMove is only set here, so it stays false when
                        // no actionListener is attached.
                        if (Math.abs(offSetX) + Math.abs(offSetY) >= TOUCH_THRESHOLD) {
                            if (!hasTriggerMove) {
                                hasTriggerMove = true;
                                actionListener.onActionMove(event);
                            }
                        }
                    }

                    if (floatViewV2) {
                        // In V2 the view follows the finger only after hasTriggerMove is set. It
                        // skips any event for which isMoveShake returns true: the first move after
                        // a gap of 1000 ms or more, and once per second during a long drag.
                        if (!isMoveShake() && hasTriggerMove) {
                            v.setX(centerX + offSetX);
                            v.setY(centerY + offSetY);
                        }
                    } else {
                        v.setX(centerX + offSetX);
                        v.setY(centerY + offSetY);
                    }

                    if (positionListener != null && hasTriggerMove) {
                        // Reports the Y the view is being placed at.
                        positionListener.onActionCoordinate((centerY + offSetY), "move");
                    }
                    return true;
                }

            }
            return false;
        }

        /**
         * In V2, after the stay period, a press on a half-hidden icon schedules a slide back into
         * view 100 ms later. isActionDownShake limits this to once per 4 seconds.
         */
        private void triggerDown() {
            if (floatViewV2) {
                if (!needStaySecondsEnd){
                    return;
                }

                if (floatViewWelt) {
                    if (isActionDownShake(4*1000)){
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If the finger was lifted within those 100 ms without dragging,
                                // ACTION_UP has already cleared floatViewWelt and the slide takes
                                // 200 ms. Otherwise the icon snaps back at once.
                                int duration = !floatViewWelt  && !hasTriggerMove ? 200 : 0;
                                iconImage.setAlpha(1f);
                                ViewCompat.animate(iconImage)
                                        .translationX(0f)
                                        .setDuration(duration)
                                        .start();
                            }
                        }, 100);
                    }
                }
            }
        }

        private void initOriginPosition(MotionEvent event, View view) {
            if (hasInit) {
                return;
            }
            hasInit = true;
            currentX = view.getLeft();
            currentY = view.getTop();
            // Treats the first touch as the middle of the icon, so subtracting half the 58 dp size
            // gives its left and top.
            centerX = (int) (event.getRawX() - halfOriginWidth);
            centerY = (int) (event.getRawY() - halfOriginHeight);
        }

        private void initCurrentPosition() {
            currentX = getLeft();
            currentY = getTop();
        }

        /**
         * Clamps the base Y between the thresholds, moving the view at once if it was clamped.
         * Then it animates X over 300 ms toward the right edge, keeping centerX equal to the
         * animated X. Example: a 1080 px screen, a 174 px wide view and an 18 px margin give stopX
         * 888.
         */
        private void autoAttach() {
            if (centerX < 0) {
                centerX = 0;
            }

            if (centerY < TOP_THRESHOLD) {
                centerY = TOP_THRESHOLD;
                setY(centerY);
            } else if (centerY > BOTTOM_THRESHOLD) {
                centerY = BOTTOM_THRESHOLD;
                setY(centerY);
            }

            int stopX = (screenWidth - getWidth() - floatViewMargin);
            alignRight = true;
            OfferDetailManager.AI_IS_ALIGN_RIGHT = alignRight;

            ValueAnimator animator = ValueAnimator.ofInt(currentX, stopX);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentX = (Integer) animation.getAnimatedValue();
                    centerX = currentX;
                    setX(currentX);
                }
            });
            animator.start();
        }

    }

    /**
     * Closes the banner and puts back the same default click handling that initView installs,
     * undoing the linkUrl listener set by expandBannerWithData.
     */
    public void closeBanner() {
        bannerManger.closeBanner();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatViewV2 && bannerManger.hasOpenBanner) {
                    bannerManger.closeAiTextfloat();
                } else {
                    floatViewClick("default", defaultUrl);
                }
            }
        });
    }


    /**
     * Does nothing when left-aligned or when config has no entry for type. Otherwise taps on both
     * the banner and the icon open linkUrl and are tracked under type. closeBanner runs after
     * showSeconds, for example 5 becomes 5000 ms, or after 3000 ms when showSeconds is absent.
     */
    public void expandBannerWithData(String type) {
        if (!alignRight){
            return;
        }
        JSONObject jsonObject = config.getJSONObject(type);
        if (jsonObject == null) {
            return;
        }
        String hintText = jsonObject.getString("hintText");
        String linkUrl = jsonObject.getString("linkUrl");
        Integer showSeconds = jsonObject.getInteger("showSeconds");
        utExpose(type);
        bannerManger.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                floatViewClick(type, linkUrl);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                floatViewClick(type, linkUrl);
            }
        });
        bannerManger.expandBannerWithText(ODFloatView.this,alignRight,hintText);
        Handler_.getInstance().postDelayed(() -> {
            closeBanner();
        }, showSeconds == null ? 3000 : showSeconds * 1000);
    }

    /**
     * Re-arms taps 3 seconds after a pop window or TelmeLia opens. A TelmeLia dismissal can re-arm
     * them sooner.
     */
    private void resetClickEnable() {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickEnable = true;
            }
        }, 3000);
    }

    /**
     * Does nothing when config lacks the key. "default" sends the entry exposure event and any
     * other key sends the hint exposure event, each with that entry's trackInfo.
     */
    private void utExpose(String customParams) {
        JSONObject jsonObject2 = config.getJSONObject(customParams);
        if (jsonObject2 != null) {
            TrackInfoDo trackInfo = jsonObject2.getObject("trackInfo", TrackInfoDo.class);
            String eventName = "default".equals(customParams) ? "od_ai_entry_expose" : "od_ai_hint_expose";
            ExposeHelper.exposeComponentImmediately(eventName, trackInfo);
        }
    }

    /**
     * Every key is reported under the same clickName; only the trackInfo differs per key.
     */
    private void utClick(String customParams) {
        JSONObject jsonObject2 = config.getJSONObject(customParams);
        if (jsonObject2 != null) {
            TrackInfoDo trackInfo = jsonObject2.getObject("trackInfo", TrackInfoDo.class);
            ClickHelper.clickComponent(clickName, trackInfo);
        }
    }


    private long lastClickTime = 0;

    /**
     * Returns true and records the time when fastTime ms or more have passed since the last
     * accepted call, or when the difference is zero or negative. Calls inside the window return
     * false and leave the timestamp unchanged. Example with 4000: accepted at 1000 ms, rejected at
     * 3000 ms, accepted at 5500 ms.
     */
    public boolean isFastDoubleShake(int fastTime) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < fastTime) {
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    private long lastActionDownTime = 0;

    /**
     * Works like isFastDoubleShake but keeps its own timestamp, so the press throttle and the
     * release throttle do not interfere.
     */
    public boolean isActionDownShake(int fastTime) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastActionDownTime;
        if (0 < timeD && timeD < fastTime) {
            return false;
        }
        lastActionDownTime = currentTime;
        return true;
    }

    private long moveTime = 0;

    // Returns true at most once per second
    public boolean isMoveShake() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - moveTime;
        // Unlike the other two throttles, a zero or negative difference also returns false here.
        if (timeD < 1000) {
            return false;
        }
        moveTime = currentTime;
        return true;
    }

}
