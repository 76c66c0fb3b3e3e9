/*
 * Shows a coupon panel that slides up from the bottom of the screen, holding a page rendered from
 * a remote template with the coupon JSON taken from the intent. onCreate places the panel
 * off-screen, reads the JSON and starts the render; onViewCreated then puts the rendered view into
 * the container. onResume slides the panel in while mIsOpen is false. The close button slides the
 * panel out and finishes the activity once the 200 ms animation is over. Both open and close use
 * the no_anim transition, so the slide is the only motion seen.
 */
package com.alibaba.wireless.detail.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class GetCouponActivity extends AlibabaBaseLibActivity implements ICTRenderListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Intent extra holding the coupon JSON as a string; if it is missing or empty, initIntent
     * closes the activity.
     */
    public static final String COUPON_DATA_KEY = "coupon_data_key";

    private String mCouponJSON;
    private ViewGroup mAnimLayout;
    private FrameLayout mContainer;
    /**
     * Set by showAnimation. It stops onResume from replaying the slide-in every time the activity
     * resumes, for example after coming back from another screen.
     */
    private boolean mIsOpen;

    /**
     * The default bus is attached to the PageContext, so the rendered page and anything else on
     * the default bus share events.
     */
    private EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        setContentView(R.layout.cbu_detail_get_coupon_layout);

        mAnimLayout = (ViewGroup) findViewById(R.id.coupon_anim_layout);
        // The panel starts invisible and moved one screen height down, so it stays off-screen
        // until onResume shows it and animates translationY back to 0.
        mAnimLayout.setVisibility(View.INVISIBLE);
        mAnimLayout.setTranslationY(DisplayUtil.getScreenHeight());
        mContainer = (FrameLayout) findViewById(R.id.get_coupon_container);

        findViewById(R.id.get_coupon_close_btn).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this,v});
                    return;
                }
                // Only the slide-out starts here; showAnimation(false) also schedules finish().
                showAnimation(false);
            }
        });

        // initIntent must run first because renderByUrl reads mCouponJSON. If the JSON is empty,
        // finish() is called but onCreate still goes on and starts the render.
        initIntent();
        initCTInstance();
    }

    @Override
    protected void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        super.onResume();
        if (!mIsOpen) {
            mAnimLayout.setVisibility(View.VISIBLE);
            showAnimation(true);
        }
    }

    private void initCTInstance() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        PageContext context = new PageContext(this);
        context.attachEventBus(eventBus);
        CTSDKInstance instance = new PageSDKInstance(context);
        instance.registerRenderListener(this);
        HashMap<String, String> templates = new HashMap<>(1);
        // Render options are passed as string flags: refresh is disabled and load-more is off.
        templates.put("disable_refresh", "true");
        templates.put("enable_loadmore", "false");
        // Renders a fixed page name and URL with the coupon JSON as data. Results come back
        // through the ICTRenderListener callbacks on this activity.
        instance.renderByUrl("Page_GetCoupon", "https://page.market.example/ggpp5rkx.html?sceneName=chimera_6351", templates, mCouponJSON);
    }

    private void initIntent() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        mCouponJSON = intent.getStringExtra(COUPON_DATA_KEY);
        if (TextUtils.isEmpty(mCouponJSON)) {
            finish();
        }
    }

    @Override
    public void finish() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
            return;
        }
        super.finish();
        // The call after super.finish() replaces the close transition, so nothing moves after the
        // panel has already slid away.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this, instance, width, height});
        }

    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this, instance, view});
            return;
        }
        // If the view is null, nothing is added and the container stays empty.
        if (view == null)
            return;
        mContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void showAnimation(boolean isOpen) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this, isOpen});
            return;
        }
        // For a 1920 px screen, opening animates translationY from 1920 to 0 and closing from 0 to
        // 1920, each over 200 ms.
        int animY = DisplayUtil.getScreenHeight();
        float start = isOpen ? animY : 0;
        float end = isOpen ? 0 : animY;
        // The flag is set before the animation runs, so a resume during a slide-in does not start
        // a second one.
        mIsOpen = isOpen;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAnimLayout, "translationY", start, end);
        animator.setDuration(200);
        animator.start();
        // The 200 ms delay matches setDuration(200). If one changes without the other, the slide
        // is cut short or the panel sits off-screen before the activity closes.
        if (!isOpen) {
            // close the page once the slide-out animation has finished
            Handler_.getInstance().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    finish();
                }
            }, 200);
        }
    }

    @Override
    public void onException(CTSDKInstance instance, String errType, String errMsg) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9",new Object[]{this, instance, errType, errMsg});
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this, instance, width, height});
        }
    }
}
