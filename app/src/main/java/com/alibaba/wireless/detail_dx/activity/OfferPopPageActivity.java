/*
 * Shows a page rendered by a CTSDKInstance as a bottom sheet that slides up over a dimmed
 * backdrop, and closes it when the backdrop or the close button is tapped. onCreate wires the
 * views, initIntent reads the page name, url, data and height fraction and sizes the sheet, and
 * initPage starts rendering; the rendered view later arrives in onViewCreated and goes into the
 * container. onResume plays the opening animation on the first resume and finishes the activity
 * when the logged-in user id changes. Closing plays the reverse animation and calls finish before
 * it ends. Each method first offers the call to surgeon$dispatch under its own key.
 */
package com.alibaba.wireless.detail_dx.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class OfferPopPageActivity extends AlibabaBaseLibActivity implements ICTRenderListener, View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    private CTSDKInstance mCTSDKInstance;
    private HashMap<String, Object> options = new HashMap<>();
    private String pageName;
    private String pageUrl;
    private String pageData;
    /**
     * Fraction of the screen height the sheet takes; 0.7 when the intent carries no value.
     */
    private float pageHeightPercent;
    /**
     * Pixel height of the sheet, used both as its hidden starting offset and as the animation
     * distance.
     */
    private int containerHeight;
    /**
     * Captured when the activity is constructed, then compared in onResume to detect a different
     * logged-in user.
     */
    private String mLastLoginUserId = LoginStorage.getInstance().getUserId();
    private View mHost;

    private ViewGroup mAnimLayout;
    private ViewGroup mContainer;

    /**
     * Set true when the opening animation starts and false as soon as closing starts.
     */
    private boolean mIsOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Both transitions use no_anim so that the only motion seen is this class's own slide and
        // fade.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        setContentView(R.layout.offer_pop_page_layout);
        mHost = findViewById(R.id.host);
        mHost.setOnClickListener(this);
        mAnimLayout = (ViewGroup) findViewById(R.id.anim_layout);
        mContainer = (ViewGroup) findViewById(R.id.container);
        findViewById(R.id.close).setOnClickListener(this);

        // Must run before initPage, which renders with pageName, pageUrl and pageData that
        // initIntent fills; initIntent also needs mContainer and mAnimLayout found above, because
        // it resizes and offsets them.
        initIntent();
        initPage();

        DataTrack.getInstance().pageSkip(this);
    }

    @Override
    public void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    private void initPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        PageContext pageContext = new PageContext(this);
        pageContext.attachEventBus(EventBus.getDefault());
        mCTSDKInstance = new PageSDKInstance(pageContext);
        // The listener is registered before renderByUrl, so the view and render callbacks for this
        // page reach this activity.
        mCTSDKInstance.registerRenderListener(this);
        HashMap<String, String> custom = new HashMap<>(2);
        // Values are passed as strings, "true" and "false", not as booleans.
        custom.put("disable_refresh", "true");
        custom.put("enable_loadmore", "false");
        mCTSDKInstance.renderByUrl(pageName, pageUrl, custom, pageData);
    }

    @Override
    protected void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onResume();
        // On the first resume this sets mIsOpen to true, so the check below also runs in the same
        // call against the id captured at construction.
        if (!mIsOpen) {
            startPageAnimation(true);
        }

        if (mIsOpen) {
            String localUserIId = LoginStorage.getInstance().getUserId();
            // A null current id never finishes the page; only a different non-null id does, and it
            // is stored before finish is called.
            if (localUserIId != null && !localUserIId.equals(mLastLoginUserId)) {
                mLastLoginUserId = localUserIId;
                finish();
            }
        }
    }

    private void initIntent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        pageName = intent.getStringExtra("pageName");
        pageUrl = intent.getStringExtra("pageUrl");
        pageData = intent.getStringExtra("pageData");
        String pageParam = intent.getStringExtra("pageParam");
        if (!TextUtils.isEmpty(pageParam)) {
            JSONObject jsonObject = JSON.parseObject(pageParam);
            if (jsonObject != null) {
                options.putAll(jsonObject);
            }
        }

        pageHeightPercent = intent.getFloatExtra("pageHeightPercent", 0.7f);

        // Example: a 2000 px screen at 0.7 gives 1400 px, so the container is 1400 minus 81 dp
        // tall (243 px at density 3, giving 1157 px), and the sheet starts 1400 px down, out of
        // view.
        containerHeight = (int) ((float) DisplayUtil.getScreenHeight() * pageHeightPercent);
        mContainer.getLayoutParams().height = containerHeight - DisplayUtil.dipToPixel(81);
        mAnimLayout.setTranslationY(containerHeight);
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, ctsdkInstance, view});
            return;
        }
        if (view == null) {
            return;
        }

        // The background is set to white only when the rendered tree contains
        // cybertron_recyclerView; otherwise the view is added as it is.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.cybertron_recyclerView);
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(Color.WHITE);
        }

        mContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        // These three callbacks have no local body; they only forward to the dispatch path when it
        // is supported.
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, ctsdkInstance, width, height});
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, ctsdkInstance, width, height});
        }
    }

    @Override
    public void onException(CTSDKInstance ctsdkInstance, String errorCode, String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, ctsdkInstance, errorCode, msg});
        }
    }

    private void startPageAnimation(boolean isOpen) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, isOpen});
            return;
        }
        if (isOpen) {
            mAnimLayout.setVisibility(View.VISIBLE);
        }
        mIsOpen = isOpen;
        int delayMagic = 50;
        AnimatorSet animatorSet = new AnimatorSet();
        // Opening moves the sheet from containerHeight to 0 and fades the backdrop from 0 to 0.8
        // alpha; closing runs the same pair in reverse, both over 200 ms.
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(mAnimLayout, "translationY", isOpen ? containerHeight : 0, isOpen ? 0 : containerHeight);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mHost, "alpha", isOpen ? 0.0f : 0.8f, isOpen ? 0.8f : 0.0f);
        animatorSet.playTogether(alphaAnim, translationYAnim);
        animatorSet.setDuration(200);
        animatorSet.start();
        // Only closing schedules finish, after 200 - 50 = 150 ms, which is 50 ms before the 200 ms
        // animation completes.
        if (!isOpen) {
            // Finish slightly before the close animation ends
            Handler_.getInstance().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // Calls the activity's finish, which also applies no_anim for the exit.
                    finish();
                }
            }, 200 - delayMagic);
        }
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        // Each tap on the backdrop or the close button starts its own close animation and
        // schedules its own finish.
        if (id == R.id.host || id == R.id.close) {
            startPageAnimation(false);
        }
    }

    @Override
    protected void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The listener is cleared before the instance is destroyed, and the reference is dropped
        // so a later call skips this block.
        if (mCTSDKInstance != null) {
            mCTSDKInstance.registerRenderListener(null);
            mCTSDKInstance.onDestroy();
            mCTSDKInstance = null;
        }

    }
}
