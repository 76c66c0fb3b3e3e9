/*
 * A translucent overlay over a feed item that offers up to four dislike reasons and a find-similar
 * button. update fills it from the item's data, updateUIComponent sets which component a reason
 * tap removes, and setRemoveComponentListener sets who is told after the removal. Tapping a reason
 * requires login, then shows a thank-you toast, removes the component, notifies the listener and
 * submits the reason with tracking context. Every tap ends by hiding the overlay. EventBus
 * registration follows visibility, so while the overlay is shown, a ListScrollEvent hides it and
 * clears its data.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.dto.DislikeOption;
import com.alibaba.wireless.home.findfactory.event.ListScrollEvent;
import com.alibaba.wireless.home.findfactory.request.RequestCenter;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.ToastUtils;

import app.guess.UrlOpener;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class FindFactoryFeedbackView extends RelativeLayout implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Index 0 to 3 map to option views 1 to 4, and onClick reads values by these fixed indexes.
     */
    private List<DislikeOption> mDislikeOptions;
    /**
     * Empty string when the user info has no memberId; it is passed as is to the feedback request.
     */
    private String mMemberId;
    private RemoveComponentListener mRemoveComponentListener;
    private RocUIComponent mRocUIComponent;
    private JSONObject mTrackInfo;
    /**
     * Empty or null means no similar items: option 5 becomes an inert label and tapping it only
     * hides the panel.
     */
    private String similarUrl;
    private TextView mTvOption1;
    private TextView mTvOption2;
    private TextView mTvOption3;
    private TextView mTvOption4;
    private TextView mTvOption5;
    /**
     * Panel that holds all five option views; it is hidden when there are no dislike options.
     */
    private RelativeLayout rel_option_main;
    /**
     * Records whether the view was registered on the bus when it was detached, so that attaching
     * again can restore the registration.
     */
    private boolean mRegisteredBeforeDetach;

    /**
     * Called after a reason tap has removed the component, so the owner can update its own state.
     */
    public interface RemoveComponentListener {
        void onRemove();
    }

    public FindFactoryFeedbackView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_find_factory_feedback, this, true);
        // ARGB color: alpha 0x4D (77 of 255, about 30%) over black dims the content below.
        setBackgroundColor(Color.parseColor("#4D000000"));
        this.rel_option_main = (RelativeLayout) findViewById(R.id.rel_option_main);
        this.mTvOption1 = (TextView) findViewById(R.id.tv_feedback_option_1);
        this.mTvOption1.setOnClickListener(this);
        this.mTvOption2 = (TextView) findViewById(R.id.tv_feedback_option_2);
        this.mTvOption2.setOnClickListener(this);
        this.mTvOption3 = (TextView) findViewById(R.id.tv_feedback_option_3);
        this.mTvOption3.setOnClickListener(this);
        this.mTvOption4 = (TextView) findViewById(R.id.tv_feedback_option_4);
        this.mTvOption4.setOnClickListener(this);
        this.mTvOption5 = (TextView) findViewById(R.id.tv_feedback_option_5);
        this.mTvOption5.setOnClickListener(this);
        // Taps on the overlay itself also reach onClick, where the find_factory_feedback_view id
        // check handles them.
        setOnClickListener(this);
    }

    public void updateUIComponent(RocUIComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, component});
        } else if (component.getAttachedUIComponent() != null) {
            this.mRocUIComponent = component.getAttachedUIComponent();
        } else {
            this.mRocUIComponent = component;
        }
    }

    public void setRemoveComponentListener(@NonNull RemoveComponentListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, listener});
        } else {
            this.mRemoveComponentListener = listener;
        }
    }

    @Subscribe
    public void onEvent(ListScrollEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, event});
        } else if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            update(null, null, null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, visibility});
            return;
        }
        super.setVisibility(visibility);
        // Registers only while VISIBLE and unregisters on any other state; the isRegistered check
        // keeps calls from registering twice or unregistering a view that is not registered.
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (visibility == View.VISIBLE && !registered) {
            EventBus.getDefault().register(this);
        } else if (visibility != View.VISIBLE && registered) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is restored only if it existed at detach and the view is still visible; a
        // view hidden while detached stays unregistered.
        if (this.mRegisteredBeforeDetach && getVisibility() == View.VISIBLE && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Cleared so that a later attach does not reuse a stale value.
        this.mRegisteredBeforeDetach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on detach so the bus no longer delivers scroll events to a view that is off
        // the window.
        this.mRegisteredBeforeDetach = EventBus.getDefault().isRegistered(this);
        if (this.mRegisteredBeforeDetach) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void update(String similarUrl2, JSONObject userInfo, List<DislikeOption> dislikeOptions) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, similarUrl2, userInfo, dislikeOptions});
            return;
        }
        this.similarUrl = similarUrl2;
        // A userInfo without a trackInfo key leaves mTrackInfo null, which later skips the
        // find-similar click tracking and the spm, pvid and scm fields of the feedback context.
        this.mMemberId = userInfo != null && userInfo.containsKey("memberId") ? userInfo.getString("memberId") : "";
        this.mTrackInfo = userInfo != null && userInfo.containsKey("trackInfo") ? userInfo.getJSONObject("trackInfo") : null;
        this.mDislikeOptions = dislikeOptions;
        // Returns before the labels are set, so with no options the option views keep their old
        // text but stay hidden inside the panel.
        if (this.mDislikeOptions == null || this.mDislikeOptions.size() <= 0) {
            this.rel_option_main.setVisibility(View.GONE);
            return;
        }
        this.rel_option_main.setVisibility(View.VISIBLE);
        // Option 5 gets its label and background from whether a similar URL exists, independent of
        // the dislike options.
        if (TextUtils.isEmpty(this.similarUrl)) {
            this.mTvOption5.setText("无相似");
            this.mTvOption5.setBackgroundResource(R.drawable.l_factaryhome_bg_feedback_option_gay);
        } else {
            this.mTvOption5.setText("找相似");
            this.mTvOption5.setBackgroundResource(R.drawable.l_factaryhome_bg_feedback_option_orange);
        }
        // Only the first four options are shown; extra entries are ignored. Text views beyond the
        // list size are hidden.
        this.mTvOption1.setVisibility(View.GONE);
        this.mTvOption2.setVisibility(View.GONE);
        this.mTvOption3.setVisibility(View.GONE);
        this.mTvOption4.setVisibility(View.GONE);
        // Example: two options show views 1 and 2 while 3 and 4 stay hidden; with six options,
        // indexes 4 and 5 match no case and are skipped.
        for (int i = 0; i < this.mDislikeOptions.size(); i++) {
            DislikeOption option = this.mDislikeOptions.get(i);
            switch (i) {
                case 0:
                    this.mTvOption1.setVisibility(View.VISIBLE);
                    this.mTvOption1.setText(option.getDesc());
                    break;
                case 1:
                    this.mTvOption2.setVisibility(View.VISIBLE);
                    this.mTvOption2.setText(option.getDesc());
                    break;
                case 2:
                    this.mTvOption3.setVisibility(View.VISIBLE);
                    this.mTvOption3.setText(option.getDesc());
                    break;
                case 3:
                    this.mTvOption4.setVisibility(View.VISIBLE);
                    this.mTvOption4.setText(option.getDesc());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, v});
            return;
        }
        // A tap on the overlay background skips all handling and only hides the overlay.
        if (v.getId() != R.id.find_factory_feedback_view) {
            // Without login this starts the login flow and submits nothing; the overlay still
            // hides below.
            if (!MemberServiceHolder.getInstance().isLogin()) {
                MemberServiceHolder.getInstance().login(true);
            } else if (v.getId() == R.id.tv_feedback_option_5) {
                if (TextUtils.isEmpty(this.similarUrl)) {
                    this.rel_option_main.setVisibility(View.GONE);
                } else {
                    if (this.mTrackInfo != null) {
                        ClickHelper.clickComponent("findSimilar", this.mTrackInfo);
                    }
                    UrlOpener.open(this.similarUrl);
                }
            } else {
                // value stays null if the tapped view is none of options 1 to 4; the toast and
                // removal still run, but no request is sent.
                String value = null;
                if (v.getId() == R.id.tv_feedback_option_1) {
                    // get(0) to get(3) rely on update showing an option view only when the list
                    // has an entry at that index.
                    value = this.mDislikeOptions.get(0).getValue();
                } else if (v.getId() == R.id.tv_feedback_option_2) {
                    value = this.mDislikeOptions.get(1).getValue();
                } else if (v.getId() == R.id.tv_feedback_option_3) {
                    value = this.mDislikeOptions.get(2).getValue();
                } else if (v.getId() == R.id.tv_feedback_option_4) {
                    value = this.mDislikeOptions.get(3).getValue();
                }
                // The toast, removal and listener call run before the request and regardless of
                // whether a value was found.
                ToastUtils.showToastSafe(0, "反馈已提交\n感谢您的支持", false);
                removeComponent(this.mRocUIComponent);
                if (this.mRemoveComponentListener != null) {
                    this.mRemoveComponentListener.onRemove();
                }
                if (!TextUtils.isEmpty(value)) {
                    // Request context, for example
                    // {"trafficSource":"wireless_native_index_recommend","spm":...,"pvid":...,"scm":...};
                    // spm comes from the trackInfo's spmd key.
                    JSONObject context = new JSONObject();
                    context.put("trafficSource", "wireless_native_index_recommend");
                    if (this.mTrackInfo != null) {
                        context.put("spm", this.mTrackInfo.getString("spmd"));
                        context.put("pvid", this.mTrackInfo.getString("pvid"));
                        context.put("scm", this.mTrackInfo.getString("scm"));
                    }
                    RequestCenter.submitFeedback(this.mMemberId, value, context.toString());
                }
            }
        }
        // Every path ends here, so each tap hides the overlay, which also unregisters it from the
        // bus.
        setVisibility(View.GONE);
    }

    /**
     * Null is ignored, so a reason tap before updateUIComponent removes nothing.
     */
    private void removeComponent(RocUIComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, component});
        } else if (component != null) {
            component.removeSelf();
        }
    }
}
