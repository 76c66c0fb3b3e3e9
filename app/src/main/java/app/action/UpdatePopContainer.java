/*
 * Hosts the app-update pop-up inside the pop-window framework. The factory sets model, onCreate
 * inflates the layout and fills titles, message and buttons from it, onStart renders the inflated
 * view, and onShow reveals and plays the header logo and records the exposure. Confirm and cancel
 * clicks block back handling, call the model, post message 2 to the inherited handler and log a
 * click event. Model, content view and logo view are state shared across these callbacks, so model
 * must be set before onCreate for the texts to be filled. Every override yields to the ISurgeon
 * hook when it supports that method's id.
 */
package app.action;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.update.ui.UIConfirmFatigue;
import com.alibaba.wireless.widget.SafeLottieAnimationView;

import app.ui.click.ClickRouterB;
import app.ui.click.ClickRouterC;

import java.util.HashMap;
import java.util.Map;

public final class UpdatePopContainer extends DefaultPageContainer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts true so the first looseBack call returns true. looseBack and both click handlers
     * clear it, after which looseBack returns false.
     */
    public boolean canLooseBack = true;
    @Nullable
    public ViewGroup contentView;
    @Nullable
    public UpdatePopModel model;
    @Nullable
    public SafeLottieAnimationView logoView;
    /**
     * Created lazily by getTrackParams and reused, so every caller gets the same map instance with
     * a refreshed forInstall entry.
     */
    public HashMap trackParams;

    public UpdatePopContainer(String containerId, Handler handler, PopWindowConfig config) {
        super(containerId, handler, config);
    }

    @Override
    public final int getEventHash() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Integer) iSurgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        return hashCode();
    }

    @Override
    public final Object getRenderHand() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return null;
    }

    @Override
    public final boolean looseBack() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        // One-shot: the first call returns true and flips the flag, so a second call returns
        // false. Once a button click has cleared the flag, every call returns false.
        if (this.canLooseBack) {
            this.canLooseBack = false;
            return true;
        }
        return false;
    }

    @Override
    public final void onCreate(Activity activity, ViewGroup viewGroup) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, activity, viewGroup});
            return;
        }
        super.onCreate(activity, viewGroup);
        iSurgeon = $surgeonFlag;
        // Hook id 6 replaces only the view-building block below; the base onCreate above still
        // runs either way.
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, activity});
        } else if (activity != null) {
            // Inflated with a null parent, so the view stays detached until renderContent attaches
            // it through addRealContentView.
            this.contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_update_pop_window, null);
            if (this.contentView != null) {
                TextView textView = (TextView) this.contentView.findViewById(R.id.update_pop_body_title);
                TextView textView2 = (TextView) this.contentView.findViewById(R.id.update_pop_body_subtitle);
                TextView textView3 = (TextView) this.contentView.findViewById(R.id.update_pop_body_message);
                TextView textView4 = (TextView) this.contentView.findViewById(R.id.update_pop_confirm_btn);
                TextView textView5 = (TextView) this.contentView.findViewById(R.id.update_pop_confirm_btn_tips);
                View findViewById2 = this.contentView.findViewById(R.id.update_pop_cancel_btn);
                this.logoView = (SafeLottieAnimationView) this.contentView.findViewById(R.id.update_pop_header_logo);
                if (this.logoView != null) {
                    this.logoView.setAnimationFromUrl("https://assets.example/lottie/update-pop-header.json", "https://assets.example/lottie/update-pop-header.json");
                    // The logo stays invisible and set to play once until onShow makes it visible
                    // and starts it. The listener added below then turns that first play into a
                    // loop.
                    this.logoView.setVisibility(View.INVISIBLE);
                    this.logoView.setRepeatCount(0);
                    this.logoView.addAnimatorListener(new UpdateAnimationListener(this));
                }
                // Each text view is filled only when both it and model exist; with a null model
                // the layout's own text stays.
                if (textView != null) {
                    if (this.model != null) {
                        textView.setText(this.model.getTitle());
                    }
                }
                if (textView2 != null) {
                    if (this.model != null) {
                        // A null subtitle hides the row with GONE so it takes no space. An empty
                        // string is not null, so it leaves a visible blank row; tips below follow
                        // the same rule.
                        if (this.model.getSubtitle() != null) {
                            textView2.setVisibility(View.VISIBLE);
                            textView2.setText(this.model.getSubtitle());
                        } else {
                            textView2.setVisibility(View.GONE);
                        }
                    }
                }
                if (textView3 != null) {
                    if (this.model != null) {
                        textView3.setText(this.model.getMessage());
                    }
                }
                if (textView4 != null) {
                    if (this.model != null) {
                        textView4.setText(this.model.getConfirmText());
                    }
                    // The click listener is attached even without a model, so confirm stays
                    // clickable when the texts were not filled.
                    textView4.setOnClickListener(new ClickRouterB(4, this));
                }
                if (textView5 != null) {
                    UpdatePopModel updatePopModel = this.model;
                    if (updatePopModel != null) {
                        String tips = updatePopModel.getConfirmTips();
                        if (tips != null) {
                            textView5.setVisibility(View.VISIBLE);
                            textView5.setText(tips);
                        } else {
                            textView5.setVisibility(View.GONE);
                        }
                    }
                }
                if (findViewById2 != null) {
                    findViewById2.setOnClickListener(new ClickRouterC(2, this));
                }
            }
        }
    }

    @Override
    public final void onDismiss() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Dropping the model makes later getTrackParams calls report forInstall as false. Removing
        // the listeners means the logo's end callback no longer reaches this container.
        this.model = null;
        if (this.logoView != null) {
            this.logoView.removeAllAnimatorListeners();
        }
    }

    @Override
    public final void onShow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onShow();
        if (this.logoView != null) {
            this.logoView.setVisibility(View.VISIBLE);
            // Playback starts only when the pop-up is shown, not when it is built in onCreate.
            this.logoView.playAnimation();
        }
        // The show time goes to UIConfirmFatigue before the exposure event is sent with the
        // current forInstall flag.
        UIConfirmFatigue.recordShowTime();
       DataTrack.getInstance().viewExpose("", "app_custom_update_show", 0, getTrackParams());
    }

    @Override
    public final void onStart(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }
        super.onStart(activity);
        // Rendering is driven from onStart: the content view built in onCreate is added here.
        renderContent();
    }

    @Override
    public final void renderContent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.renderContent();
        // A null contentView, from a missing activity or failed inflation, is not shown; message 2
        // goes to the base class's handler instead.
        if (this.contentView != null) {
            addRealContentView(this.contentView);
        } else {
            this.mHandler.sendEmptyMessage(2);
        }
    }

    public static void onConfirmClicked(UpdatePopContainer updatePopContainer) {
        // Clearing canLooseBack first makes every later looseBack call return false once the user
        // has chosen.
        updatePopContainer.canLooseBack = false;
        if (updatePopContainer.model != null) {
            updatePopContainer.model.onConfirm();
        }
        // Sent after the model callback; it is the same message renderContent posts when there is
        // no view.
        updatePopContainer.mHandler.sendEmptyMessage(2);
        DataTrack.getInstance().viewClick("", "app_custom_update_done", updatePopContainer.getTrackParams());
    }

    public static void onCancelClicked(UpdatePopContainer updatePopContainer) {
        // Same order as onConfirmClicked, but calls the model's onCancel and logs the cancel event
        // name.
        updatePopContainer.canLooseBack = false;
        if (updatePopContainer.model != null) {
            updatePopContainer.model.onCancel();
        }
        updatePopContainer.mHandler.sendEmptyMessage(2);
        DataTrack.getInstance().viewClick("", "app_custom_update_cancel", updatePopContainer.getTrackParams());
    }

    @NonNull
    public final Map<String, String> getTrackParams() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (Map) iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
        if (this.trackParams == null) {
            // Capacity 1 matches the single key written below.
            this.trackParams = new HashMap(1);
        }
        // Recomputed on each call: a null model, for example after onDismiss, gives "false";
        // otherwise the model's isForInstall value is stored as text.
        boolean z = this.model != null && this.model.isForInstall();
        this.trackParams.put("forInstall", String.valueOf(z));
        return this.trackParams;
    }
}
