/*
 * Bottom-sheet style page that renders a remote page inside a sliding panel over a dimmed
 * backdrop. onCreate binds the views and reads page name, URL, data, JSON parameters and a height
 * fraction from the intent. It then sizes the panel, parks it below the screen, and starts
 * rendering through a PageSDKInstance whose callbacks return here; onViewCreated adds the rendered
 * view. The first onResume slides the panel in; tapping the backdrop or close view slides it out
 * and finishes, and a later resume finishes if the logged-in user id changed.
 */
package com.alibaba.wireless.detail_ng.other;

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
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class OfferPopPageActivity extends AlibabaBaseLibActivity implements ICTRenderListener, View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the top-level entries of the pageParam JSON, copied in initIntent.
     */
    private final HashMap<String, Object> options = new HashMap<>();
    private View mHost;
    private ViewGroup mContainer;
    private ViewGroup mAnimLayout;
    /**
     * Panel height in pixels, pageHeightPercent times screen height; also the distance the panel
     * travels when sliding.
     */
    private int containerHeight;
    private float pageHeightPercent;
    private CTSDKInstance mCTSDKInstance;
    /**
     * True from the moment an open animation starts until a close animation starts; onResume uses
     * it to open only once.
     */
    private boolean mIsOpen;
    private String pageName;
    private String pageUrl;
    private String pageData;
    /**
     * User id captured when the activity object is constructed; onResume compares against it to
     * detect a login change.
     */
    private String mLastLoginUserId = UserInfoManager.getInstance().getUserId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Default window transitions are replaced by no_anim here and in finish, so only the panel
        // animation is seen.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        setContentView(R.layout.offer_pop_page_layout);
        mHost = findViewById(R.id.host);
        mHost.setOnClickListener(this);
        mAnimLayout = (ViewGroup) findViewById(R.id.anim_layout);
        mContainer = (ViewGroup) findViewById(R.id.container);
        findViewById(R.id.close).setOnClickListener(this);

        // initIntent must run after the views are bound, since it resizes mContainer and offsets
        // mAnimLayout, and before initPage, which renders with the page fields it reads.
        initIntent();
        initPage();
        DataTrack.getInstance().pageSkip(this);//页面的进入和离开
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
            JSONObject jobj = JSON.parseObject(pageParam);
            // A null parse result is skipped, leaving options empty.
            if (jobj != null) {
                options.putAll(jobj);
            }
        }
        pageHeightPercent = intent.getFloatExtra("pageHeightPercent", 0.7f);
        // Example: with a 2000 px screen and the default 0.7, containerHeight is 1400; if 81 dp
        // converts to 243 px, the content container gets 1400 - 243 = 1157.
        containerHeight = (int) (pageHeightPercent * DensityUtil2.getScreenHeight());
        mContainer.getLayoutParams().height = containerHeight - DensityUtil2.dipToPixel(81.0f);
        // The panel starts pushed down by its own height so the open animation can slide it up to
        // 0.
        mAnimLayout.setTranslationY(containerHeight);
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
        // The listener is registered before renderByUrl so onViewCreated and the other callbacks
        // reach this activity.
        mCTSDKInstance.registerRenderListener(this);

        HashMap<String, String> extra = new HashMap<>(2);
        extra.put("disable_refresh", "true");
        extra.put("enable_loadmore", "false");
        mCTSDKInstance.renderByUrl(pageName, pageUrl, extra, pageData);
    }

    private void startPageAnimation(boolean open) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, open});
            return;
        }
        // Opening makes the panel visible, slides it from containerHeight to 0 and fades the
        // backdrop from alpha 0 to 0.8; closing runs both in reverse, in one 200 ms set.
        if (open) {
            mAnimLayout.setVisibility(View.VISIBLE);
        }
        // Recorded immediately rather than when the animation ends, so onResume sees the new state
        // at once.
        mIsOpen = open;
        float containerA = open ? containerHeight : 0;
        float containerB = open ? 0 : containerHeight;
        ObjectAnimator containerAnimator = ObjectAnimator.ofFloat(mAnimLayout, "translationY", containerA, containerB);

        float A = open ? 0f : 0.8f;
        float B = open ? 0.8f : 0f;
        ObjectAnimator hostAnimator = ObjectAnimator.ofFloat(mHost, "alpha", A, B);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(hostAnimator, containerAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();

        if (!open) {
            // Closing finishes the activity 150 ms after the animation starts, before its 200 ms
            // run completes.
            Handler_.getHandler().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    finish();
                }
            }, 150L);
        }
    }

    @Override
    public void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.finish();
        // Called after super.finish so the exit transition is the no_anim animation.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, v});
            return;
        }
        // Backdrop and close view both close the panel; clicks on any other id are ignored.
        int vId = v.getId();
        if (vId == R.id.host) {
            startPageAnimation(false);
        } else if (vId == R.id.close) {
            startPageAnimation(false);
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, instance, view});
            return;
        }
        // A null view is ignored, leaving the container empty.
        if (view == null) {
            return;
        }
        // The renderer's list, if found under this id, gets a white background.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.cybertron_recyclerView);
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(Color.WHITE);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The rendered view fills the container sized in initIntent.
        mContainer.addView(view, layoutParams);
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int dx, int dy) {
        // This and the next two callbacks only offer the call to the hook; without it they do
        // nothing.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, instance, dx, dy});
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, instance, width, height});
        }
    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, instance, errCode, msg});
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (mCTSDKInstance != null) {
            // The listener is detached before destroying the instance and the field is cleared, so
            // a repeated call skips this block.
            mCTSDKInstance.registerRenderListener(null);
            mCTSDKInstance.onDestroy();
            mCTSDKInstance = null;
        }
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onResume();
        // First resume: mIsOpen is false, so the panel slides in and mIsOpen becomes true, which
        // lets the check below run in the same call against the id captured at construction.
        if (!mIsOpen) {
            startPageAnimation(true);
        }

        if (mIsOpen) {
            String userId = UserInfoManager.getInstance().getUserId();
            // A null user id never triggers this; any other id that differs from the last one seen
            // is stored and the page finishes without the close animation.
            if (userId != null && !userId.equals(mLastLoginUserId)) {
                mLastLoginUserId = userId;
                finish();
            }
        }
    }
}
