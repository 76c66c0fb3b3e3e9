/*
 * Keeps a list of BaseView children in step with this activity's lifecycle. addSubView catches a
 * late child up to the current state using the public flags, and each later callback forwards the
 * same step to the children. Every loop walks a copied array of the list, and onDestroy destroys
 * every child before dropping the list. Subclasses are expected to add children with addSubView
 * and take them out with removeSubView, not by changing the list directly.
 */
package com.alibaba.wireless.favorite.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.library.omni.BaseView;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;

public abstract class V5UIKFeatureActivity extends UIKFeatureActivity {
    /**
     * isCreate and isRestart are only ever set to true here; isResume is cleared in onPause and
     * isStart in onStop, and addSubView reads isCreate, isStart and isResume to decide which steps
     * a newly added child still needs.
     */
    public boolean isCreate;
    public boolean isDestroy;
    public boolean isRestart;
    public boolean isResume;
    public boolean isStart;
    /**
     * Null until the first addSubView and null again after onDestroy, which is why every loop
     * below checks it first.
     */
    protected List<BaseView> subViews;

    /**
     * 公有子图层管理接口
     *
     * @param subView 子图层
     */
    public void addSubView(BaseView subView) {
        if (subViews == null) {
            subViews = new ArrayList<BaseView>();
        }
        // A child that is already in the list is taken out first, so it appears only once and
        // moves to the end, which is the order the lifecycle loops call it in.
        if (subViews.contains(subView)) {
            subViews.remove(subView);
        }
        subViews.add(subView);
        // Catch-up: a child added while the activity is resumed gets onCreate, onStart and
        // onResume in that order, each skipped if the child already reports that state; a child
        // added after onStop gets only onCreate.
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

    /**
     * 子界面生命周期
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super returns, so children that a subclass adds after calling super.onCreate
        // are created at once by addSubView; children are sent onCreate in no other place.
        isCreate = true;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            isDestroy = true;
            if (subViews != null) {
                // Walking a copied array lets a child's onDestroy add or remove subviews without a
                // ConcurrentModificationException on the list.
                BaseView[] chilBaseViews = subViews.toArray(new BaseView[subViews.size()]);
                for (BaseView view : chilBaseViews) {
                    // Unlike the other callbacks, destruction ignores visibility, skips null
                    // entries and wraps each child in its own try, so one failing child does not
                    // stop the rest.
                    if (view != null && !view.isDestroy()) {
                        try {
                            view.onDestroy();
                        } catch (Exception e) {
                            AppLog.errorForClass(this.getClass(), "[subView]  V5UIKFeatureActivity onDestroy Exception", e);
                        }
                    }
                }
                subViews.clear();
                // After this, a later addSubView starts a fresh list.
                subViews = null;
            }
        } catch (Exception e) {
            AppLog.errorForClass(this.getClass(), "V5UIKFeatureActivity onDestroy Exception", e);
        }
        View view;
        // This runs outside the try, so the decor view's children are removed even if
        // super.onDestroy or a child throws.
        if ((view = this.getWindow().getDecorView()) != null && view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            vg.removeAllViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        if (subViews != null) {
            try {
                BaseView[] chilBaseViews = subViews.toArray(new BaseView[subViews.size()]);
                for (BaseView view : chilBaseViews) {
                    View contentView = view.getContentView();
                    // A child is skipped once destroyed or while its content view is GONE, and a
                    // null content view counts as visible; an exception from any child is logged
                    // and ends the loop for the children after it.
                    if (!view.isDestroy() && (contentView == null || contentView.getVisibility() != View.GONE)) {
                        view.onPause();
                    }
                }
            } catch (Exception e) {
                AppLog.errorForClass(this.getClass(), "V5UIKFeatureActivity onPause Exception", e);
            }
        }
    }

    @Override
    public void onRestart() {
        try {
            super.onRestart();
            isRestart = true;
            if (subViews != null) {
                BaseView[] chilBaseViews = subViews.toArray(new BaseView[subViews.size()]);
                for (BaseView view : chilBaseViews) {
                    View contentView = view.getContentView();
                    // Same skip rule as onPause; the child method called is onReStart.
                    if (!view.isDestroy() && (contentView == null || contentView.getVisibility() != View.GONE)) {
                        view.onReStart();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.errorForClass(this.getClass(), "V5UIKFeatureActivity onReStart Exception", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        if (subViews != null) {
            try {
                BaseView[] chilBaseViews = subViews.toArray(new BaseView[subViews.size()]);
                for (BaseView view : chilBaseViews) {
                    View contentView = view.getContentView();
                    if (!view.isDestroy() && (contentView == null || contentView.getVisibility() != View.GONE)) {
                        view.onResume();
                    }
                }
            } catch (Exception e) {
                AppLog.errorForClass(this.getClass(), "V5UIKFeatureActivity onResume Exception", e);
            }
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            isStart = true;
            if (subViews != null) {
                BaseView[] chilBaseViews = subViews.toArray(new BaseView[subViews.size()]);
                for (BaseView view : chilBaseViews) {
                    View contentView = view.getContentView();
                    if (!view.isDestroy() && (contentView == null || contentView.getVisibility() != View.GONE)) {
                        view.onStart();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.errorForClass(this.getClass(), "V5UIKFeatureActivity onStart Exception", e);
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            // Cleared before the children stop, so a child added from now on is created but not
            // started by addSubView.
            isStart = false;
            if (subViews != null) {
                BaseView[] chilBaseViews = subViews.toArray(new BaseView[subViews.size()]);
                for (BaseView view : chilBaseViews) {
                    View contentView = view.getContentView();
                    if (!view.isDestroy() && (contentView == null || contentView.getVisibility() != View.GONE)) {
                        view.onStop();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.errorForClass(this.getClass(), "V5UIKFeatureActivity onStop Exception", e);
        }
    }

    /**
     * 公有子图层管理接口
     *
     * @param subView 子图层
     */
    public void removeSubView(BaseView subView) {
        // Does nothing if the list is null or does not hold the child; a child that is still alive
        // is destroyed before it leaves the list.
        if (subViews != null && subViews.contains(subView)) {
            if (!subView.isDestroy()) {
                subView.onDestroy();
            }
            subViews.remove(subView);
        }
    }

    /**
     * 公有栈界面入栈接口
     */
    public void pushViewStack(BaseView baseView) {

    }

    /**
     * 公有栈界面出栈接口
     */
    public void removeViewStack(BaseView baseView) {

    }
}
