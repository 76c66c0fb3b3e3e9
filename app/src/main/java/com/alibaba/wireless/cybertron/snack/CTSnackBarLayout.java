/*
 * A FrameLayout that renders a snack bar page through its own SlotSDKInstance and reports progress
 * to one RenderListener. Protocol success or failure comes from this layout's render callbacks,
 * and per-component results come from the instance's component listener. Callers set listeners and
 * an optional EventBus, then call renderByUrl. When the view arrives, onViewCreated places it
 * directly or inside a CTSnackBarContainer that turns an upward swipe into a slide-out. Attach,
 * detach and layout events go to the CTBaseSnackBar listeners, and detaching destroys the instance
 * and drops the render listener.
 */
package com.alibaba.wireless.cybertron.snack;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.application.common.ApmFacade;

import de.greenrobot.event.EventBus;

import java.util.Map;

import logging.AppLog;

public class CTSnackBarLayout extends FrameLayout implements ICTRenderListener {

    private static final String TAG = "CTSnackBarLayout";

    private CTBaseSnackBar.OnAttachStateChangeListener mOnAttachStateChangeListener;
    private CTBaseSnackBar.OnLayoutChangeListener mOnLayoutChangeListener;
    private DinamicRenderContainer containerView;
    private PageContext mPageContext;
    private CTSDKInstance mCTInstance;
    private String mUrl;
    private RenderListener mRenderListener;
    private SlideOutListener slideOutListener;

    public CTSnackBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public CTSnackBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private Context mContext;

    public CTSnackBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // One PageContext and one SlotSDKInstance are built per layout and reused by every
        // renderByUrl. The PageContext is also the Context of the swipe container created later.
        mPageContext = new PageContext(AppUtil.getApplication());
        mCTInstance = new SlotSDKInstance(mPageContext);
        ((SlotSDKInstance) mCTInstance).setComponentRenderListener(new SlotSDKInstance.SlotComponentRenderListener() {
            @Override
            public void onComponentRenderFinish(boolean success, RocUIComponent component) {
                // Component results that arrive before addRenderListener or after detach are
                // dropped, and they are not logged either.
                if (mRenderListener == null) {
                    return;
                }
                mRenderListener.onComponentFinish(success, component);
                AppLog.logDebug(TAG, "onComponentRenderFinish = " + success);
            }
        });
        mCTInstance.registerRenderListener(this);
    }

    public void setOnAttachStateChangeListener(CTBaseSnackBar.OnAttachStateChangeListener onAttachStateChangeListener) {
        mOnAttachStateChangeListener = onAttachStateChangeListener;
    }

    public void setOnLayoutChangeListener(CTBaseSnackBar.OnLayoutChangeListener onLayoutChangeListener) {
        mOnLayoutChangeListener = onLayoutChangeListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOnAttachStateChangeListener != null) {
            mOnAttachStateChangeListener.onViewAttachedToWindow(this);
        }
        // Asks for window insets to be dispatched again now that the view is in a window.
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnAttachStateChangeListener != null) {
            mOnAttachStateChangeListener.onViewDetachedFromWindow(this);
        }
        // The instance is created only in the constructor, so this destroy is final for the
        // layout. Clearing mRenderListener afterwards also silences the component listener set in
        // the constructor.
        if (mCTInstance != null) {
            mCTInstance.onDestroy();
        }
        mRenderListener = null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mOnLayoutChangeListener != null) {
            // Passes the new bounds to the snack bar's listener after the children are laid out.
            mOnLayoutChangeListener.onLayoutChange(this, left, top, right, bottom);
        }
    }

    @Override
    public void onException(CTSDKInstance instance, String errorCode, String msg) {
        // Errors arriving with no listener set, or after detach cleared it, are not reported.
        if (mRenderListener != null) {
            mRenderListener.onProtocolFinish(false, errorCode, msg);
        }
        AppLog.logDebug("BarContentLayout", msg + errorCode);
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    /**
     * The view last delivered by onViewCreated, kept whether it was added directly or wrapped.
     */
    private View mRealContentView;

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        AppLog.logDebug(TAG, "onViewCreated");
        // As in onException, the result is only reported when a listener is set.
        if (mRenderListener != null) {
            mRenderListener.onProtocolFinish(true, "", "");
        }
        final CTSnackBarContainer container = new CTSnackBarContainer(mPageContext);
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();

        // Without layout params the view goes in as the only child, with no swipe handling and no
        // status bar offset. With params it is wrapped in the container below.
        if (layoutParams == null) {
            mRealContentView = view;
            removeAllViews();
            addView(mRealContentView);
        } else {
            int statusBarHeight = DensityUtil2.getStatusBarHeight();
            mRealContentView = view;
            boolean fullScreen = (isFullScreen());
            if (fullScreen) {
                // When the window is full screen, the status bar height is added to the top margin
                // of the view's own params object. For example, a 16px top margin with a 72px
                // status bar becomes 88px.
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + statusBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            container.addView(mRealContentView);
            container.setListener(new ISlideListener() {
                @Override
                public void slideOut() {
                    // only app-push snack bars may be swiped away
                    Uri parse = Uri.parse(mUrl);
                    if (parse.getQueryParameter("isAppPush")!=null) {
                        slideOutListener.slideOut();
                    }
                }
            });
            // Both branches remove the existing children first, so a repeated render leaves only
            // the newest content.
            removeAllViews();
            addView(container);
        }
        requestLayout();
    }

    /**
     * Reads SYSTEM_UI_FLAG_FULLSCREEN from the decor view of this layout's Context when that
     * Context is an Activity, and otherwise from the top activity reported by ApmFacade. With no
     * activity it returns false.
     */
    private boolean isFullScreen() {
        boolean fullScreen = false;
        if (mContext instanceof Activity) {
            if ((((Activity) mContext).getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN)
                    == View.SYSTEM_UI_FLAG_FULLSCREEN) {
                fullScreen = true;
            } else {
                fullScreen = false;
            }
        } else {
            Activity activity = ApmFacade.getTopActivity();
            if (activity != null) {
                if ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN)
                        == View.SYSTEM_UI_FLAG_FULLSCREEN) {
                    fullScreen = true;
                } else {
                    fullScreen = false;
                }
            }
        }
        return fullScreen;
    }

    public void renderByUrl(String baseUrl, String pageName, Map<String, String> navParams) {
        // The pageName, not baseUrl, becomes the PageContext's render URL and the URL the swipe
        // handler inspects. No render params are passed.
        mPageContext.setRenderUrl(pageName);
        mCTInstance.renderByUrl(baseUrl, pageName, navParams,null);
        mUrl = pageName;
    }

    public void setEventBus(EventBus eventBus) {
        // Attaches the bus to the PageContext shared with the instance.
        mPageContext.attachEventBus(eventBus);
    }

    public void addRenderListener(@NonNull RenderListener renderListener) {
        // This replaces any earlier listener, so only one is held at a time.
        mRenderListener = renderListener;
    }

    public interface RenderListener {
        void onProtocolFinish(boolean success, String errorCode, String errorMsg);

        void onComponentFinish(boolean success, RocUIComponent component);
    }

    public interface SlideOutListener {
        void slideOut();
    }

    /**
     * Called from the swipe handler when a snack bar whose URL has isAppPush is swiped up.
     */
    public void setSlideOutListener(SlideOutListener slideOutListener) {
        this.slideOutListener = slideOutListener;
    }
}
