/*
 * Shows a floating bar whose content is rendered from a URL, coordinates its lifetime with the
 * shared CTSnackbarManager, and reports exposure, auto-dismiss and close actions. The caller sets
 * url, category and duration through chained setters, adds callbacks, then calls renderContent.
 * The render result comes back through RenderCallbackAdapter into dispatchResult, which either
 * asks the manager to show the bar or notifies onRejected. The manager drives the bar through
 * snackbarCallback, whose show and dismiss become main-thread handler messages that run
 * playFeedback and hideAnimated. playFeedback attaches the layout to parent and leads to onShown,
 * while hideAnimated either animates the layout out or calls removeFromParent directly. Touches
 * and swipes pause and resume the manager's timer, and a SnackDismissEvent on the bar's private
 * event bus dismisses it with the event's code.
 */
package com.alibaba.wireless.cybertron.snack;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import animation.interpolator.BottomMenuInterpolator;
import event.SnackDismissEvent;
import com.alibaba.wireless.rehoboam.report.UserActionReportHelper;
import urlparams.UrlParamParser;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.rhbinterface.report.EventType;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.google.android.material.behavior.SwipeDismissBehavior;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class CTBaseSnackBar<B extends CTBaseSnackBar<B>> {
    // hot-patch hook: when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared by the push-in and push-out animations of every bar, since the field is static.
     */
    public static final BottomMenuInterpolator interpolator = new BottomMenuInterpolator();
    /**
     * Main-looper handler through which manager callbacks reach a bar, so show and hide run on the
     * UI thread in message order. Message what 0 carries a bar to show through playFeedback.
     * Message what 1 carries a bar to hide through hideAnimated, with the event code in arg1. Any
     * other what value is left unhandled by returning false.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        private static transient ISurgeon $surgeonFlag;

        @Override // android.os.Handler.Callback
        public final boolean handleMessage(Message message) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, message})).booleanValue();
            }
            int i = message.what;
            if (i != 0) {
                if (i != 1) {
                    return false;
                }
                ((CTBaseSnackBar) message.obj).hideAnimated(message.arg1);
                return true;
            }
            ((CTBaseSnackBar) message.obj).playFeedback();
            return true;
        }
    });
    /**
     * Set true only by playFeedback when the URL query has isAppPush=true, and never cleared here;
     * it selects the animated entry and exit.
     */
    public boolean appPush;
    /**
     * Null until the first addCallback; every notification loop walks it from the last added
     * callback to the first.
     */
    public ArrayList<BaseCallback<B>> callbacks;
    /**
     * category, url and snackbarCallback together form the key under which the bar is passed to
     * the manager.
     */
    public String category;
    public final Context context;
    /**
     * Fallback show time handed to the manager when the rendered data gives no nonzero showType.
     */
    public int duration;
    public final ViewGroup parent;
    /**
     * Owned by this bar: created in playFeedback for the sound cue, and released in
     * removeFromParent or before a new pool is built.
     */
    public SoundPool soundPool;
    /**
     * Set by RenderCallbackAdapter when the rendered component is a DinamicUIComponent; its data
     * is the payload of exposure and dismiss reports.
     */
    public DinamicUIComponent component;
    /**
     * Private bus shared only with this bar's layout, so a SnackDismissEvent the layout posts
     * reaches this bar alone, and only while the layout is attached.
     */
    public final EventBus eventBus;
    public String url;
    /**
     * Parameters passed to the layout's renderer; renderContent creates the map when it is null
     * and merges the URL's own query into it.
     */
    public Map<String, String> urlParams;
    /**
     * Handle the manager uses to show or dismiss the bar; it is also part of the key in pause,
     * resume, isShowing, restoreTimeout and remove calls.
     */
    public final CTSnackbarManager.Callback snackbarCallback;
    public final CTSnackBarLayout layout;

    /**
     * Receives the render outcome z and the rendered data. On success the manager is asked to show
     * the bar for the data's showType, or for the bar's duration when showType is 0 or unreadable.
     * With null data the getIntValue call throws, the exception is swallowed, and duration is
     * used. On failure each registered callback's onRejected runs, last added first, and nothing
     * is shown.
     */
    public static void dispatchResult(CTBaseSnackBar cTBaseSnackBar, boolean z, JSONObject jSONObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{cTBaseSnackBar, Boolean.valueOf(z), jSONObject});
            return;
        }
        if (jSONObject != null) {
            jSONObject.getJSONObject("extInfo");
        }
        int i = 0;
        try {
            i = jSONObject.getIntValue("showType");
        } catch (Exception unused) {
        }
        if (z) {
            // For example, showType 0 with duration 3000 hands 3000 to the manager, while showType
            // 5000 overrides duration and hands 5000.
            if (i == 0) {
                i = cTBaseSnackBar.duration;
            }
            CTSnackbarManager.getInstance().show2(i, cTBaseSnackBar.snackbarCallback, cTBaseSnackBar.category, cTBaseSnackBar.url);
            return;
        }
        ISurgeon surgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon2, "24")) {
            surgeon2.surgeon$dispatch("24", new Object[]{cTBaseSnackBar});
        } else if (cTBaseSnackBar.callbacks != null) {
            for (int size = cTBaseSnackBar.callbacks.size() - 1; size >= 0; size--) {
                ((BaseCallback) cTBaseSnackBar.callbacks.get(size)).onRejected(cTBaseSnackBar);
            }
        }
    }

    /**
     * Builds the layout and the manager callback but neither attaches nor renders anything; the
     * layout joins viewGroup later, in playFeedback.
     */
    public CTBaseSnackBar(@NonNull ViewGroup viewGroup) {
        this.eventBus = new EventBus();
        // Manager calls may come from any thread; both methods only enqueue a message carrying
        // this bar for the static main-thread handler.
        this.snackbarCallback = new CTSnackbarManager.Callback() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.alibaba.wireless.cybertron.snack.CTSnackbarManager.Callback
            public final void dismiss(int i) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
                    return;
                }
                Handler handler = CTBaseSnackBar.handler;
                handler.sendMessage(handler.obtainMessage(1, i, 0, CTBaseSnackBar.this));
            }

            @Override // com.alibaba.wireless.cybertron.snack.CTSnackbarManager.Callback
            public final void show() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                Handler handler = CTBaseSnackBar.handler;
                handler.sendMessage(handler.obtainMessage(0, CTBaseSnackBar.this));
            }
        };
        this.parent = viewGroup;
        Context context = viewGroup.getContext();
        this.context = context;
        this.url = null;
        this.urlParams = null;
        CTSnackBarLayout cTSnackBarLayout = new CTSnackBarLayout(context);
        this.layout = cTSnackBarLayout;
        // The layout posts SnackDismissEvent to this bus, and onEvent receives them once the
        // attach listener has registered the bar.
        cTSnackBarLayout.setEventBus(this.eventBus);
        cTSnackBarLayout.setSlideOutListener(new SnackSlideOutListener(this));
    }

    @NonNull
    public final B addCallback(@NonNull BaseCallback<B> baseCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (B) surgeon.surgeon$dispatch("12", new Object[]{this, baseCallback});
        }
        if (this.callbacks == null) {
            this.callbacks = new ArrayList<>();
        }
        this.callbacks.add(baseCallback);
        return (B) this;
    }

    /**
     * Plays the push-in animation over 500 ms with the shared interpolator. onShown runs only when
     * the animation ends, so onShow callbacks and the timeout restore wait until the bar is fully
     * in.
     */
    public final void animateIn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        CTSnackBarLayout cTSnackBarLayout = this.layout;
        Animation loadAnimation = AnimationUtils.loadAnimation(cTSnackBarLayout.getContext(), R.anim.design_push_in);
        loadAnimation.setInterpolator(interpolator);
        loadAnimation.setDuration(500L);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.animation.Animation.AnimationListener
            public final void onAnimationEnd(Animation animation) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
                CTBaseSnackBar.this.onShown();
            }

            @Override // android.view.animation.Animation.AnimationListener
            public final void onAnimationStart(Animation animation) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "2")) {
                    surgeon2.surgeon$dispatch("2", new Object[]{this, animation});
                }
            }

            @Override // android.view.animation.Animation.AnimationListener
            public final void onAnimationRepeat(Animation animation) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "3")) {
                    surgeon2.surgeon$dispatch("3", new Object[]{this, animation});
                }
            }
        });
        cTSnackBarLayout.startAnimation(loadAnimation);
    }

    /**
     * Reads the isMatch flag from component data. When a JSONObject sits under data and there is
     * no top-level isMatch, the nested flag is used; otherwise the top-level key is read.
     * {data:{isMatch:true}} gives true, {isMatch:false, data:{isMatch:true}} gives false, and a
     * missing key or null data gives false.
     */
    public final boolean checkMatch(DinamicComponentData dinamicComponentData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return ((Boolean) surgeon.surgeon$dispatch("21", new Object[]{this, dinamicComponentData})).booleanValue();
        }
        if (dinamicComponentData != null) {
            return (!(dinamicComponentData.get("data") instanceof JSONObject) || dinamicComponentData.containsKey("isMatch")) ? dinamicComponentData.getBooleanValue("isMatch") : dinamicComponentData.getJSONObject("data").getBooleanValue("isMatch");
        }
        return false;
    }

    /**
     * Dismisses with code 3, which hideAnimated reports as a close action.
     */
    public final void closeSnackBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        } else {
            dismiss2(3);
        }
    }

    /**
     * Dismissal goes through the manager, keyed by category, url and snackbarCallback; this method
     * never touches the view itself.
     */
    public final void dismiss2(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        CTSnackbarManager.getInstance().dismissByKey(i, this.snackbarCallback, this.category, this.url);
    }

    /**
     * Stored for dispatchResult, which uses it when the data has no nonzero showType.
     */
    public final B setDuration(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (B) surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)});
        }
        this.duration = i;
        return (B) this;
    }

    /**
     * Must be set before renderContent, which throws on an empty URL; playFeedback and the reports
     * also read it.
     */
    public final B setUrl(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (B) surgeon.surgeon$dispatch("1", new Object[]{this, str});
        }
        this.url = str;
        return (B) this;
    }

    /**
     * The map is stored by reference, so when renderContent later adds URL and the query entries,
     * the caller's map changes too.
     */
    public final CTBaseSnackBar setUrlParams(HashMap hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (CTBaseSnackBar) surgeon.surgeon$dispatch("3", new Object[]{this, hashMap});
        }
        this.urlParams = hashMap;
        return this;
    }

    public final CTSnackBarLayout getLayout() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "7") ? (CTSnackBarLayout) surgeon.surgeon$dispatch("7", new Object[]{this}) : this.layout;
    }

    /**
     * Runs on the main thread from handler message 1 with event code i. An app-push bar that is
     * still visible slides out over 500 ms, and SnackAnimationListener receives the code; every
     * other bar is removed at once. A report follows on either path: code 2 as auto-dismiss, code
     * 3 as close, and any other code sends nothing.
     */
    public final void hideAnimated(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, Integer.valueOf(i)});
        } else {
            if (isAppPush() && this.layout.getVisibility() == View.VISIBLE) {
                final CTSnackBarLayout cTSnackBarLayout = this.layout;
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "18")) {
                    surgeon2.surgeon$dispatch("18", new Object[]{this, Integer.valueOf(i)});
                } else {
                    Animation loadAnimation = AnimationUtils.loadAnimation(cTSnackBarLayout.getContext(), R.anim.design_push_out);
                    loadAnimation.setInterpolator(interpolator);
                    loadAnimation.setDuration(500L);
                    loadAnimation.setAnimationListener(new SnackAnimationListener(this, i));
                    cTSnackBarLayout.startAnimation(loadAnimation);
                }
            } else {
                removeFromParent(i);
            }
            // The report payload is the component's nested data object when present, otherwise its
            // whole data, and an empty object when no component was rendered.
            JSONObject jSONObject = new JSONObject();
            DinamicUIComponent dinamicUIComponent = this.component;
            if (dinamicUIComponent != null && dinamicUIComponent.getData() != null) {
                if (this.component.getData().get("data") != null) {
                    jSONObject.putAll(this.component.getData().getJSONObject("data"));
                } else {
                    jSONObject.putAll(this.component.getData());
                }
            }
            if (i == 2) {
                UserActionReportHelper.report(this.url, EventType.autoDismiss, jSONObject);
            } else if (i == 3) {
                UserActionReportHelper.report(this.url, EventType.close, jSONObject);
            }
        }
    }

    /**
     * Asks the manager whether this bar, identified by its key, is showing.
     */
    public final boolean isCurrent() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "15") ? ((Boolean) surgeon.surgeon$dispatch("15", new Object[]{this})).booleanValue() : CTSnackbarManager.getInstance().isShowing(this.category, this.url, this.snackbarCallback);
    }

    /**
     * Forwards a failed protocol step from RenderCallbackAdapter to each callback, last added
     * first.
     */
    public final void notifyCallbacks(String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, str, str2});
        } else if (this.callbacks != null) {
            for (int size = this.callbacks.size() - 1; size >= 0; size--) {
                this.callbacks.get(size).onProtocolEvent(this, str, str2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SnackDismissEvent dismissEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, dismissEvent});
        } else {
            dismiss2(dismissEvent.getEvent());
        }
    }

    /**
     * Drops the bar from the manager before notifying callbacks, so a callback that queries
     * isCurrent already sees it gone. The view is detached, then the sound pool released.
     */
    public final void removeFromParent(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        CTSnackbarManager.getInstance().remove(this.category, this.url, this.snackbarCallback);
        ArrayList<BaseCallback<B>> arrayList = this.callbacks;
        if (arrayList != null) {
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                this.callbacks.get(size).onHidden(i, (B) this);
            }
        }
        // The view is removed only if it still has a ViewGroup parent, so a repeated call skips
        // the removal, although callbacks are notified again.
        CTSnackBarLayout cTSnackBarLayout = this.layout;
        ViewParent parent = cTSnackBarLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(cTSnackBarLayout);
        }
        // Nulling the pool keeps a repeated call from releasing it again and lets a later
        // playFeedback build a fresh one.
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
        }
    }

    /**
     * Starts rendering the URL's content into the layout in float mode; the result returns through
     * RenderCallbackAdapter. That adapter takes a CTSnackBar, so the cast throws
     * ClassCastException for any other subclass. A null or empty url throws
     * IllegalArgumentException before anything is rendered.
     */
    public final void renderContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (!TextUtils.isEmpty(this.url)) {
            if (this.urlParams == null) {
                this.urlParams = new HashMap<>();
            }
            // A caller-supplied URL entry is kept; otherwise the bar's url is stored under URL.
            if (!this.urlParams.containsKey("URL") && !TextUtils.isEmpty(this.url)) {
                this.urlParams.put("URL", this.url);
            }
            // Entries parsed from the url are merged last, so they replace caller entries under
            // the same keys.
            this.urlParams.putAll(UrlParamParser.parse(this.url));
            this.layout.renderByUrl("float", this.url, this.urlParams);
            this.layout.addRenderListener(new RenderCallbackAdapter((CTSnackBar) this));
            return;
        }
        throw new IllegalArgumentException("Url can not be null.");
    }

    /**
     * Must be set before the bar is shown, since dismiss2, isCurrent and removeFromParent pass its
     * current value as part of the key.
     */
    public final B setCategory(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (B) surgeon.surgeon$dispatch("2", new Object[]{this, str});
        }
        this.category = str;
        return (B) this;
    }

    /**
     * Runs on the main thread when the manager shows the bar. It plays optional vibration and
     * sound chosen by the URL query and records the app-push flag. It then attaches the layout to
     * parent and starts the entry once the layout has been laid out.
     */
    public final void playFeedback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        Uri parse = Uri.parse(this.url);
        if (parse.getQueryParameter("vibrator") != null) {
            // A value that is not an integer is ignored and no vibration happens.
            try {
                int parseInt = Integer.parseInt(parse.getQueryParameter("vibrator"));
                // vibrator=200 vibrates for 200 ms; when the system returns no vibrator, the null
                // check skips vibration.
                Vibrator vibrator = (Vibrator) this.context.getSystemService("vibrator");
                if (vibrator != null) {
                    vibrator.vibrate(parseInt);
                }
            } catch (NumberFormatException unused) {
            }
        }
        if ("true".equals(parse.getQueryParameter("sound"))) {
            // Content type 2 and usage 1 are the music content type and media usage of
            // AudioAttributes.
            AudioAttributes build = new AudioAttributes.Builder().setContentType(2).setUsage(1).build();
            // Any earlier pool is released first, so repeated shows do not keep old pools alive.
            if (this.soundPool != null) {
                this.soundPool.release();
            }
            SoundPool build2 = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(build).build();
            this.soundPool = build2;
            // Loading is asynchronous, so the sample id is captured for the listener, which plays
            // it once at full volume and normal rate after loading completes.
            final int load = build2.load(this.context, R.raw.push, 1);
            this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override // android.media.SoundPool.OnLoadCompleteListener
                public final void onLoadComplete(SoundPool soundPool, int i, int i2) {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "1")) {
                        surgeon2.surgeon$dispatch("1", new Object[]{this, soundPool, Integer.valueOf(i), Integer.valueOf(i2)});
                        return;
                    }
                    CTBaseSnackBar.this.soundPool.play(load, 1.0f, 1.0f, 1, 0, 1.0f);
                }
            });
        }
        // This only ever sets the flag, so a URL without isAppPush leaves an earlier true value in
        // place.
        if ("true".equals(parse.getQueryParameter("isAppPush"))) {
            this.appPush = true;
        }
        // Registers the bar on its private bus while the layout is attached. On detach it
        // unregisters, and if the manager still reports this bar as showing, it posts
        // removeFromParent with code 5 so callbacks see onHidden.
        OnAttachStateChangeListener attachListener = new OnAttachStateChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.alibaba.wireless.cybertron.snack.CTBaseSnackBar.OnAttachStateChangeListener
            public final void onViewAttachedToWindow(View view) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                CTBaseSnackBar cTBaseSnackBar = CTBaseSnackBar.this;
                if (!cTBaseSnackBar.eventBus.isRegistered(cTBaseSnackBar)) {
                    cTBaseSnackBar.eventBus.register(cTBaseSnackBar);
                }
            }

            @Override // com.alibaba.wireless.cybertron.snack.CTBaseSnackBar.OnAttachStateChangeListener
            public final void onViewDetachedFromWindow(View view) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "2")) {
                    surgeon2.surgeon$dispatch("2", new Object[]{this, view});
                    return;
                }
                CTBaseSnackBar cTBaseSnackBar = CTBaseSnackBar.this;
                if (cTBaseSnackBar.eventBus.isRegistered(cTBaseSnackBar)) {
                    cTBaseSnackBar.eventBus.unregister(cTBaseSnackBar);
                }
                if (cTBaseSnackBar.isCurrent()) {
                    // Posted rather than run inline, so the removal happens after the current
                    // detach dispatch has returned.
                    CTBaseSnackBar.handler.post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override // java.lang.Runnable
                        public final void run() {
                            ISurgeon surgeon3 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon3, "1")) {
                                surgeon3.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            CTBaseSnackBar.this.removeFromParent(5);
                        }
                    });
                }
            }
        };
        CTSnackBarLayout cTSnackBarLayout = this.layout;
        cTSnackBarLayout.setOnAttachStateChangeListener(attachListener);
        // The layout is added only when it has no parent, so a second show does not add it twice.
        if (cTSnackBarLayout.getParent() == null) {
            ViewGroup.LayoutParams layoutParams = cTSnackBarLayout.getLayoutParams();
            // Inside a CoordinatorLayout the bar gets a swipe-to-dismiss behavior and bottom
            // gravity; other non-null layout params are left as they are.
            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams layoutParams2 = (CoordinatorLayout.LayoutParams) layoutParams;
                Behavior behavior = new Behavior();
                // Alpha starts fading at 10% of the swipe distance and reaches its end at 60%; the
                // clamps keep both values within 0 to 1.
                float min = Math.min(Math.max(0.0f, 0.1f), 1.0f);
                behavior.setStartAlphaSwipeDistance(min);
                behavior.setEndAlphaSwipeDistance(Math.min(Math.max(0.0f, 0.6f), 1.0f));
                behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
                behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override // com.google.android.material.behavior.SwipeDismissBehavior.OnDismissListener
                    public final void onDismiss(View view) {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "1")) {
                            surgeon2.surgeon$dispatch("1", new Object[]{this, view});
                            return;
                        }
                        // A completed swipe hides the view and dismisses with code 0, which
                        // hideAnimated does not report.
                        view.setVisibility(View.GONE);
                        CTBaseSnackBar.this.dismiss2(0);
                    }

                    @Override // com.google.android.material.behavior.SwipeDismissBehavior.OnDismissListener
                    public final void onDragStateChanged(int i) {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "2")) {
                            surgeon2.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
                        } else if (i != 0) {
                            if (i == 1 || i == 2) {
                                CTSnackbarManager.getInstance().pause(CTBaseSnackBar.this.snackbarCallback);
                            }
                        } else {
                            CTSnackbarManager.getInstance().resume(CTBaseSnackBar.this.snackbarCallback);
                        }
                    }
                });
                layoutParams2.setBehavior(behavior);
                layoutParams2.gravity = Gravity.BOTTOM;
            } else if (layoutParams == null) {
                // With no params the bar fills the parent with bottom gravity, which a FrameLayout
                // parent honours.
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams3.gravity = Gravity.BOTTOM;
                cTSnackBarLayout.setLayoutParams(layoutParams3);
            }
            this.parent.addView(cTSnackBarLayout);
        }
        // If layout has already happened, the entry runs now. Otherwise it runs on the first
        // layout change, where the listener clears itself so the entry runs only once.
        if (cTSnackBarLayout.isLaidOut()) {
            if (isAppPush()) {
                animateIn();
            } else {
                onShown();
            }
        } else {
            cTSnackBarLayout.setOnLayoutChangeListener(new OnLayoutChangeListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override // com.alibaba.wireless.cybertron.snack.CTBaseSnackBar.OnLayoutChangeListener
                public final void onLayoutChange(View view, int i, int i2, int i3, int i4) {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "1")) {
                        surgeon2.surgeon$dispatch("1", new Object[]{this, view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
                        return;
                    }
                    CTBaseSnackBar.this.layout.setOnLayoutChangeListener(null);
                    if (CTBaseSnackBar.this.isAppPush()) {
                        CTBaseSnackBar.this.animateIn();
                    } else {
                        CTBaseSnackBar.this.onShown();
                    }
                }
            });
        }
    }

    /**
     * Runs once the bar has fully entered. It asks the manager to restore the bar's timeout, calls
     * every onShow last added first, then handles exposure. Exposure is reported only when the
     * component's data passes checkMatch. If the data is missing or does not match yet, the check
     * is repeated when the component finishes its next render.
     */
    public final void onShown() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        CTSnackbarManager.getInstance().restoreTimeout(this.category, this.url, this.snackbarCallback);
        ArrayList<BaseCallback<B>> arrayList = this.callbacks;
        if (arrayList != null) {
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                this.callbacks.get(size).onShow((B) this);
            }
        }
        DinamicUIComponent dinamicUIComponent = this.component;
        // No rendered Dinamic component means no exposure report.
        if (dinamicUIComponent == null) {
            return;
        }
        if (dinamicUIComponent.getData() != null && checkMatch(this.component.getData())) {
            JSONObject jSONObject = new JSONObject();
            if (this.component.getData().get("data") != null) {
                jSONObject.putAll(this.component.getData().getJSONObject("data"));
            } else {
                jSONObject.putAll(this.component.getData());
            }
            UserActionReportHelper.report(this.url, EventType.expose, jSONObject);
            return;
        }
        this.component.setDxRenderListener(new DinamicUIComponent.DXRenderListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.alibaba.wireless.roc.component.DinamicUIComponent.DXRenderListener
            public final void onRenderFinish(long j) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, Long.valueOf(j)});
                    return;
                }
                // The data is read again at render end, so a match produced by the new render is
                // reported.
                if (CTBaseSnackBar.this.checkMatch(CTBaseSnackBar.this.component.getData())) {
                    JSONObject jSONObject2 = new JSONObject();
                    if (CTBaseSnackBar.this.component.getData().get("data") != null) {
                        jSONObject2.putAll(CTBaseSnackBar.this.component.getData().getJSONObject("data"));
                    } else {
                        jSONObject2.putAll(CTBaseSnackBar.this.component.getData());
                    }
                    UserActionReportHelper.report(CTBaseSnackBar.this.url, EventType.expose, jSONObject2);
                }
            }
        });
    }

    /**
     * Reflects the URL flag set in playFeedback, and stays false until playFeedback has run.
     */
    public final boolean isAppPush() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "25") ? ((Boolean) surgeon.surgeon$dispatch("25", new Object[]{this})).booleanValue() : this.appPush;
    }

    /**
     * Always throws NullPointerException, so a bar can only be built with a parent ViewGroup.
     */
    public CTBaseSnackBar() {
        throw null;
    }

    /**
     * Lifecycle listener for a bar: onShow after entry, onHidden with the dismiss code on removal,
     * onRejected when rendering fails, and onProtocolEvent for failed protocol steps. The default
     * bodies do nothing beyond a field read, so subclasses override only what they need.
     */
    public abstract static class BaseCallback<B> {
        private static transient ISurgeon $surgeonFlag;

        @Retention(RetentionPolicy.SOURCE)
        public @interface DismissEvent {
        }

        /**
         * i is the dismiss code: 0 after a swipe, 2 or 3 for the auto-dismiss or close that
         * hideAnimated reports, 5 when the layout detached while still showing, or the code of a
         * SnackDismissEvent.
         */
        public void onHidden(int i, B b) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, b, Integer.valueOf(i)});
                return;
            }
            BottomMenuInterpolator interpolator = CTBaseSnackBar.interpolator;
        }

        public void onShow(B b) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, b});
                return;
            }
            BottomMenuInterpolator interpolator = CTBaseSnackBar.interpolator;
        }

        public void onProtocolEvent(CTBaseSnackBar cTBaseSnackBar, String str, String str2) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, cTBaseSnackBar, str, str2});
                return;
            }
            BottomMenuInterpolator interpolator = CTBaseSnackBar.interpolator;
        }

        public void onRejected(B b) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, b});
                return;
            }
            BottomMenuInterpolator interpolator = CTBaseSnackBar.interpolator;
        }
    }

    /**
     * Swipe behavior that accepts only CTSnackBarLayout views and pauses the manager's timer while
     * a finger rests on the bar.
     */
    public final class Behavior extends SwipeDismissBehavior {
        private static transient ISurgeon $surgeonFlag;

        @Override // com.google.android.material.behavior.SwipeDismissBehavior
        public final boolean canSwipeDismissView(View view) {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "1") ? ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, view})).booleanValue() : view instanceof CTSnackBarLayout;
        }

        @Override // com.google.android.material.behavior.SwipeDismissBehavior, androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
        public final boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
            CTSnackBarLayout snackBarLayout = (CTSnackBarLayout) view;
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, coordinatorLayout, snackBarLayout, motionEvent})).booleanValue();
            }
            int actionMasked = motionEvent.getActionMasked();
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                // A pause happens only for touches that start inside the bar, but any up or cancel
                // resumes the timer, even when the down was outside.
                if (coordinatorLayout.isPointInChildBounds(snackBarLayout, (int) motionEvent.getX(), (int) motionEvent.getY())) {
                    CTSnackbarManager.getInstance().pause(CTBaseSnackBar.this.snackbarCallback);
                }
            } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                CTSnackbarManager.getInstance().resume(CTBaseSnackBar.this.snackbarCallback);
            }
            // The event still goes to the superclass so swipe detection proceeds.
            return super.onInterceptTouchEvent(coordinatorLayout, snackBarLayout, motionEvent);
        }
    }

    public interface ContentViewCallback {
        void animateContentIn(int i, int i2);

        void animateContentOut(int i, int i2);
    }

    /**
     * Source-only marker with no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    public interface OnAttachStateChangeListener {
        void onViewAttachedToWindow(View view);

        void onViewDetachedFromWindow(View view);
    }

    public interface OnLayoutChangeListener {
        void onLayoutChange(View view, int i, int i2, int i3, int i4);
    }
}
