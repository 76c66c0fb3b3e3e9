/*
 * Shows a floating entry icon that the user can drag, that snaps to the right screen edge on
 * release, and that opens a chat page, pop-up page or floating panel when tapped. The public
 * config JSON drives it: setFlotDataV2 reads its "dynamicEntrance" entry, resizes and loads the
 * icon, collects hint entries, and schedules a delayed step that either shows hints through the
 * banner manager or slides the icon partly off the edge. The inner TouchListener turns short
 * gestures into clicks and longer ones into drags. It shares flags such as canAbleWelt,
 * floatViewWelt and needStaySecondsEnd with the timed callbacks posted on the shared handler.
 */
package com.alibaba.wireless.melvitro.entry;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.PopWindowInterceptor;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.telmelia.core.IFloatLifeCallBack;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.melvitro.home.AiInOneActivity;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;

import app.nav2.NavRouter;
import service.ServiceLocator;

public class EntryFloatView extends FrameLayout {
    /**
     * Upper limit for the view's Y after a drag: status bar height plus 48dp; resetAnimate clamps
     * to it.
     */
    private final int TOP_THRESHOLD = DensityUtil2.getStatusBarHeight() + DensityUtil2.dp2px(48.0f);
    /**
     * Lower limit for the view's Y after a drag: screen height minus 61dp.
     */
    private final int BOTTOM_THRESHOLD = DensityUtil2.getScreenHeight() - DensityUtil2.dp2px(61.0f);
    ViewGroup parent;
    /**
     * Starts from BannerFlags.enabled; resetAnimate sets both this field and the flag to true
     * after every drag.
     */
    private boolean alignRight = BannerFlags.enabled;
    private Context context;
    AlibabaBitmapImageView iconImage;
    private String iconUrl = "https://images.example/icons/entry-icon-116.png";
    /**
     * Half of a 58dp icon; converts a touch point into the view's top-left and back into its
     * center.
     */
    private final int halfOriginWidth = DensityUtil2.dp2px(58.0f) / 2;
    private final int halfOriginHeight = DensityUtil2.dp2px(58.0f) / 2;
    private final int screenWidth = DensityUtil2.getScreenWidth();
    /**
     * Gap left at the right edge by resetAnimate; becomes 0 once setFlotDataV2 finds a
     * dynamicEntrance entry.
     */
    private int floatViewMargin = DensityUtil2.dp2px(6.0f);
    private TouchListener touchListener;
    private EntryFloatBannerManger bannerManger;
    public String defaultUrl = "";
    /**
     * Keyed by business key for expandBannerWithData and by "dynamicEntrance" for setFlotDataV2.
     */
    public JSONObject config = new JSONObject();
    /**
     * Raw X of the last ACTION_DOWN, passed to the banner so it can tell which part of the hint
     * was tapped.
     */
    private float touchX;
    /**
     * Cleared after an open and set again 3 seconds later or when the floating panel is dismissed.
     */
    private boolean clickEnable = true;
    /**
     * Static, so the 500ms double-open guard applies across every instance of this view.
     */
    private static long lastTimeStamp;
    /**
     * True between the panel's onShowed and onDismissed callbacks; consumeBackPress relies on it.
     */
    private boolean telmeLiaShow = false;
    private String clickName = "od_ai_entry_click";
    private TelmeLia telmeLia;
    /**
     * True while the icon is slid partly past the edge and shown at 80% alpha.
     */
    boolean floatViewWelt = false;
    /**
     * Set once setFlotDataV2 finds dynamicEntrance; turns on docking, hint banners and the
     * throttled drag path.
     */
    private boolean floatViewV2 = false;
    /**
     * False while a finger is down, so a pending dock timer firing mid-gesture does nothing.
     */
    private boolean canAbleWelt = true;
    private String scene;
    /**
     * Delays in milliseconds; setFlotDataV2 overrides them from config values given in seconds.
     */
    private int showHintTextNeedStaySeconds = 10 * 1000;
    private int weltNeedStaySeconds = 3 * 1000;
    private int showTipsSeconds = 3 * 1000;
    /**
     * Set on detach so the pending hint callback from setFlotDataV2 returns without touching the
     * view.
     */
    private boolean detachedWindow;
    /**
     * Becomes true only when the first delayed step in setFlotDataV2 runs; animateHalfHide is a
     * no-op until then.
     */
    private boolean needStaySecondsEnd;
    private IActionListener actionListener;
    private onAiMovePositionListener positionListener;
    private String shouldPopupIfWelt;

    /**
     * Timestamps for the three throttles below.
     */
    private long lastClickTime = 0;
    private long lastActionDownTime = 0;
    private long moveTime = 0;

    /**
     * onActionMove fires once per gesture when the drag threshold is crossed; onActionUp returning
     * true suppresses the snap-to-edge animation.
     */
    public interface IActionListener {
        void onActionMove(MotionEvent event);

        boolean onActionUp(MotionEvent event);
    }

    /**
     * Receives the view's top Y while dragging ("move") and after release ("moveUp").
     */
    public interface onAiMovePositionListener {
        void onActionCoordinate(float coordinate, String actionType);
    }

    /**
     * Returns true and records the time unless the previous accepted call was less than timeLimit
     * ago; a zero or negative gap also counts as accepted. Example with 2000: last 1000, now 2500
     * gives 1500 and false; now 3500 gives true.
     */
    public boolean isFastDoubleShake(int timeLimit) {
        long nowTime = System.currentTimeMillis();

        if (0 < nowTime - lastClickTime && nowTime - lastClickTime < timeLimit) {
            return false;
        }

        lastClickTime = nowTime;
        return true;
    }

    /**
     * Same rule as isFastDoubleShake with its own timestamp, used to throttle taps on the docked
     * icon.
     */
    public boolean isActionDownShake(int timeLimit) {
        long nowTime = System.currentTimeMillis();

        if (0 < nowTime - lastActionDownTime && nowTime - lastActionDownTime < timeLimit) {
            return false;
        }

        lastActionDownTime = nowTime;
        return true;
    }

    /**
     * Returns true at most once per second. A call in the same millisecond as the last accepted
     * one returns false, because there is no lower bound on the gap.
     */
    public boolean isMoveShake() {
        long nowTime = System.currentTimeMillis();

        if (nowTime - moveTime < 1000) {
            return false;
        }

        moveTime = nowTime;
        return true;
    }

    /**
     * Both constructors keep the context and build the child icon and listeners.
     */
    public EntryFloatView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EntryFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Slides the icon partly past the screen edge, or back when it is already docked there.
     */
    private void animateHalfHide() {
        // Docking happens only after the first stay delay and never in the "cart" scene.
        if (needStaySecondsEnd && !TextUtils.equals("cart", scene)) {
            // Offset is 40% of the icon width, e.g. 190px gives 76px. It is negated on the left
            // edge so the icon leaves through that side.
            float movePosition = iconImage.getWidth() / 2.5f;
            if (!alignRight) {
                movePosition = -movePosition;
            }
            // Toggles: a docked icon slides back fully opaque, while an undocked one docks only
            // when no banner is showing.
            if (floatViewWelt) {
                floatViewWelt = false;
                iconImage.setAlpha(1f);
                ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(iconImage)
                        .translationX(0)
                        .setDuration(200);
                viewPropertyAnimatorCompat.start();
            } else if (!bannerManger.bannerShowing) {
                floatViewWelt = true;
                iconImage.setAlpha(0.8f);
                ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(iconImage)
                        .translationX(movePosition)
                        .setDuration(200);
                viewPropertyAnimatorCompat.start();
            }
        }
    }

    /**
     * Each posted run checks the flags when it fires, not when it was posted, so a drag or an
     * earlier dock in between cancels its effect.
     */
    private void floatScreen() {
        Handler_.getHandler().postDelayed(new Runnable() {
            public final void run() {
                if (canAbleWelt && !floatViewWelt) {
                    animateHalfHide();
                }
            }
        }, weltNeedStaySeconds);
    }

    private void floatViewClick(String targetKey, String url) {

        // In V2 mode a docked icon ignores taps without a banner; ACTION_DOWN handles that case
        // through floatWindowClick instead.
        if (floatViewV2 && floatViewWelt && !bannerManger.bannerShowing)
            return;

        openMelviTroChatView(targetKey, url);

    }

    private void initBanner() {
        // Created once and reused; onDestroy and onDetachedFromWindow release it.
        if (bannerManger == null) {
            bannerManger = new EntryFloatBannerManger(getContext());
        }
    }

    private void initView() {
        parent = ((ViewGroup) getParent());

        // The icon fills this frame, so the frame's size and position are the icon's.
        iconImage = new AlibabaBitmapImageView(getContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        iconImage.setLayoutParams(layoutParams);
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(iconImage);

        initBanner();

        touchListener = new TouchListener();

        setOnTouchListener(touchListener);

        // While a V2 hint banner is up, a tap goes to the banner with the touch X; otherwise it
        // opens the default URL.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatViewV2 && bannerManger.bannerShowing) {
                    bannerManger.handleHintTap(touchX);
                } else {
                    floatViewClick("default", defaultUrl);
                }
            }
        });
    }

    /**
     * Picks a route by URL: the chat page prefix goes through the router, a pop-window host opens
     * a pop page, and anything else opens a floating panel. The last two cast the context to
     * Activity.
     */
    private void openMelviTroChatView(String targetKey, String url) {

        if (clickEnable) {

            // Example: last open at 10000, tap at 10400 gives 400 ≤ 500, so it is dropped and the
            // stamp moves to 10400. Steady rapid taps therefore keep being dropped.
            if (System.currentTimeMillis() - lastTimeStamp <= 500) {
                lastTimeStamp = System.currentTimeMillis();
                return;
            } else {
                lastTimeStamp = System.currentTimeMillis();
            }

            Uri uri = Uri.parse(url);

            if (url.startsWith("https://chat.example/index.html")) {
                // Returns before clickEnable is cleared, so router navigation gets no 3-second
                // lockout.
                NavRouter.create(context).navigate(uri);
                return;
            } else if (PopWindowInterceptor.Window.POP_WINDOW.isMatchHost(uri)) {
                new PopPageWindow.WindowBuilder((Activity) getContext(), url)
                        .create()
                        .start();
            } else {
                telmeLia = new TelmeLia.Builder((Activity) getContext(), url).build();
                // Disables this view while the panel is shown and re-enables it and clicks when it
                // is dismissed.
                IFloatLifeCallBack callBack = new IFloatLifeCallBack() {
                    @Override
                    public void onDismissed() {
                        clickEnable = true;
                        telmeLiaShow = false;
                        setEnabled(true);

                    }

                    @Override
                    public void onShowed(ViewGroup floatContainer) {
                        telmeLiaShow = true;
                        setEnabled(false);
                    }

                    @Override
                    public void onAttached(ViewGroup floatContainer) {

                    }

                    @Override
                    public void onDetached(ViewGroup floatContainer) {

                    }
                };
                telmeLia.getContainer().addContainerLifeCallBack(callBack);
                telmeLia.start();
            }

            // Blocks further opens until resetClickEnable fires or the panel is dismissed.
            clickEnable = false;
            resetClickEnable();
        }

    }

    private void resetClickEnable() {
        // Allow clicks again after 3 seconds
        Handler_.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickEnable = true;
            }
        }, 3000);
    }

    /**
     * true grows the icon from 20% scale while fading in over 500ms; false only fades alpha out
     * over 200ms.
     */
    private void setAiIconAlpha(boolean value) {
        if (value) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iconImage, "scaleX", 0.2f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iconImage, "scaleY", 0.2f, 1f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(iconImage, "alpha", 0f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            animatorSet.setDuration(500);
            animatorSet.start();
        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (float) animator.getAnimatedValue();
                    iconImage.setAlpha(alpha);
                }
            });
            animator.setDuration(200);
            animator.start();
        }
    }

    private void showFloatHintText(List<FloatHintTextList> hintList) {
        // The icon is hidden while hints show; the listener brings it back and starts the dock
        // timer.
        setAiIconAlpha(false);
        bannerManger.showHintList(this, hintList, showTipsSeconds, scene, new EntryFloatBannerManger.OnShowAiIconListener() {
            @Override
            public void onShowAiIcon() {
                setAiIconAlpha(true);
                floatScreen();
            }
        });
    }

    /**
     * Dismisses the banner and restores the default click target that expandBannerWithData
     * replaced.
     */
    public void closeBanner() {
        bannerManger.dismiss(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                floatViewClick("default", defaultUrl);
            }
        });
    }

    public void closeBannerNow() {
        // Same dismissal as closeBanner with the true flag, and without resetting the click
        // listener.
        bannerManger.dismiss(true);
    }

    private void onBannerCloseClick() {
        closeBanner();
    }


    /**
     * @return true if an open float cell consumed the back press
     */
    public boolean consumeBackPress() {
        // Lets the open panel decide whether to dismiss or guide instead of the back press
        // reaching the screen.
        if (telmeLiaShow && telmeLia != null) {
            telmeLia.dismissOrGuide();
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param bizKey key of the banner entry in {@link #config}
     */
    public void expandBannerWithData(String bizKey) {
        // Banners are only expanded when the icon sits on the right edge.
        if (!alignRight) {
            return;
        }

        JSONObject obj = config.getJSONObject(bizKey);

        if (obj == null) {
            return;
        }

        JSONArray styleHintTexts = obj.getJSONArray("styleHintText");
        SpannableStringBuilder style = new SpannableStringBuilder();

        if (styleHintTexts != null) {
            // Segments are appended in order, each with its own color span, e.g. "Hi" then "there"
            // gives spans 0–2 and 2–7. Color defaults to "#111111" and text to empty;
            // Color.parseColor throws on an unparsable color.
            for (int i = 0; i < styleHintTexts.size(); i++) {
                JSONObject styleObj = styleHintTexts.getJSONObject(i);
                String colorStr = styleObj.containsKey("color") ? (String) styleObj.get("color") : "#111111";
                String text = styleObj.containsKey("text") ? (String) styleObj.get("text") : "";
                int color = Color.parseColor(colorStr);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                int start = style.length();
                style.append(text);
                style.setSpan(span, start, start + text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        String hintText = obj.getString("hintText");
        String linkUrl = obj.getString("linkUrl");
        // Given in seconds: 5 gives a 5000ms display, and null gives 3000ms.
        Integer showSeconds = obj.getInteger("showSeconds");
        // The banner and the icon both open this key's link until closeBanner restores the
        // default.
        bannerManger.setHintClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                floatViewClick(bizKey, linkUrl);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                floatViewClick(bizKey, linkUrl);
            }
        });
        bannerManger.showWithText(this, alignRight, hintText, style);
        // Auto-closes after the display time and puts the default click target back.
        Handler_.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onBannerCloseClick();
            }
        }, showSeconds == null ? 3000 : showSeconds * 1000);
    }

    public void onDestroy() {
        // Null-checked here, while onDetachedFromWindow relies on initView having created the
        // manager.
        if (bannerManger != null) {
            bannerManger.onDestroy();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Marks the view so the delayed hint step in setFlotDataV2 skips its work.
        detachedWindow = true;
        bannerManger.onDestroy();
    }

    public void setActionUpListener(IActionListener listener) {
        actionListener = listener;
    }

    public void setActionCoordinateListener(onAiMovePositionListener listener) {
        positionListener = listener;
    }

    public void setAiIcon() {
        // Loads whatever iconUrl currently holds, the built-in one unless setFlotDataV2 replaced
        // it.
        ImageService iamgeService = ServiceLocator.get(ImageService.class);
        iamgeService.bindImage(iconImage, iconUrl);
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setClickName(String clickName) {
        this.clickName = clickName;
    }

    public void setFlotDataV2() {
        shouldPopupIfWelt = OrangeConfig.getInstance().getConfig("ai_entrance_config", "shouldPopupIfWelt", "false");
        JSONObject floatContent = config.getJSONObject("dynamicEntrance");

        // Without dynamicEntrance only the default icon is loaded and V1 behavior stays.
        if (floatContent == null) {
            ImageService iamgeService = ServiceLocator.get(ImageService.class);
            iamgeService.bindImage(iconImage, iconUrl);
            return;
        }

        floatViewV2 = true;
        detachedWindow = false;

        // Config values are seconds, e.g. 4 becomes 4000ms.
        if (floatContent.containsKey("weltNeedStaySeconds")) {
            weltNeedStaySeconds = ((Integer) floatContent.get("weltNeedStaySeconds")) * 1000;
        }
        if (floatContent.containsKey("showHintTextNeedStaySeconds")) {
            showHintTextNeedStaySeconds = ((Integer) floatContent.get("showHintTextNeedStaySeconds")) * 1000;
        }
        if (floatContent.containsKey("showSeconds")) {
            showTipsSeconds = ((Integer) floatContent.get("showSeconds")) * 1000;
        }

        // Always true here, since floatViewV2 was just set.
        if (floatViewV2) {
            floatViewMargin = DensityUtil2.dp2px(0.0f);
            iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = iconImage.getLayoutParams();
            // V2 uses a 76dp square icon flush against the edge.
            layoutParams.width = DensityUtil2.dp2px(76.0f);
            layoutParams.height = DensityUtil2.dp2px(76.0f);
            iconUrl = (String) floatContent.get("aiIconImg");

            // Falls back to a built-in animated icon when no image is configured.
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = "https://images.example/icons/entry-icon-304.apng";
            }

            JSONArray clickInfo;
            List<FloatHintTextList> hintList = new ArrayList<>();
            if (floatContent.containsKey("hintTextList")) {
                clickInfo = floatContent.getJSONArray("hintTextList");
            } else {
                clickInfo = null;
            }

            if (clickInfo != null) {
                // The first "redirectPage" entry that passes the other checks navigates and ends
                // the loop. Earlier entries stay in hintList and later ones are skipped.
                for (int i = 0; i < clickInfo.size(); i++) {
                    FloatHintTextList data = clickInfo.getJSONObject(i).toJavaObject(FloatHintTextList.class);

                    // A "redirectPage" entry opens its page directly instead of showing a hint
                    if ("redirectPage".equals(data.getShowType()) && !TextUtils.isEmpty(data.getLinkUrl()) && !(com.taobao.application.common.a_2.f() instanceof AiInOneActivity) && !EntryFloatHelper.INSTANCE.isEnabled()) {
                        Navn.from().to(Uri.parse(data.getLinkUrl()));
                        break;
                    } else {
                        hintList.add(data);
                    }
                }
            } else {
                // Without a list, a single hint is built from top-level hintText, linkUrl and
                // trackInfo, and only when hintText is present.
                try {
                    // Single hint given directly on the entrance config
                    if (floatContent.containsKey("hintText")) {
                        FloatHintTextList hintData = new FloatHintTextList();

                        String hintText = floatContent.getString("hintText");
                        if (!TextUtils.isEmpty(hintText)) {
                            hintData.setHintText(hintText);
                        }
                        if (floatContent.containsKey("linkUrl")) {
                            String linkUrl = floatContent.getString("linkUrl");
                            if (!TextUtils.isEmpty(linkUrl)) {
                                hintData.setLinkUrl(linkUrl);
                            }
                        }

                        if (floatContent.containsKey("trackInfo")) {
                            JSONObject object = floatContent.getJSONObject("trackInfo");
                            if (object != null) {
                                TrackInfoDo trackInfoDo = object.toJavaObject(TrackInfoDo.class);
                                if (trackInfoDo != null) {
                                    hintData.setTrackInfo(trackInfoDo);
                                }
                            }
                        }
                        hintList.add(hintData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs once after the stay delay unless banners are suppressed or the view was
            // detached. Right-aligned hints go to the banner, while left alignment or an empty
            // list docks the icon.
            Handler_.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BannerFlags.suppressed || detachedWindow) {
                        return;
                    }

                    needStaySecondsEnd = true;

                    if (hintList.size() > 0) {
                        if (alignRight) {
                            showFloatHintText(hintList);
                        } else {
                            animateHalfHide();
                        }
                    } else if (canAbleWelt && !floatViewWelt) {
                        animateHalfHide();
                    }
                }
            }, showHintTextNeedStaySeconds);
        }
        // Loads the image after the size change so it is not auto-sized.
        iconImage.setSkipAutoSize(true);
        iconImage.setImageUrl(iconUrl);
    }

    /**
     * Center values are the view's X/Y plus half of the 58dp size.
     */
    public float getCenterX() {
        return touchListener.getCenterX2();
    }

    public float getCenterY() {
        return touchListener.getCenterY2();
    }

    /**
     * startX/startY hold the view's top-left at gesture start, and deltaX/deltaY hold finger
     * movement since ACTION_DOWN.
     */
    public final class TouchListener implements OnTouchListener {
        public final EntryFloatView view = EntryFloatView.this;
        public int startX;
        public int startY;
        public float downRawX;
        public float downRawY;
        public int deltaX;
        public int deltaY;
        public int originLeft;
        public int originTop;

        public boolean initialized = false;

        public boolean moved = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                // Returning true keeps MOVE and UP events coming to this listener.
                case MotionEvent.ACTION_DOWN: {
                    canAbleWelt = false;
                    moved = false;

                    touchX = event.getRawX();

                    downRawX = event.getRawX();
                    downRawY = event.getRawY();

                    // Seeds start positions only on the first touch ever.
                    initialize(event, view);
                    // A down on a docked V2 icon is treated as a tap right away.
                    if (floatViewV2 && needStaySecondsEnd && floatViewWelt) {
                        floatWindowClick();
                    }
                    return true;
                }

                case MotionEvent.ACTION_MOVE: {
                    canAbleWelt = false;

                    // Deltas are measured from the down point in raw screen coordinates.
                    deltaX = (int) (event.getRawX() - downRawX);
                    deltaY = (int) (event.getRawY() - downRawY);

                    if (actionListener != null) {
                        // Counts as a drag once the finger has moved at least 20px
                        if (Math.abs(deltaX) + Math.abs(deltaY) >= 20.0f && !moved) {
                            moved = true;
                            actionListener.onActionMove(event);
                        }
                    }

                    if (floatViewV2) {
                        // In V2 the view follows the finger only after the drag threshold is
                        // crossed and while isMoveShake returns false.
                        if (!isMoveShake() && moved){
                            view.setX(startX + deltaX);
                            view.setY(startY + deltaY);
                        }
                    } else {
                        view.setX(startX + deltaX);
                        view.setY(startY + deltaY);
                    }

                    if (positionListener != null && moved) {
                        // Reports the top Y the view would have at this finger position.
                        positionListener.onActionCoordinate((float) startY + (float) deltaY, "move");
                    }

                    return true;
                }

                case MotionEvent.ACTION_UP: {
                    canAbleWelt = true;
                    // Commits the gesture into the start position; originLeft becomes the X the
                    // snap animation starts from.
                    startX += deltaX;
                    startY += deltaY;

                    originLeft = (int) view.getX();
                    originTop = (int) view.getY();

                    // Example: deltas 8 and -9 give 17 < 20, so the release counts as a tap.
                    boolean finalMoved = Math.abs(deltaX) + Math.abs(deltaY) >= 20.0f;
                    deltaX = 0;
                    deltaY = 0;

                    if (!finalMoved) {
                        view.performClick();
                    } else if (actionListener == null || !actionListener.onActionUp(event)) {
                        resetAnimate();
                    }
                    if (floatViewV2) {
                        // Clears the docked flag and starts a new dock timer at most once per 2
                        // seconds.
                        floatViewWelt = false;
                        if (isFastDoubleShake(2000)) {
                            floatScreen();
                        }
                    }
                    if (positionListener != null && moved) {
                        positionListener.onActionCoordinate((float) originTop, "moveUp");
                    }
                    return true;
                }
            }

            return false;
        }

        private void initialize(MotionEvent event, View view) {
            // Assumes the finger is on the icon center, e.g. rawX 500 with half width 87 gives
            // startX 413.
            if (!initialized) {
                initialized = true;

                originLeft = view.getLeft();
                originTop = view.getTop();
                startX = (int) (event.getRawX() - halfOriginWidth);
                startY = (int) (event.getRawY() - halfOriginHeight);
            }
        }

        /**
         * Keeps the view within the vertical bounds and animates it to the right screen edge.
         */
        private void resetAnimate() {
            // X is clamped at 0 and Y into [TOP_THRESHOLD, BOTTOM_THRESHOLD]. Y is applied at
            // once, while X is animated below.
            if (startX < 0) {
                startX = 0;
            }
            if (startY < TOP_THRESHOLD) {
                startY = TOP_THRESHOLD;
                setY(startY);
            } else if (startY > BOTTOM_THRESHOLD) {
                startY = BOTTOM_THRESHOLD;
                setY(startY);
            }
            int endX;

            // Example: screen 1080, width 228, margin 18 gives endX 834.
            endX = screenWidth - getWidth() - floatViewMargin;

            // Sets the shared flag and this view's alignment to right together, so later banners
            // align right.
            alignRight = BannerFlags.enabled = true;

            // Animates from the release X to the right edge over 300ms.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(originLeft, endX);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new PositionUpdateListener(this));
            valueAnimator.start();
        }

        public void floatWindowMove() {
            // Posts the snap instead of running it inline, so it runs after the current message.
            Handler_.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    resetAnimate();
                }
            });
        }

        private void floatWindowClick() {
            // At most one tap per 2 seconds schedules the show runnable 100ms later.
            if (isActionDownShake(2000)) {
                Handler_.getHandler().postDelayed(new ShowFloatViewRunnable(this), 100);
            }
        }

        public final int getCenterX2() {
            return (int) (EntryFloatView.this.getX() + halfOriginWidth);
        }

        public final int getCenterY2() {
            return (int) (EntryFloatView.this.getY() + halfOriginHeight);
        }
    }

}
