/*
 * Decides which tip, if any, should appear as a floating back button and shows it on whichever
 * activity is resumed. A fetcher supplies a map from URI strings to TipModel. selectTipModel looks
 * up the incoming URI in that map and hands a match to the single TipsLifecycle, which the manager
 * registers for every activity's callbacks. On resume that lifecycle adds or refreshes a TipsView,
 * and on pause it removes it. A tap or a close clears the stored model so the button stops
 * appearing. setFetcher must run before selectTipModel does anything.
 */
package com.alibaba.wireless.valrilor.tips;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

import app.telmelin.FlowHelper;

public final class TipsManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created lazily by getInstance.
     */
    public static TipsManager instance = null;
    /**
     * One callbacks object per manager, registered in the constructor; it owns the tip waiting to
     * be shown.
     */
    public final TipsLifecycle lifecycle = new TipsLifecycle();
    /**
     * Null until setFetcher; while it is null, selectTipModel does nothing.
     */
    public ITipsFetcher fetcher;

    public static TipsManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TipsManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Double-checked creation: the lock is taken only while instance is still null, and the
        // second check stops two threads that both passed the first from each building and
        // registering a manager.
        if (instance == null) {
            synchronized (TipsManager.class) {
                if (instance == null) {
                    instance = new TipsManager();
                }
            }
        }
        return instance;
    }

    public TipsManager() {
        // Each constructed manager adds its lifecycle to the application's callbacks, so
        // FlowHelper.application must already be set when getInstance first runs.
        FlowHelper.application.registerActivityLifecycleCallbacks(lifecycle);
    }

    public final void setFetcher(ITipsFetcher fetcher) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, fetcher});
            return;
        }
        // The fetcher must be non-null, because fetchData is called on it at once.
        this.fetcher = fetcher;
        fetcher.fetchData();
    }

    public final void selectTipModel(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, uri});
            return;
        }
        // With no fetcher or no URI there is nothing to look up, so any tip already stored stays
        // as it is.
        if (fetcher != null && uri != null) {
            TipModel tipModel = getModel(uri);
            // An unmatched URI also leaves the previously stored tip in place rather than clearing
            // it.
            if (tipModel == null) {
                return;
            }
            uri.toString();
            // The model is only stored here; it becomes visible at the next onActivityResumed,
            // which calls showTips.
            lifecycle.setTipModel(tipModel);
        }
    }

    private TipModel getModel(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (TipModel) surgeon.surgeon$dispatch("4", new Object[]{this, uri});
        }
        // Exact URI match first, then the entry registered for the bare scheme.
        HashMap tipsModel = fetcher.getTipsModel();
        TipModel model = (TipModel) tipsModel.get(uri.toString());
        if (model == null) {
            return (TipModel) tipsModel.get(uri.getScheme() + "://");
        }
        return model;
    }

    /**
     * Receives callbacks for every activity and keeps the one tip to show; resume shows the button
     * on the resumed activity and pause removes it, so the button follows the foreground activity.
     */
    public static class TipsLifecycle implements Application.ActivityLifecycleCallbacks {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Null means no button should be shown; a tap or close on the button sets it back to null.
         */
        private TipModel tipModel;

        private TipsLifecycle() {
        }

        private void setTipModel(TipModel model) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, model});
            } else {
                this.tipModel = model;
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // The created, started, stopped, save-state and destroyed callbacks have no body
            // beyond the surgeon hook.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, activity, bundle});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStarted(Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, activity});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityResumed(Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, activity});
                return;
            }
            showTips(activity);
        }

        private View findFloatBtnIfExist(Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (View) surgeon.surgeon$dispatch("11", new Object[]{this, activity});
            }
            // Looks in the window for the id that showTips gives a new TipsView, so a button added
            // on an earlier resume is reused instead of duplicated.
            return activity.getWindow().findViewById(R.id.third_party_back_handle_layout);
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityPaused(Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, activity});
                return;
            }
            // TipsView.remove saves the button's position before detaching it, so the next
            // activity restores the same spot.
            removeBackButton(activity);
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStopped(Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, activity});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, activity, bundle});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityDestroyed(Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, activity});
            }
        }

        private void showTips(Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, activity});
            } else if (this.tipModel == null) {
                // No tip pending: any button left in this activity is taken away.
                removeBackButton(activity);
            } else {
                // The exposure event name carries the scheme, e.g. topnews_back_layer_expose_foo
                // for scheme foo.
                DataTrack.getInstance().viewExpose("topnews_back_layer_expose_" + this.tipModel.scheme);
                TipsView tipsView = (TipsView) findFloatBtnIfExist(activity);
                // The getters read tipModel through TipsLifecycle.this on every call, so they
                // return the lifecycle's current model, not a copy taken here.
                TipsView.TipsConfig tipsConfig = new TipsView.TipsConfig() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override // com.alibaba.wireless.valrilor.tips.TipsView.TipsConfig
                    public final String getBackIconUrl() {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "2")) {
                            return (String) surgeon2.surgeon$dispatch("2", new Object[]{this});
                        }
                        return TipsLifecycle.this.tipModel.icon;
                    }

                    @Override // com.alibaba.wireless.valrilor.tips.TipsView.TipsConfig
                    public final String getBackTitle() {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "1")) {
                            return (String) surgeon2.surgeon$dispatch("1", new Object[]{this});
                        }
                        return TipsLifecycle.this.tipModel.text;
                    }

                    @Override // com.alibaba.wireless.valrilor.tips.TipsView.TipsConfig
                    public final String getBackUrl() {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "3")) {
                            return (String) surgeon2.surgeon$dispatch("3", new Object[]{this});
                        }
                        return TipsLifecycle.this.tipModel.scheme;
                    }

                    @Override // com.alibaba.wireless.valrilor.tips.TipsView.TipsConfig
                    public void onClick(View view) {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "4")) {
                            surgeon2.surgeon$dispatch("4", new Object[]{this, view});
                            return;
                        }
                        try {
                            DataTrack.getInstance().viewClick("topnews_back_layer_click_" + TipsLifecycle.this.tipModel.scheme);
                            TipsLifecycle.this.removeBackButton(activity);
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // getBackUrl reads tipModel.scheme, so the URI has to be parsed before
                            // the next line sets tipModel to null; swapping the two lines would
                            // dereference a null model.
                            intent.setData(Uri.parse(getBackUrl()));
                            TipsLifecycle.this.tipModel = null;
                            // NEW_TASK is needed because the intent is started from the
                            // application context, not from an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            IntentPackageAdapter.startActivity(FlowHelper.application, intent);
                        } catch (Exception e) {
                            Log.e("TipsManager", " 唤端出时出错，检查是否安装目标app");
                        }
                    }

                    @Override // com.alibaba.wireless.valrilor.tips.TipsView.TipsConfig
                    public final void onClickClose(View view) {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "5")) {
                            surgeon2.surgeon$dispatch("5", new Object[]{this, view});
                            return;
                        }
                        // Clearing the model after removal keeps the button away on later resumes
                        // until selectTipModel stores a new one.
                        TipsLifecycle.this.removeBackButton(activity);
                        TipsLifecycle.this.tipModel = null;
                    }
                };
                if (tipsView == null) {
                    tipsView = new TipsView(activity, tipsConfig);
                    // The id lets findFloatBtnIfExist find this view on later resumes and in
                    // removeBackButton.
                    tipsView.setId(R.id.third_party_back_handle_layout);
                    tipsView.add(activity);
                }
                // Whether the view is new or reused, it is made visible, given the fresh config
                // and raised above its siblings.
                tipsView.setVisibility(View.VISIBLE);
                tipsView.updateConfig(tipsConfig);
                tipsView.bringToFront();
            }
        }

        public void removeBackButton(Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this, activity});
                return;
            }
            // Nothing happens when the activity has no button.
            TipsView tipsView = (TipsView) findFloatBtnIfExist(activity);
            if (tipsView != null) {
                tipsView.remove();
            }
        }
    }
}
