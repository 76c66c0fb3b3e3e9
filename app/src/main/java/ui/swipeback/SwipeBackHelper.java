/*
 * Wraps a FragmentActivity in a SwipeBackLayout inflated from R.layout.swipeback_layout.
 * initSwipeBackLayout must run before attachToActivity, which dereferences the layout. Until then,
 * findViewById and getSwipeBackLayout return null.
 */
package ui.swipeback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.alibaba.wireless.swipeback.SwipeBackLayout;

/**
 * @description: 滑动返回处理器
 */
public final class SwipeBackHelper {

    public final FragmentActivity activity;

    public SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public final View findViewById(int viewId) {
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(viewId);
        }
        return null;
    }

    public final SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * 初始化
     */
    public final void initSwipeBackLayout() {
        // make activity background transparent
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With both the window and decor backgrounds cleared, whatever lies behind the activity
        // shows through wherever the layout draws nothing.
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Inflated without a parent; attaching it to the activity is left to attachToActivity.
        this.swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
    }

    /**
     * 将滑动返回布局挂载到 Activity
     */
    public final void attachToActivity() {
        swipeBackLayout.attachToActivity(activity);
    }
}
