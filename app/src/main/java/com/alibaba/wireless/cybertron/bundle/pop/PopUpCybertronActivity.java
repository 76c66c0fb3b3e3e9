/*
 * Shows a rendered page as a bottom popup over a dimmed host view. onCreate reads pageUrl from the
 * intent, copies its query parameters into options, and asks a SlotSDKInstance to render it with
 * this activity as render listener. When onViewCreated delivers the view, it is added to
 * mContainer, and a posted task measures mAnimLayout and starts the slide-up and fade-in. Back
 * key, a tap on mHost or a PopUpCloseEvent from the default EventBus runs the reverse animation
 * and finishes 200 ms later. mIsOpen and containerHeight are shared between the render callback
 * and startPageAnimation.
 */
package com.alibaba.wireless.cybertron.bundle.pop;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import com.alibaba.wireless.cybertron.bundle.pop.PopUpCloseEvent;

import java.util.HashMap;
import java.util.Set;

public class PopUpCybertronActivity extends AlibabaBaseLibActivity implements ICTRenderListener {

    /**
     * Intent extra key written by startPopUpPage and read by initIntent.
     */
    public static final String PAGE_URL = "pageUrl";
    private View mHost;
    private ViewGroup mAnimLayout;
    private ViewGroup mContainer;
    /**
     * Measured height of mAnimLayout, used as the off-screen translation; stays 0 until
     * onViewCreated's posted task runs.
     */
    private int containerHeight;
    /**
     * Query parameters of pageUrl, passed to renderByUrl; for a repeated name getQueryParameter
     * keeps the first value.
     */
    private HashMap<String, String> options = new HashMap<>();

    private String pageUrl;

    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        pageUrl = intent.getStringExtra(PAGE_URL);
        if (TextUtils.isEmpty(pageUrl)) {
            finish();
            return;
        }

        // Example: a pageUrl ending in "?a=1&b=2" leaves options holding a→1 and b→2.
        Uri uri = Uri.parse(pageUrl);
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            String value = uri.getQueryParameter(name);
            options.put(name, value);
        }
    }

    private void initPage() {

        com.alibaba.wireless.roc.component.page.PageContext pageContext = new com.alibaba.wireless.roc.component.page.PageContext(this);
        // The page context shares the same default EventBus that onCreate registers this activity
        // on.
        pageContext.attachEventBus(EventBus.getDefault());
        CTSDKInstance instance = new SlotSDKInstance(pageContext);
        instance.registerRenderListener(this);
        instance.renderByUrl("Page_Pop", pageUrl, options, null);
    }

    /**
     * Set when an animation starts; the posted task in onViewCreated checks it so the open
     * animation is not replayed.
     */
    private boolean mIsOpen;

    /**
     * Moves mAnimLayout between translationY containerHeight and 0 while fading mHost between
     * alpha 0 and 0.8, together over 200 ms; with containerHeight 600, opening goes 600→0 and
     * 0→0.8, closing the reverse.
     */
    private void startPageAnimation(boolean isOpen) {
        if (isOpen) {
            // Made visible before sliding so the open animation can be seen.
            mAnimLayout.setVisibility(View.VISIBLE);
        }
        mIsOpen = isOpen;
        float translationY_start = isOpen ? containerHeight : 0;
        float translationY_end = isOpen ? 0 : containerHeight;
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(mAnimLayout, "translationY", translationY_start, translationY_end);
        float alpha_start = isOpen ? 0.0f : 0.8f;
        float alpha_end = isOpen ? 0.8f : 0.0f;
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mHost, "alpha", alpha_start, alpha_end);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim, translationYAnim);
        animatorSet.setDuration(200);
        animatorSet.start();
        if (!isOpen) {
            // The delay matches the 200 ms animation, so finish runs once the slide-out is over.
            Handler_.b().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }
    }

    /**
     * Starts the popup through an implicit action limited to this app's package; NEW_TASK lets a
     * non-Activity context launch it.
     */
    public static void startPopUpPage(Context context, String pageUrl) {
        Intent intent = new Intent("com.alibaba.android.cybertron.popup.activity");
        intent.putExtra(PAGE_URL, pageUrl);
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(context, intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Disables the system exit transition, since the slide-out has already played.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disables the enter transition; the popup animates itself once its content view arrives.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        setContentView(R.layout.cybertron_pop_up_layout);
        // Views are looked up before initPage, because the render callbacks use mContainer,
        // mAnimLayout and mHost.
        mHost = findViewById(R.id.host);
        mAnimLayout = (ViewGroup) findViewById(R.id.anim_layout);
        mContainer = (ViewGroup) findViewById(R.id.container);
        initIntent();
        initPage();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreate so closed activities stop receiving
        // PopUpCloseEvent.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(PopUpCloseEvent event) {
        startPageAnimation(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and closes with the slide-out instead of finishing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startPageAnimation(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if (view == null) {
            return;
        }
        View listView = view.findViewById(R.id.cybertron_recyclerView);
        if (listView != null) {
            // Clears the list background so mHost's dimming shows through wherever the list is
            // transparent.
            listView.setBackgroundColor(Color.TRANSPARENT);
        }
        mContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Deferred so the measurement of mAnimLayout happens after the new view has been added;
        // the popup is first placed a full height down, then slides up.
        Handler_.b().post(new Runnable() {
            @Override
            public void run() {
                mAnimLayout.getMeasuredHeight();
                containerHeight = mAnimLayout.getMeasuredHeight();
                mAnimLayout.setTranslationY(containerHeight);
                if (!mIsOpen) {
                    startPageAnimation(true);
                }
            }
        });
        // Tapping mHost closes the popup with the same animation as back.
        mHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPageAnimation(false);
            }
        });
    }

    /**
     * No action on render success, refresh or error; only onViewCreated drives the popup.
     */
    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {

    }
}
