/*
 * Manages one shared overlay view that is placed over a recommendation card and offers several
 * action buttons. show detaches any earlier placement, installs the caller's callback, adds the
 * lazily created overlay to the given parent and fills the button labels from the offer. detach
 * removes and hides the overlay and resets the callback to DefaultCallback. detach runs when the
 * parent leaves its window and whenever any activity pauses, through lifecycle callbacks
 * registered in the constructor. The click listeners are bound once and read the callback field at
 * click time, so clicks always reach the current callback.
 */
package com.alibaba.wireless.guess.pelrito.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.util.AppUtil;

import androidx.annotation.NonNull;

public final class BSRViewCreator {
    // region singleton
    public BSRViewCreator() {
        // Each instance registers its own lifecycle callback with the application; the singleton
        // creates one the first time getInstance runs.
        AppUtil.getApplication().registerActivityLifecycleCallbacks(new InnerActivityLifecycleCallback());
    }

    @NonNull
    public static BSRViewCreator getInstance() {
        // The holder class is initialized on first access, so the instance is created lazily and
        // only once under JVM class-initialization rules.
        return SingletonHolder.instance;
    }

    public static final class SingletonHolder {
        public static final BSRViewCreator instance = new BSRViewCreator();
    }
    // endregion;

    // region overlay
    public RecOverlayView overlayView;
    @NonNull
    public BSRCallback callback = new DefaultCallback();
    public final AttachStateListener attachListener = new AttachStateListener();
    @NonNull
    public View getOverlayView() {
        // Created once with the application context, so the same view can be moved between parents
        // in different activities.
        if (overlayView == null) {
            overlayView = new RecOverlayView(AppUtil.getApplication());
            bindClick(overlayView);
        }
        return overlayView;
    }

    private void bindClick(View content) {
        // The lambdas read the callback field when clicked rather than capturing it, so binding
        // once at creation stays correct after each show.
        content.setOnClickListener(v -> callback.onBSRClick());
        content.findViewById(R.id.popup_btn_similar).setOnClickListener(v -> callback.onFindSimilarClick());
        content.findViewById(R.id.popup_btn_del_offer).setOnClickListener(v -> callback.onDelOfferClick());
        content.findViewById(R.id.popup_btn_del_cate).setOnClickListener(v -> callback.onDelCateClick());
        content.findViewById(R.id.popup_btn_del_pic).setOnClickListener(v -> callback.onDelPicClick());
    }
    // end region

    public final class AttachStateListener implements View.OnAttachStateChangeListener {
        @Override
        public final void onViewAttachedToWindow(@NonNull View v) {

        }

        @Override
        public final void onViewDetachedFromWindow(@NonNull View v) {
            // When the parent leaves its window, the overlay is removed with it and the callback
            // is reset.
            detach();
        }
    }

    public final void show(ViewGroup parent, ViewGroup.LayoutParams layoutParams, RecBaseOfferItem offerItem, BSRCallback b) {
        // Detaching first ensures the overlay has no parent before addView, which would otherwise
        // throw IllegalStateException. It also resets the callback, which is why the new callback
        // is assigned only afterwards.
        detach();
        this.callback = b;
        getOverlayView().setVisibility(View.VISIBLE);
        getOverlayView().setLayoutParams(layoutParams);
        // addView appends the overlay as the parent's last child.
        parent.addView(getOverlayView());
        {
            bindSimilar(offerItem);

            bindPreference(offerItem);
        }

        // The listener is removed again in detach, so repeated shows do not pile up listeners on
        // the same parent.
        parent.addOnAttachStateChangeListener(attachListener);
    }

    public final void detach() {
        // When the overlay is not attached, only the hiding and the callback reset take effect;
        // getOverlayView creates the view if it does not exist yet.
        if (getOverlayView().getParent() != null) {
            ViewGroup group = (ViewGroup) getOverlayView().getParent();
            group.removeOnAttachStateChangeListener(attachListener);
            group.removeView(getOverlayView());
        }
        getOverlayView().setVisibility(View.GONE);
        // Resetting keeps a later click from reaching the callback of a card that was already
        // dismissed.
        callback = new DefaultCallback();
    }

    public static final class DefaultCallback implements BSRCallback {
        @Override
        public final void onBSRClick() {
            BSRCallbackDispatcher.dispatchBSRClick(this);
        }

        @Override
        public final void onFindSimilarClick() {
            BSRCallbackDispatcher.dispatchFindSimilarClick(this);
        }

        @Override
        public final void onDelOfferClick() {
            BSRCallbackDispatcher.dispatchDelOfferClick(this);
        }

        @Override
        public final void onDelCateClick() {
            BSRCallbackDispatcher.dispatchDelCateClick(this);
        }

        @Override
        public final void onDelPicClick() {
            BSRCallbackDispatcher.dispatchDelPicClick(this);
        }
    }

    public interface BSRCallback {
        void onBSRClick();
        void onFindSimilarClick();
        void onDelOfferClick();
        void onDelCateClick();
        void onDelPicClick();
    }

    private TextView bindSimilar(RecBaseOfferItem offerItem) {
        TextView findSimilarBtn = getOverlayView().findViewById(R.id.popup_btn_similar);
        // Both the label and the background depend only on whether the offer has a non-empty
        // similarUrl.
        if (!TextUtils.isEmpty(offerItem.similarUrl)) {
            findSimilarBtn.setText("找相似");
            findSimilarBtn.setBackgroundResource(R.drawable.recommend_pop2_bg);
        } else {
            findSimilarBtn.setText("无相似");
            findSimilarBtn.setBackgroundResource(R.drawable.recommend_pop_no_bg);
        }
        return findSimilarBtn;
    }

    private TextView bindPreference(RecBaseOfferItem offerItem) {
        TextView delCate = getOverlayView().findViewById(R.id.popup_btn_del_cate);

        // Category names longer than 6 characters fall back to the generic label. For example, a
        // 4-character name is shown after "屏蔽：", while a 7-character name gets "屏蔽：同类商品".
        if (TextUtils.isEmpty(offerItem.leafCateName) || offerItem.leafCateName.length() > 6) {
            delCate.setText("屏蔽：同类商品");
        } else {
            delCate.setText("屏蔽：" + offerItem.leafCateName);
        }
        return delCate;
    }


    public class InnerActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            // Any activity pausing detaches the overlay, whichever activity currently hosts it.
            detach();
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
