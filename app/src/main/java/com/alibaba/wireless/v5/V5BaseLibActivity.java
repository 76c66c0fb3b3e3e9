/*
 * Activity base that records which lifecycle stage it has reached in public flags and forwards
 * each stage to registered BaseView sub-views. addSubView brings a late-added view up to the
 * current stage. Each forwarding callback walks an array copy of the list, so views may add or
 * remove themselves meanwhile. Start, resume, pause, stop and restart skip views that are already
 * destroyed or whose content view is GONE; destroy reaches every view not yet destroyed and then
 * drops the list. Each method first checks the static surgeon hook under its own id and, when it
 * is supported, hands the call over and skips the body.
 */
package com.alibaba.wireless.v5;

import android.os.Bundle;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.library.omni.BaseView;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;

public class V5BaseLibActivity extends AlibabaBaseLibActivity {

    private transient static ISurgeon $surgeonFlag;
    /**
     * These flags are set when a stage is reached. isStart and isResume are cleared again on stop
     * and pause.
     */
    public boolean isStart;
    public boolean isResume;
    public boolean isDestroy;
    public boolean isCreate;
    public boolean isRestart;
    /**
     * Created on the first addSubView and set back to null by onDestroy; it holds each view once,
     * in the order that view was last added.
     */
    protected List<BaseView> mSubViews;

    public void addSubView(BaseView subView) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, subView});
            return;
        }

        if (mSubViews == null) {
            mSubViews = new ArrayList<>();
        }
        // Re-adding a view moves it to the end rather than listing it twice, which changes the
        // order in which callbacks reach it.
        if (mSubViews.contains(subView)) {
            mSubViews.remove(subView);
        }
        mSubViews.add(subView);
        // Catches the view up in create, start, resume order, skipping stages it has already
        // reached. Example: a new view added while the activity is started but paused gets
        // onCreate and onStart, but not onResume.
        if (isCreate && !subView.isCreate()) {
            subView.onCreate();
        }
        if (isStart && !subView.isStart()) {
            subView.onStart();
        }
        if (isResume && !subView.isResume()) {
            subView.onResume();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // Set only after super returns, so a view added during super.onCreate is not created by
        // addSubView; nothing here calls onCreate on views already in the list.
        isCreate = true;
    }

    @Override
    protected void onDestroy() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }

        // One try covers the whole teardown, so an exception from super.onDestroy skips the
        // sub-view loop and leaves the list in place.
        try {
            super.onDestroy();
            isDestroy = true;
            if (mSubViews != null) {
                // The copy lets a view's onDestroy call removeSubView without breaking the loop
                // with a ConcurrentModificationException.
                BaseView[] views = mSubViews.toArray(new BaseView[mSubViews.size()]);
                for (BaseView view : views) {
                    if (view != null && !view.isDestroy()) {
                        // A failing view is logged and the rest are still destroyed.
                        try {
                            view.onDestroy();
                        } catch (Exception e) {
                            AppLog.errorForClass(this.getClass(), "[subView]  AliBaseLibActivity onDestroy Exception",
                                    e);
                        }
                    }
                }
                mSubViews.clear();
                // Set to null rather than left empty, so a later addSubView starts a new list.
                mSubViews = null;
            }

        } catch (Exception e) {
            AppLog.errorForClass(this.getClass(),
                    "AliBaseLibActivity onDestroy Exception", e);
        }

    }

    @Override
    protected void onPause() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }

        super.onPause();
        isResume = false;
        if ((mSubViews != null)) {
            // Unlike onDestroy, one try surrounds the whole loop, so an exception from one view
            // stops the views after it from being paused; the same holds for restart, resume,
            // start and stop.
            try {
                BaseView[] views = mSubViews.toArray(new BaseView[mSubViews.size()]);
                for (BaseView view : views) {
                    View contentView = view.getContentView();
                    // A view whose content view is null is still paused; only destroyed views and
                    // views with a GONE content view are skipped.
                    if (view.isDestroy() || (contentView != null && contentView.getVisibility() == View.GONE)) {
                        continue;
                    }
                    view.onPause();
                }
            } catch (Exception e) {
                AppLog.errorForClass(this.getClass(),
                        "AliBaseLibActivity onPause Exception", e);
            }

        }
    }


    @Override
    protected void onRestart() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }

        try {
            super.onRestart();
            // isRestart is never cleared in this class.
            isRestart = true;

            if (mSubViews != null) {
                BaseView[] views = mSubViews.toArray(new BaseView[mSubViews.size()]);
                for (BaseView view : views) {
                    View contentView = view.getContentView();
                    if (view.isDestroy() || (contentView != null && contentView.getVisibility() == View.GONE)) {
                        continue;
                    }
                    view.onReStart();
                }
            }
        } catch (Exception e) {
            AppLog.errorForClass(this.getClass(),
                    "AliBaseLibActivity onReStart Exception", e);
        }
    }

    @Override
    protected void onResume() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }

        super.onResume();
        // The flag is set before the views are resumed, so a view added from another view's
        // onResume is caught up to resumed.
        isResume = true;
        if ((mSubViews != null)) {
            try {
                BaseView[] views = mSubViews.toArray(new BaseView[mSubViews.size()]);
                for (BaseView view : views) {
                    View contentView = view.getContentView();
                    if (view.isDestroy() || (contentView != null && contentView.getVisibility() == View.GONE)) {
                        continue;
                    }
                    view.onResume();
                }
            } catch (Exception e) {
                AppLog.errorForClass(this.getClass(),
                        "AliBaseLibActivity onResume Exception", e);
            }
        }
    }


    @Override
    protected void onStart() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        try {
            super.onStart();
            isStart = true;
            if (mSubViews != null) {
                BaseView[] views = mSubViews.toArray(new BaseView[mSubViews.size()]);
                for (BaseView view : views) {
                    View contentView = view.getContentView();
                    if (view.isDestroy() || (contentView != null && contentView.getVisibility() == View.GONE)) {
                        continue;
                    }
                    view.onStart();
                }
            }
        } catch (Exception e) {
            AppLog.errorForClass(this.getClass(), "AliBaseLibActivity onStart Exception", e);
        }
    }

    @Override
    protected void onStop() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        try {
            super.onStop();
            // Cleared before the loop, so a view added while stopping is not started.
            isStart = false;
            if (mSubViews != null) {
                BaseView[] views = mSubViews.toArray(new BaseView[mSubViews.size()]);
                for (BaseView view : views) {
                    View contentView = view.getContentView();
                    if (view.isDestroy() || (contentView != null && contentView.getVisibility() == View.GONE)) {
                        continue;
                    }
                    view.onStop();
                }
            }
        } catch (Exception e) {
            AppLog.errorForClass(this.getClass(),
                    "AliBaseLibActivity onStop Exception", e);
        }
    }

    public void removeSubView(BaseView subView) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, subView});
            return;
        }

        // A view that was never added is left alone; a registered one is destroyed, if it is not
        // already, before it leaves the list.
        if ((mSubViews != null) && mSubViews.contains(subView)) {
            if (!subView.isDestroy()) {
                subView.onDestroy();
            }
            mSubViews.remove(subView);
        }
    }

    /**
     * Apart from the hook check, this method and removeViewStack do nothing.
     */
    public void pushViewStack(BaseView subView) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, subView});
            return;
        }

    }

    public void removeViewStack(BaseView subView) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, subView});
            return;
        }

    }
}
