/*
 * A FrameLayout that shows one Dinamic view built from a template and bound to data. Each
 * refreshUI call generates a view with the shared DinamicContext and swaps it in as the only
 * child. It then binds the data and records the view as the context's root view.
 * ActivityContainerSync calls refreshUI when its bound model attribute syncs.
 */
package com.alibaba.wireless.anchor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.DViewGenerator;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.ViewResult;

public class ActivityContainer extends FrameLayout {

    /**
     * One context per container, built from the application in the constructor and reused by every
     * refresh.
     */
    private DinamicContext mDinamicContext;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public ActivityContainer(@NonNull Context context) {
        this(context, null);
    }

    public ActivityContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityContainer(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDinamicContext = new DinamicContext(AppUtil.getApplication());
    }

    /**
     * A null template leaves the current child in place. Any failure during creation or binding is
     * caught and logged, so the container may end up empty if it fails after removeAllViews.
     */
    public void refreshUI(DinamicTemplate template, Object data) {
        if (template == null) {
            return;
        }
        try {
            // The new view is created before the old child is removed, so an exception here leaves
            // the previous content showing.
            ViewResult result = DViewGenerator.defaultViewGenerator().createView(getContext(), this,
                    template, mDinamicContext);

            removeAllViews();
            addView(result.getView());

            // Binding runs after addView, so a failure here leaves the new, unbound view as the
            // only child.
            Dinamic.bindData(result.getView(), data, mDinamicContext);
            ViewGroup.LayoutParams layoutParams = result.getView().getLayoutParams();
            // Setting the same params again makes the view request a new layout after binding.
            result.getView().setLayoutParams(layoutParams);
            // Reached only after a successful bind, so on failure the context keeps pointing at
            // the previous root view.
            mDinamicContext.setRootView(result.getView());
        } catch (Exception e) {
            Log.e("ActivityContainer", "refreshUI failed", e);
        }
    }
}
