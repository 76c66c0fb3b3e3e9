/*
 * Shows a floating hint banner, built from an inflated layout, next to a target view and animates
 * it open and closed. Callers first set the hint data, stay time, link and tracking info, then
 * call setHintfloatV2, which sizes the views and calls expandBanner. Expanding wraps mHost in a
 * new rounded container inside the target's parent, scales and fades it in, then shows the shadow
 * and widens the text. A delayed close, or a second expand call, shrinks mHost and then resets it
 * and notifies the listener. bannerGeneration is shared by all delayed callbacks, so timers and
 * shrink animations left over from an earlier round do nothing.
 */
package com.alibaba.wireless.orderlist.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bottombar.view.RoundFrameLayout;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.orderlist.track.MelvitroTrackUtil;
import com.alibaba.wireless.orderlist.utils.OrderCompareViewUtil;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

/**
 * 展示合单气泡的view 类
 */
public class OrderCompareFloatBannerManger {
    private Context context;
    private static transient ISurgeon $surgeonFlag;
    private TextView hintView;
    /**
     * Only the first element is read, in expandTextAnimation. Its entries replace hintStr and
     * linkUrl each time the text animates in.
     */
    private JSONArray hintList;
    private String hintStr;
    private LinearLayout textContainer;
    private LinearLayout tipsContent;
    private RoundFrameLayout frame;
    private ConstraintLayout mHost;
    private ConstraintLayout centerArea;
    private ImageView shadow;
    private TrackInfoDo trackInfoDo;
    private RelativeLayout relFixRight;
    private ImageView bannerBackground;
    private AlibabaImageView imageTipsIcon;
    private String linkUrl;
    private boolean showText;
    /**
     * Seconds. It is multiplied by 1000 when the auto-close timer is posted.
     */
    private int staytime;
    /**
     * Set on the first expansion and never cleared, so the null check in closeBanner only blocks
     * closing before any expansion has happened.
     */
    private View currentContainer;
    private RoundFrameLayout bannerContainer;
    private OnShowOrderAiIconListener aiIconListener;
    private final int MAX_PROGRESS = 100;
    /**
     * Corner radius passed to setRadius on both the inflated frame and each new banner container.
     */
    private final int radius = 22;
    /**
     * Used in dp to pull the banner's top margin up relative to the target view's y position.
     */
    private final int bannerMargin = 17;
    private boolean alignRight;
    /**
     * True from the start of an expansion until closeBanner begins shrinking. expandBanner uses it
     * as a toggle.
     */
    private boolean hasOpenBanner = false;
    /**
     * Incremented on each expansion. Delayed runnables and animators capture its value and act
     * only if it still matches, so callbacks from an older round are ignored.
     */
    private int bannerGeneration = 0;
    /**
     * Bound once into the banner background image in initView.
     */
    private final String bannerBackgroundUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01eyAWjm1bJrQbY1fhT_!!6000000003445-2-tps-1216-144.png";
    private final String containerShadow = "https://gw.alicdn.com/imgextra/i4/O1CN01Z04NYM1rUQM0bxeqV_!!6000000005634-2-tps-480-148.png";
    /**
     * Inflates the layout at once, so getView returns a non-null root right after construction.
     */
    public OrderCompareFloatBannerManger(Context context) {
        this.context = context;
        initView();
    }

    // 初始化view
    private void initView() {
        // When InstrumentAPI.support returns true for this method's key, the arguments go to
        // surgeon$dispatch and the body below is skipped. The same guard begins every method and
        // listener callback here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Inflated without a parent, so the root has no layout params until it is added somewhere.
        // expandFromDirection checks for that case.
        mHost = (ConstraintLayout)LayoutInflater.from(context).inflate(R.layout.order_compare_float_banner, null);
        hintView = mHost.findViewById(R.id.hint_text);
        relFixRight = mHost.findViewById(R.id.rel_fix_right);
        centerArea = mHost.findViewById(R.id.center_area);
        textContainer = mHost.findViewById(R.id.text_container);
        imageTipsIcon = mHost.findViewById(R.id.imageTipsIcon);
        tipsContent = mHost.findViewById(R.id.lin_tips_content);
        bannerBackground = mHost.findViewById(R.id.banner_back_image);
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(bannerBackground, bannerBackgroundUrl);
        //添加圆角
        frame = mHost.findViewById(R.id.round_frameLayout);
        frame.setRadius(radius);
        shadow = mHost.findViewById(R.id.shadow);
        // linkUrl is read at click time, so it reflects any value that expandTextAnimation copied
        // from hintList.
        mHost.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // A null or empty link makes the click do nothing, with no tracking event.
                if (!TextUtils.isEmpty(linkUrl)) {
                    utHintClick();
                    Nav.from(context).to(Uri.parse(linkUrl));
                }
            }
        });
    }

    // 点击文本 相应跳转的ut
    private void utHintClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Sends a click event under the "tips" area name with whatever trackInfoDo was last set by
        // setHineTvTrackInfo.
        MelvitroTrackUtil.melvitroClickData("tips", "orderlist_ai_hint_click", trackInfoDo);
    }
    // 返回view
    public View getView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // expandFromDirection detaches this root from any parent it has and reparents it into the
        // banner container, so a parent the caller attached it to loses it.
        return mHost;
    }
    // 设置提示文案列表
    public void setHintList(JSONArray hintList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, hintList});
            return;
        }
        // Only the reference is stored. It is read when the text animation runs, so a new list set
        // before then applies to that expansion.
        this.hintList = hintList;
    }

    public void setHintTextStr(String hintStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, hintStr});
            return;
        }
        // Used as the displayed text only when hintList is null or empty and has no styled
        // segments. Otherwise expandTextAnimation overwrites it.
        this.hintStr = hintStr;
    }

    // 设置展示文案的时间
    public void setshowStayTime(int staytime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, staytime});
            return;
        }
        // For example, 5 schedules the close 5000 ms after expansion starts. With 0, the close is
        // posted right behind the expand runnable, so it runs as soon as the expansion is set up.
        this.staytime = staytime;
    }

    // 设置文案的跳转地址
    public void setHintLinkUrl(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, linkUrl});
            return;
        }
        this.linkUrl = linkUrl;
    }

    public boolean getHasOpen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Reports the toggle state that expandBanner uses. It becomes false as soon as the shrink
        // starts, not when the reset finishes.
        return hasOpenBanner;
    }

    public void setHineTvTrackInfo(TrackInfoDo recTissTrackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, recTissTrackInfo});
            return;
        }
        // Stored and used only when a click is reported through utHintClick.
        this.trackInfoDo = recTissTrackInfo;
    }

    /**
     * 设置view
     * @param alignRight 是否靠右显示
     */
    public void setHintfloatV2(View targetView, boolean alignRight, OnShowOrderAiIconListener listener) {
        // Sizing comes before expandBanner, so the heights and padding are already in place when
        // the scale-in starts.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, targetView, alignRight, listener});
            return;
        }
        aiIconListener = listener;
        this.alignRight = alignRight;
        // Both the rounded frame and the center area are fixed to 36dp tall.
        frame.getLayoutParams().height = DisplayUtil.dipToPixel(36f);
        centerArea.getLayoutParams().height = DisplayUtil.dipToPixel(36f);
        // Right-aligned banners get 34dp of right padding instead of 10dp, keeping text clear of
        // the right-side section that is shown after expanding.
        int rightPadding = alignRight ? DisplayUtil.dipToPixel(34f): DisplayUtil.dipToPixel(10f);
        textContainer.setPadding(DisplayUtil.dipToPixel(6f), 0, rightPadding, 0);
        // expandBanner returns at once when alignRight is false, so in that case this call only
        // applies the sizes and stores the listener.
        expandBanner(targetView, this.alignRight);
    }

    // 展开气泡
    public void expandBanner(View targetView, boolean alignRight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, targetView, alignRight});
            return;
        }
        // Only right-aligned banners expand. The left case returns without touching hasOpenBanner
        // or the generation.
        if (!alignRight) {
            return; // 右侧局中需要放大的效果
        }
        // Acts as a toggle: calling this while the banner is open closes it instead of expanding
        // again.
        if (hasOpenBanner) {
            closeBanner();
            return;
        }
        hasOpenBanner = true;
        // Bumping the generation invalidates the close timer and any shrink animation from the
        // previous round. The captured value is compared when this round's timer fires.
        final int generation = ++bannerGeneration;
        // Posted rather than run inline, so the target's position and parent are read when the
        // handler processes the message.
        Handler_.getInstance().post(() -> expandFromDirection(targetView, alignRight));

        // 定时关闭面板
        Handler_.getInstance().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // If another expansion started after this timer was posted, the generation differs
                // and this stale timer does nothing.
                if (generation == bannerGeneration) {
                    closeBanner();
                }
            }
        }, staytime * 1000);
    }

    // 放大的动画
    private void expandFromDirection(View targetView, boolean alignRight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, targetView, alignRight});
            return;
        }
        // Detaches mHost from the previous round's container before it is added to a new one.
        OrderCompareViewUtil.removeFromParent(mHost);
        // 收起动画会把宽度降到 0，重新展开前恢复为自适应宽度
        if (mHost.getLayoutParams() != null) {
            mHost.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The alignment rules below are RelativeLayout rules and only take effect when this parent
        // is a RelativeLayout.
        ViewGroup parent = (ViewGroup)targetView.getParent();
        int centerX = (targetView.getWidth()) / 2;
        // Despite its name, this is the target view's y position (top edge plus translation), used
        // as the base for the top margin.
        int centerY = (int)targetView.getY();
        // The container is 76dp tall and wraps its content in width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            DisplayUtil.dipToPixel(76));
        // A new container is created for every expansion. rotateCloseImage captures the current
        // one so that a stale close removes the right instance.
        bannerContainer = new RoundFrameLayout(context);
        bannerContainer.setRadius(radius);
        currentContainer = bannerContainer;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The banner is inserted just before the first OrderCompareFloatView child, so it draws
        // beneath that view. With no such child it goes before the last child. In an empty parent
        // the index is -1, which addView treats as appending.
        int index = parent.getChildCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof OrderCompareFloatView) {
                index = i;
                break;
            }
        }
        if (alignRight) {
            int rightMargin = DisplayUtil.dipToPixel(0);
            // The result is y minus 17dp plus 10dp, so 7dp above the target's y. For example, with
            // y = 300 px and dipToPixel returning 3 px per dp, 300 - 51 + 30 = 279 px.
            int topMargin = centerY - DisplayUtil.dipToPixel(bannerMargin) + DisplayUtil.dipToPixel(10);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, topMargin, rightMargin, 0);
        } else {
            // The left-aligned layout uses 15dp left and 10dp right margins with the same top
            // margin.
            int rightMargin = DisplayUtil.dipToPixel(10);
            int leftMargin = DisplayUtil.dipToPixel(15);
            int topMargin = centerY - DisplayUtil.dipToPixel(bannerMargin) + DisplayUtil.dipToPixel(10);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, 0);
        }
        bannerContainer.setLayoutParams(layoutParams);
        // The container goes in at the computed index first, and mHost is then placed inside it so
        // the rounded clipping applies.
        parent.addView(bannerContainer, index);
        bannerContainer.addView(mHost);
        mHost.setVisibility(View.VISIBLE);
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(1, 0);
        progressAnimator.setDuration(10);
        progressAnimator.start();
        // Scale from 0.2 to full size and fade from transparent to opaque all run together over
        // 600 ms.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mHost, "scaleX", 0.2f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mHost, "scaleY", 0.2f, 1.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mHost, "alpha", 0, 1.0f);
        AnimatorSet animatorSset = new AnimatorSet();
        animatorSset.playTogether(objectAnimatorX, objectAnimatorY, objectAnimator);
        animatorSset.setDuration(600);
        animatorSset.start();
        animatorSset.addListener(new Animator.AnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationStart(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
                // The right-side section is shown only for right-aligned banners, and only once
                // the scale-in has finished.
                if (!alignRight) {
                    relFixRight.setVisibility(View.GONE);
                } else {
                    relFixRight.setVisibility(View.VISIBLE);
                }
                // The shadow and the text widening start only after the scale-in ends.
                addShodow();
                expandTextAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animation});
                    return;
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, animation});
                    return;
                }
            }
        });
    }
    // 添加阴影
    private void addShodow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        shadow.setVisibility(View.VISIBLE);
        shadow.setImageDrawable(context.getResources().getDrawable(R.drawable.float_background_dow));
        ViewGroup.MarginLayoutParams viewParam = (ViewGroup.MarginLayoutParams)shadow.getLayoutParams();
        // A negative right margin of 10dp lets the shadow extend past the banner's right edge.
        viewParam.rightMargin = -DisplayUtil.dipToPixel(10);
        shadow.setLayoutParams(viewParam);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shadow, "alpha", 0, 1.0f);
        AnimatorSet animatorSset = new AnimatorSet();
        animatorSset.playTogether(objectAnimator);
        // The shadow fades in over 150 ms.
        animatorSset.setDuration(150);
        animatorSset.start();
    }

    //对象的增加宽度，并截取文本
    private void expandTextAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        // These params object is changed in place on every animation frame and reapplied to the
        // view.
        final ViewGroup.LayoutParams hintTextlayoutParams = hintView.getLayoutParams();
        int textWidth = hintTextlayoutParams.width; //textView的宽度
        // Extra width of 8dp added on top of the measured text width.
        int progressValue = DisplayUtil.dipToPixel(8);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String hintIcon = "";
        // Only the first hint item is used. Any further items are ignored.
        if (hintList != null && !hintList.isEmpty()) {
            JSONObject hintItem = hintList.getJSONObject(0);
            // Missing keys become empty strings, so an item with no linkUrl turns the banner click
            // into a no-op.
            hintStr = hintItem.containsKey("hintText") ? (String)hintItem.get("hintText") : "";
            linkUrl = hintItem.containsKey("linkUrl") ? (String)hintItem.get("linkUrl") : "";
            // styleHintText is an array of {color, text} segments, each appended with its own
            // foreground color span. Values that are not a JSONArray are ignored.
            if (hintItem.containsKey("styleHintText")) {
                JSONArray styleHintArray = null;
                Object typeObject = hintItem.get("styleHintText");
                if (typeObject instanceof JSONArray) {
                    styleHintArray = (JSONArray)typeObject;
                }
                if (styleHintArray != null) {
                    for (int i = 0; i < styleHintArray.size(); i++) {
                        JSONObject mTitleObject = styleHintArray.getJSONObject(i);
                        // A missing or empty color falls back to the default. Each color string
                        // must be in a form Color.parseColor accepts, or parseColor throws.
                        String color = mTitleObject.containsKey("color") ? (String)mTitleObject.get("color") : "#DE000000";
                        color = !TextUtils.isEmpty(color) ? color : "#DE000000";
                        String text = mTitleObject.containsKey("text") ? (String)mTitleObject.get("text") : "";
                        spannableStringBuilder.append(text);
                        // Start is the length before this append. For example, appending "a" and
                        // then "bc" gives the spans [0,1) and [1,3).
                        int start = spannableStringBuilder.length() - text.length();
                        if (start < 0) {
                            start = 0;
                        }
                        if (!TextUtils.isEmpty(color)) {
                            int mTextColor = Color.parseColor(color);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(mTextColor), start,
                                spannableStringBuilder.length(), 0);
                        }
                    }
                }
            }
            // An optional icon URL shown before the text.
            hintIcon = hintItem.containsKey("preIcon") ? hintItem.getString("preIcon") : "";
        }
        // When styled segments exist, their plain concatenation replaces hintStr, so the width
        // below is measured from the styled text.
        if (spannableStringBuilder.length() > 0) {
            hintStr = spannableStringBuilder.toString();
        }
        // The width animates from 0 to 8dp plus the measured text width passed through dipToPixel.
        // For example, a measured width of 100 gives a target of dipToPixel(8) + dipToPixel(100).
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, progressValue + DisplayUtil.dipToPixel(getTextWidth(hintStr)));
        progressAnimator.setDuration(400);
        // Reset so that the first animation frame sets the text, icon and tips animation exactly
        // once.
        showText = false;
        String finalHintIcon = hintIcon;
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
                int currentValue = (int)animation.getAnimatedValue();
                hintTextlayoutParams.width = currentValue;
                hintView.setLayoutParams(hintTextlayoutParams);
                // Content is filled in on the first frame only. Later frames just widen the text
                // view.
                if (!showText) {
                    showText = true;
                    // The styled builder takes precedence over the plain hintStr.
                    if (spannableStringBuilder.length() > 0) {
                        hintView.setText(spannableStringBuilder);
                    } else {
                        hintView.setText(hintStr);
                    }
                    hintView.setVisibility(View.VISIBLE);
                    // With no icon URL the icon view is hidden, so no image remains from an
                    // earlier expansion.
                    if (!TextUtils.isEmpty(finalHintIcon)) {
                        imageTipsIcon.setVisibility(View.VISIBLE);
                        ImageService imageService = ServiceManager.get(ImageService.class);
                        imageService.bindImage(imageTipsIcon, finalHintIcon);
                    } else {
                        imageTipsIcon.setVisibility(View.GONE);
                    }
                    Animation tips_animationScaleIn =
                        AnimationUtils.loadAnimation(context, R.anim.order_float_tips_in_animation);
                    tipsContent.setAnimation(tips_animationScaleIn);
                }
            }
        });
        progressAnimator.start();
    }
    // 关闭动画
    public void closeBanner() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // Clearing the flag before shrinking makes a repeated call do nothing while the shrink
        // runs.
        if (currentContainer != null && mHost != null && hasOpenBanner) {
            hasOpenBanner = false;
            // 当前文本缩小的效果
            rotateCloseImage();
        }
    }

    public void openHintTextLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // Has the same effect as clicking the banner: it tracks and navigates only when a link is
        // set.
        if (!TextUtils.isEmpty(linkUrl)) {
            utHintClick();
            Nav.from(context).to(Uri.parse(linkUrl));
        }
    }

    // 收起动画
    public void rotateCloseImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // 移动的位置
        ViewGroup.MarginLayoutParams viewParam = (ViewGroup.MarginLayoutParams)centerArea.getLayoutParams();
        // The center area's left margin is reset to 0 before the width shrinks.
        viewParam.leftMargin = DisplayUtil.dipToPixel(0);
        centerArea.setLayoutParams(viewParam);
        // These are the params mHost received when it was added to the banner container. The
        // shrink writes its width into them each frame.
        final ViewGroup.LayoutParams mTextlayoutParams = mHost.getLayoutParams();
        // Captured so that the shrink stops and the reset is skipped if a new expansion starts
        // while this close is running.
        final int generation = bannerGeneration;
        // Holds this round's container, because bannerContainer will point to a new one if an
        // expansion starts during the close.
        final RoundFrameLayout closingContainer = bannerContainer;
        // The end value is negative, and each frame clamps it to 0. For example, with a width of
        // 300 px and 3 px per dp, the value animates from 300 to -60, and the width hits 0 before
        // the 500 ms end.
        ValueAnimator progressAnimator =
            ValueAnimator.ofInt(mHost.getWidth(), DisplayUtil.dipToPixel(-20)); // 宽度从当前宽度开始缩小
        progressAnimator.setDuration(500);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
                // A newer expansion has reused mHost, so this shrink cancels itself rather than
                // collapse the new banner.
                if (generation != bannerGeneration) {
                    animation.cancel();
                    return;
                }
                int currentValue = (int)animation.getAnimatedValue();
                mTextlayoutParams.width = Math.max(currentValue, 0);
                mHost.setLayoutParams(mTextlayoutParams);
            }
        });
        progressAnimator.start();
        // The 400 ms delay is shorter than the 500 ms shrink, so the reset removes the banner
        // before the shrink animation finishes.
        Handler_.getInstance().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Same round: the full reset runs. If a new expansion started, only the old
                // container is removed, and the reused mHost is left alone.
                if (generation == bannerGeneration) {
                    resetTipsSatus();
                } else {
                    OrderCompareViewUtil.removeFromParent(closingContainer);
                }
            }
        }, 400);
    }

    // 重置气泡的状态的
    private void resetTipsSatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // Everything is hidden and cleared, so the next expansion starts from a blank state and
        // refills the text and icon.
        shadow.setVisibility(View.GONE);
        mHost.setVisibility(View.GONE);
        imageTipsIcon.setVisibility(View.GONE);
        hintView.setText("");
        hintView.setVisibility(View.GONE);
        // mHost is detached before its container is removed, so both leave the hierarchy before
        // the listener runs.
        OrderCompareViewUtil.removeFromParent(mHost);
        OrderCompareViewUtil.removeFromParent(bannerContainer);
        // The listener is called once per completed reset, after the banner has left the view
        // hierarchy.
        if (aiIconListener != null) {
            aiIconListener.onShowOrderAiIcon();
        }
    }

    /**
     * Measures the text with a new bold Paint at text size 13, in raw pixels, and truncates the
     * result to an int. A null string becomes empty and measures 0.
     */
    private int getTextWidth(String textStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (int)surgeon.surgeon$dispatch("19", new Object[]{this, textStr});
        }
        if (textStr == null) {
            textStr = "";
        }
        Paint paint = new Paint();
        paint.setTextSize(13);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        return (int)(paint.measureText(textStr));
    }

    /**
     * 气泡收起后展示AI图标的回调
     */
    interface OnShowOrderAiIconListener {
        /**
         * Called from resetTipsSatus after a close finishes in the same round it started. It is
         * not called when a newer expansion overtook the close.
         */
        void onShowOrderAiIcon();
    }
}
