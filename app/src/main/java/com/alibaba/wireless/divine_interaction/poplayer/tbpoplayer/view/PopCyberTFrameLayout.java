/*
 * Hosts a view rendered by a SlotSDKInstance and relays that engine's callbacks to one
 * PopCyberRenderListener. The constructor builds the PageContext and the instance and registers
 * this layout for render callbacks; renderByUrl records the URL in the page context and starts
 * rendering. When the engine reports its view, onViewCreated swaps it in as the only child.
 * Success, refresh and error callbacks, and per-component results from the slot listener, go to
 * the listener when one is set. Detaching destroys the instance and drops the listener, so the
 * listener must be set before renderByUrl and does not survive detach.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;

import java.util.Map;

public class PopCyberTFrameLayout extends FrameLayout implements ICTRenderListener {

    private static transient ISurgeon $surgeonFlag;
    public static final String TAG;

    static {
        TAG = "PopCyberTFrameLayout";
    }

    /**
     * Created once in the constructor and destroyed on detach; nothing here creates it again.
     */
    private CTSDKInstance mCTInstance;
    private View mRealContentView;

    /**
     * Holds a single listener; addRenderListener replaces any earlier one. Callbacks that arrive
     * while it is null are dropped.
     */
    private PopCyberRenderListener mRenderListener;
    private PageContext mPageContext;

    public void addRenderListener(PopCyberRenderListener mRenderListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, mRenderListener});
        } else {
            this.mRenderListener = mRenderListener;
        }
    }

    public PopCyberTFrameLayout(Context context) {
        this(context, null);
    }

    public PopCyberTFrameLayout(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, which alone does the setup.
        this(context, attrs, -1);
    }

    public PopCyberTFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The page context uses the application rather than this view's context. It is shared with
        // the instance, so renderByUrl can set its URL.
        this.mPageContext = new PageContext(AppUtil.getApplication());
        this.mCTInstance = new SlotSDKInstance(this.mPageContext);
        ((SlotSDKInstance) this.mCTInstance).setComponentRenderListener(new SlotSDKInstance.SlotComponentRenderListener() {

            private static transient ISurgeon $surgeonFlag;

            // Forwards each component's render result, and logs only after forwarding to a
            // listener.
            @Override // SlotSDKInstance.SlotComponentRenderListener
            public void onComponentRenderFinish(boolean success, RocUIComponent component) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, success, component});
                } else if (PopCyberTFrameLayout.this.mRenderListener == null) {
                    return;
                } else {
                    PopCyberTFrameLayout.this.mRenderListener.onComponentFinish(success, component);
                    String str = PopCyberTFrameLayout.TAG;
                    StringBuilder sb = new StringBuilder();
                    String stringBuilder = sb.append("onComponentRenderFinish = ").append(success).toString();
                    Log.d(str, stringBuilder);
                }
            }
        });
        // Registers this layout to receive onViewCreated, onRenderSuccess, onRefreshSuccess and
        // onException.
        this.mCTInstance.registerRenderListener(this);
    }

    public void renderByUrl(String vid, String url, Map<String, String> tplVersions) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, vid, url, tplVersions});
            return;
        }
        // The URL goes into the page context before rendering starts, since the instance was built
        // with that context.
        this.mPageContext.setRenderUrl(url);
        this.mCTInstance.renderByUrl(vid, url, tplVersions, null);
    }

    @Override
    protected void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            super.onAttachedToWindow();
            // Asks for window insets to be dispatched again once attached, so this subtree
            // receives them.
            ViewCompat.requestApplyInsets(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            super.onDetachedFromWindow();
            // Destroys the engine instance and clears the listener, so no later callback is
            // forwarded from this layout.
            if (this.mCTInstance != null) {
                this.mCTInstance.onDestroy();
            }
            this.mRenderListener = null;
        }
    }

    @Override // ICTRenderListener
    public void onViewCreated(CTSDKInstance instance, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, instance, view});
            return;
        }
        String str = TAG;
        Log.d(str, "onViewCreated");
        if (this.mRenderListener != null) {
            this.mRenderListener.onViewCreated(instance, view);
        }
        Log.d(TAG, "onViewCreated");
        // Keeps the engine view and makes it the only child, removing any view from an earlier
        // onViewCreated first. The listener sees the view before it is added here.
        this.mRealContentView = view;
        removeAllViews();
        addView(this.mRealContentView);
        requestLayout();
    }

    @Override // ICTRenderListener
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, instance, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        Log.d(TAG, "onRenderSuccess");
        if (this.mRenderListener != null) {
            this.mRenderListener.onRenderSuccess(instance, width, height);
        }
    }

    @Override // ICTRenderListener
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, instance, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        Log.d(TAG, "onRefreshSuccess");
        if (this.mRenderListener != null) {
            this.mRenderListener.onRefreshSuccess(instance, width, height);
        }
    }

    @Override // ICTRenderListener
    public void onException(CTSDKInstance instance, String errorCode, String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, instance, errorCode, errorMsg});
            return;
        }
        Log.d(TAG, "onException");
        if (this.mRenderListener != null) {
            // Engine errors are passed on with success false; errorCode becomes the msg argument
            // and errorMsg the desc argument.
            this.mRenderListener.onError(false, errorCode, errorMsg);
        }
    }

    /**
     * Implemented by the layout's owner to follow rendering. From this layout, onError's first
     * argument is always false.
     */
    public interface PopCyberRenderListener {
        void onComponentFinish(boolean success, RocUIComponent component);

        void onError(boolean success, String msg, String desc);

        void onRefreshSuccess(CTSDKInstance instance, int width, int height);

        void onRenderSuccess(CTSDKInstance instance, int width, int height);

        void onViewCreated(CTSDKInstance instance, View view);
    }
}
