/*
 * Adds a floating layer over an activity's window. A transparent FrameLayout tagged HOST_TAG is
 * added to the decor view once and brought to the front, and views from a ViewCreater are placed
 * inside it. inflate makes sure the host exists, builds and reparents the content, and registers
 * the activity with RapidSurveyHelper. removeSurvey detaches the whole host and unregisters. The
 * host is looked up by tag among the decor children from index 1, so a decor view with no existing
 * child never gets one.
 */
package com.alipay.mobile.rapidsurvey.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;

public class FloatLayerInflator {
    private static final String TAG = "[Qestionaire]FloatLayerInflator";

    public static final String HOST_TAG = "rapid_survey_float_layer";

    /**
     * createView may return null to skip the layer. A null from getLayoutParams selects the
     * default bottom-aligned params. These params size the host, not the content, and are read
     * only when the host is first created.
     */
    public static abstract class ViewCreater {
        public abstract View createView();

        public FrameLayout.LayoutParams getLayoutParams(Activity context) {
            return null;
        }
    }

    /**
     * Returns null when the activity is null or finishing, when no host could be found or made (a
     * decor view that is not a FrameLayout, or an empty one), when createView gives null, or when
     * the content is already in the host. On success it returns the attached content view.
     */
    public static View inflate(Activity context, ViewCreater viewPath) {
        if (context == null || context.isFinishing()) {
            LogUtil.info(TAG, "attach failed for context null");
            return null;
        }
        addHostView(context, viewPath);
        ViewGroup hostView = findHostView(context);
        if (hostView == null) {
            LogUtil.warn(TAG, "创建host失败");
            return null;
        }

        View contentView = viewPath.createView();
        if (contentView == null) {
            LogUtil.warn(TAG, "创建contentView失败或不需要contentView");
            return null;
        }
        if (contentView.getParent() == hostView) {
            LogUtil.info(TAG, "has attach");
            return null;
        }

        contentView.setTag(R.id.tv_start, context);
        // A view with an existing parent is detached first, because ViewGroup.addView throws for a
        // child that already has a parent.
        if (contentView.getParent() != null) {
            ViewGroup parentVG = (ViewGroup) contentView.getParent();
            parentVG.removeView(contentView);
        }

        hostView.addView(contentView);
        hostView.invalidate();
        RapidSurveyHelper.updateInvitationActivity(context);
        LogUtil.info(TAG, "添加浮层成功");

        return contentView;
    }

    /**
     * Returns without adding anything when the decor view is not a FrameLayout, has no children or
     * already holds a host. Repeated inflate calls therefore share one host and keep its first
     * layout params. The host is built on the application context and is neither clickable nor
     * focusable.
     */
    private static void addHostView(Activity context, ViewCreater viewPath) {
        View decorView = context.getWindow().getDecorView();
        if (!(decorView instanceof FrameLayout)) {
            return;
        }
        FrameLayout decorFrameLayout = (FrameLayout) decorView;
        if (decorFrameLayout.getChildCount() <= 0) {
            return;
        }

        ViewGroup hostView = findHostView(context);
        if (hostView != null) {
            return;
        }

        hostView = new FrameLayout(ColumbusService.getInstance().getApplicationContext());
        // make the hostView transparent
        hostView.setBackgroundColor(Color.TRANSPARENT);
        hostView.setTag(HOST_TAG);
        hostView.setClickable(false);
        hostView.setFocusable(false);

        FrameLayout.LayoutParams lp = viewPath.getLayoutParams(context);
        if (lp == null) {
            lp = getDefaultLayoutParams(context);
        }
        decorFrameLayout.addView(hostView, lp);
        hostView.bringToFront();
    }

    /**
     * Full width and wrap-content height, pinned to the bottom with dp_14 side margins and a dp_55
     * bottom margin.
     */
    private static FrameLayout.LayoutParams getDefaultLayoutParams(Activity context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.dp_14), 0,
                context.getResources().getDimensionPixelOffset(R.dimen.dp_14), context.getResources().getDimensionPixelOffset(R.dimen.dp_55));
        params.gravity = Gravity.BOTTOM;
        return params;
    }


    public static ViewGroup findHostView(Activity context) {
        View decorView = context.getWindow().getDecorView();
        if (decorView instanceof FrameLayout) {
            FrameLayout decorFrameLayout = (FrameLayout) decorView;
            // At least two children are needed because index 0 is skipped; the first child whose
            // String tag equals HOST_TAG wins.
            if (decorFrameLayout.getChildCount() < 2) {
                return null;
            }
            //father to child
            for (int i = 1; i < decorFrameLayout.getChildCount(); i++) {
                View childView = decorFrameLayout.getChildAt(i);
                if (childView != null && childView.getTag() instanceof String
                        && TextUtils.equals(HOST_TAG, (String) childView.getTag())) {
                    return (ViewGroup) childView;
                }
            }
        }
        return null;
    }

    /**
     * Removes the host together with every content view inside it, then unregisters the invitation
     * activity. When no host is found, nothing is unregistered. Exceptions are logged and not
     * rethrown.
     */
    public static void removeSurvey(final Activity context) {
        if (context == null) {
            return;
        }
        try {

            View decorView = context.getWindow().getDecorView();
            if (!(decorView instanceof FrameLayout)) {
                return;
            }
            FrameLayout decorFrameLayout = (FrameLayout) decorView;
            if (decorFrameLayout.getChildCount() <= 0) {
                return;
            }

            final View hostView = findHostView(context);
            if (hostView == null) {
                return;
            }
            if (hostView != null && hostView.getParent() != null) {
                ViewGroup parentVG = (ViewGroup) hostView.getParent();
                parentVG.removeView(hostView);
                RapidSurveyHelper.removeInvitationActivity();
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }


    }
}
