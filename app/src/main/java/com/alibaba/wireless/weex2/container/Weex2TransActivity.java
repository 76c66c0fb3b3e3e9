/*
 * Opens a Weex page behind an overlay that holds a shared-element image, so the image can animate
 * in before the page is revealed. onCreate requests window activity transitions before the parent
 * creates the view, and addWXFragment adds the page fragment hidden. initTransition reads initData
 * from weexUrl: without picRatio and mainPic it just shows the fragment; otherwise it sizes and
 * binds the image and installs a 200 ms bounds and transform transition. After the transition ends
 * the fragment is shown, and the overlay is removed once both isAnimationDone and isPageReady are
 * set, or by a 1 s fallback. Swipe-back stays off unless enableSwipe finds the remote switch on.
 */
package com.alibaba.wireless.weex2.container;

import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;
import com.alibaba.wireless.weex.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 带有共享元素过渡动画的容器
 */
public class Weex2TransActivity extends SwipeWeexActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Cached remote switch: -1 means not read yet, 1 on, 0 off. It is static, so it is shared by
     * all instances, and it stays -1 whenever the config comes back null.
     */
    private static int transAnimationEnable = -1;

    //过渡动画使用的浮层容器
    private View container;

    //过渡动画是否结束
    private boolean isAnimationDone;

    //渲染是否结束
    private boolean isPageReady;

    //浮层是否已删除
    private boolean containerRemoved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in most methods here, a supported ISurgeon hook for this index takes the call and the
        // local body is skipped.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        // Requested before super.onCreate, since window features must be requested before any
        // content is added to the window.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        super.onCreate(savedInstanceState);
        container = findViewById(R.id.share_container);
        initTransition();
        // Swipe-back starts disabled; only enableSwipe turns it on, and only when the switch reads
        // 1.
        setSwipeBackEnable(false);
    }

    @Override
    protected void overrideContentView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            setContentView(R.layout.activity_weex_trans);
        }
    }

    @Override
    protected void addWXFragment() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Without a Weex URL no fragment is created and weexPageFragment is left unchanged.
        if (TextUtils.isEmpty(weexUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        Intent intent = getIntent();
        // The navigation start time from the intent, or the current time if it is absent, is
        // passed under both keys as the page's start timestamp.
        long navStart = intent.getLongExtra("NavStart", System.currentTimeMillis());
        params.put("wxNavigationStart", "" + navStart);
        params.put("ContainerStart", "" + navStart);
        weexPageFragment = WeexV2Fragment.newInstance(weexUrl, webUrl, null, params);
        weexPageFragment.setOnDowngradeListener(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.fl_render, weexPageFragment, "ali_mus_fragment_tag");
        // Added hidden so the overlay image stays in view during the transition; it is shown later
        // by the transition end, by showWeexFragment, or by the 1 s fallback.
        transaction.hide(weexPageFragment);
        transaction.commit();
    }

    protected void initTransition() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // initData is expected to be a JSON object carrying picRatio and mainPic; if it is absent
        // or lacks either key, no overlay or shared transition is set up and the fragment is
        // shown at once.
        Uri uri = Uri.parse(weexUrl);
        String queryParameter = uri.getQueryParameter("initData");
        JSONObject json = (JSONObject) JSON.parse(queryParameter);
        if (json == null || !json.containsKey("picRatio")
                || !json.containsKey("mainPic")) {
            showWeexFragment();
            return;
        }

        float picRatio = json.getFloat("picRatio");
        ImageView sharedImg = (ImageView) findViewById(R.id.main_pic);
        container.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sharedImg.getLayoutParams();
        // Places the image 115 design units (out of a 750-wide layout) below the status bar, with
        // 6.25 dp margins on each side.
        lp.topMargin = NotchUtils.getStatusBarHeight(this) + getWeexDip(115);
        lp.leftMargin = dip2px(6.25f);
        lp.rightMargin = dip2px(6.25f);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // The width fills the screen minus both side margins.
        int width = screenWidth - dip2px(12.5f);
        float ratio;
        // The height-to-width ratio is clamped to [1, 1.33]: picRatio 0.8 gives a square, 1.2
        // stays 1.2, and 2.0 becomes 1.33. For example, a 1040 px width at 1.2 gives 1248 px of
        // height.
        if (picRatio < 1) {
            ratio = 1f;
        } else {
            ratio = picRatio > 1.33f ? 1.33f : picRatio;
        }
        lp.width = width;
        lp.height = (int) (width * ratio);
        lp.gravity = Gravity.TOP;
        sharedImg.setLayoutParams(lp);
        sharedImg.setClipToOutline(true);
        sharedImg.setOutlineProvider(new ViewOutlineProvider() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void getOutline(View view, Outline outline) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, view, outline});
                    return;
                }
                // The corner radius is 3.3% of the width, for example 33 px for a 1000 px wide
                // image.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() * 0.033f);
            }
        });
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(sharedImg, json.getString("mainPic"));

        // The shared-element animation pairs views by transition name, so this name has to match
        // the one on the sending screen's view.
        ViewCompat.setTransitionName(sharedImg, "dxTransAnimation");
        TransitionSet set = new TransitionSet();
        set.addTransition(new ChangeBounds());
        set.addTransition(new ChangeTransform());
        set.setDuration(200);
        set.addListener(new Transition.TransitionListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onTransitionStart(Transition transition) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, transition});
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, transition});
                    return;
                }
                //显示weex页面
                Handler_.getInstance().postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        if (Weex2TransActivity.this.isDestroyed()
                                || Weex2TransActivity.this.isFinishing()) {
                            return;
                        }
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.show(weexPageFragment);
                        transaction.commit();
                    }
                }, 0);
                //标记动画结束，页面已就绪时移除浮层
                Handler_.getInstance().postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }

                        if (Weex2TransActivity.this.isDestroyed()
                                || Weex2TransActivity.this.isFinishing()) {
                            return;
                        }

                        // Marks the animation finished 100 ms after the transition ends. The
                        // overlay is removed here only if onPageReady has already run; otherwise
                        // onPageReady removes it later.
                        isAnimationDone = true;
                        if (!isPageReady) {
                            return;
                        }
                        removeContainer();
                    }
                }, 100);
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "3")) {
                    iSurgeon.surgeon$dispatch("3", new Object[]{this, transition});

                }
            }

            @Override
            public void onTransitionPause(Transition transition) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "4")) {
                    iSurgeon.surgeon$dispatch("4", new Object[]{this, transition});

                }
            }

            @Override
            public void onTransitionResume(Transition transition) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "5")) {
                    iSurgeon.surgeon$dispatch("5", new Object[]{this, transition});

                }
            }
        });
        set.addTarget(sharedImg);
        // Installed as the window's shared-element enter transition and limited to the image
        // target.
        getWindow().setSharedElementEnterTransition(set);

        //保底策略，1s后不管渲染完没，都去掉容器
        Handler_.getInstance().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                if (Weex2TransActivity.this.isDestroyed()
                        || Weex2TransActivity.this.isFinishing()) {
                    return;
                }

                // When both flags are set, the normal path has already removed the overlay.
                // Otherwise the fragment is forced visible and the overlay removed, whatever the
                // render state.
                if (isPageReady && isAnimationDone) {
                    return;
                }
                showWeexFragment();
                removeContainer();
            }
        }, 1000);
    }

    private void showWeexFragment() {
        if (weexPageFragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(weexPageFragment);
        // commitAllowingStateLoss lets this run from the fallback timer even after the activity
        // state has been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called when the page is ready. It sets isPageReady and removes the overlay only if the
     * animation is already done, mirroring the check in the transition-end runnable, so whichever
     * of the two comes second does the removal.
     */
    public void onPageReady() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        isPageReady = true;
        if (isAnimationDone) {
            removeContainer();
        }
    }

    public void enableSwipe() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Only a switch value of 1 enables swipe; a value of 0 or an unread -1 leaves it off.
        if (getTransAnimationEnable() == 1) {
            setSwipeBackEnable(true);
        }
    }

    private void removeContainer() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // containerRemoved turns repeat calls from onPageReady, the transition end and the
        // fallback into no-ops.
        if (containerRemoved) {
            return;
        }

        //延迟100ms后移除浮层
        Handler_.getInstance().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Finds the overlay among its parent's children and removes it by index; nothing
                // happens if it has no parent.
                ViewGroup parent = (ViewGroup) container.getParent();
                if (parent != null) {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View childAt = parent.getChildAt(i);
                        if (childAt == container) {
                            parent.removeViewAt(i);
                            break;
                        }
                    }
                }
            }
        }, 100);
        containerRemoved = true;
    }

    //按750宽的设计稿尺寸换算为px
    protected int getWeexDip(float weexDip) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Integer) iSurgeon.surgeon$dispatch("8", new Object[]{this, Float.valueOf(weexDip)})).intValue();
        }
        // Scales design units from a 750-wide layout to pixels: on a 1080 px wide screen, 115
        // becomes round(165.6) = 166.
        return Math.round(ScreenUtils.getScreenWidth(this) * weexDip / 750);
    }

    public int dip2px(float dipValue) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Integer) iSurgeon.surgeon$dispatch("9", new Object[]{this, Float.valueOf(dipValue)})).intValue();
        }
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 6.25 dp at density 3 gives
        // 18.75 + 0.5, which truncates to 19.
        return (int) (dipValue * scale + 0.5f);
    }

    private int getTransAnimationEnable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return ((Integer) iSurgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
        }
        if (transAnimationEnable == -1) {
            // Registers the parameter group and then reads it back. The boolean under
            // true_or_false maps to 1 or 0 and defaults to off.
            Valve.put(new ParamGroup("AB_", "202312131706_5017"));
            ParamGroup config = (ParamGroup) Valve.get("AB_", "202312131706_5017");
            if (config != null) {
                transAnimationEnable = config.getValueAsBoolean("true_or_false", false) ? 1 : 0;
            }
        }
        return transAnimationEnable;
    }
}
