/*
 * Hosts content in a full-screen bottom sheet dialog whose dim mask is painted by the layout's
 * container, not by the window. The sheet's heights and states go through a PeakSheetController,
 * which is attached to the sheet behavior in onStart and detached in onStop. While the window has
 * focus, a keyboard height provider reports keyboard changes and the sheet's bottom padding and
 * peek height follow them. An optional IDialogDelegate receives lifecycle calls and can veto back
 * presses, cancel and dismiss. Each method first offers its call to the static ISurgeon hook and
 * skips its own body when the hook takes it.
 */
package com.alibaba.wireless.bottomsheet.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import compat.DisplayCutoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.actwindow.util.KeyboardHeightProviderView;
import com.alibaba.wireless.bottomsheet.core.status.IPeakFlowListener;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus;
import com.alibaba.wireless.util.AppUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.bottomsheet.PeakSheetController;
import app.bottomsheet.PeakStatusUtil;
import app.guide.BottomSheetFirstGuide;
import app.util3.NavBarUtils;
import app.util3.ScreenUtils;

import java.util.List;

public class BottomFlowSheetDialog extends BottomSheetDialog {

    /**
     * Each method asks InstrumentAPI whether this hook supports that method's key. If it does, the
     * arguments go to surgeon$dispatch and the method returns without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "BottomFlowSheetDialog";
    @Nullable
    private IDialogDelegate mDialogDelegate;
    /**
     * Set on every focus change and read by the keyboard listener, so keyboard heights reported
     * while the dialog lacks focus do not resize the sheet.
     */
    private boolean mHasFocus;
    @Nullable
    private FrameLayout mContainer;
    @Nullable
    private CoordinatorLayout mCoordinator;
    @Nullable
    private FrameLayout mInnerBottomSheet;
    @Nullable
    private BottomSheetFirstGuide mSheetGuideHelper;

    /**
     * Painted as the container background in initContentView, which stands in for the window dim
     * that configWindow turns off. A later change only shows after content is set again.
     */
    private int mWindowMaskColor = Color.parseColor("#B2000000");

    @NonNull
    private final PeakSheetController mPeakFlow = new PeakSheetController();

    private boolean mShowGuide = true;

    /**
     * Both values are read once, at construction, from the application context. Their difference
     * is the tallest the sheet may grow when the keyboard is up.
     */
    private int screenHeight = ScreenUtils.getRealScreenHeight(AppUtil.getApplication());
    private int navBarHeight = NavBarUtils.getNavBarHeight(AppUtil.getApplication());

    private KeyboardHeightProviderView keyboardHeightProvider;

    private boolean mCanSoftInputLinkage = true;

    /**
     * Bottom padding the sheet had before the keyboard appeared. It is restored when the keyboard
     * hides.
     */
    private int initialPaddingBottom = 0;

    /**
     * Stays true from the first keyboard-shown event until the keyboard hides, so later shown
     * events keep the padding recorded first.
     */
    private boolean mKeyboardPaddingApplied = false;

    /**
     * Every instance uses the base_bottom_sheet_dialog style.
     */
    public BottomFlowSheetDialog(@NonNull Context context) {
        super(context, R.style.base_bottom_sheet_dialog);
    }

    /**
     * Draws edge to edge with a transparent background and no window dim. When keyboard linkage is
     * on, the window is set to adjust nothing for the soft input, so the window is not resized and
     * softInputLinkage moves the sheet instead. onCreate runs this after super.onCreate.
     */
    @SuppressLint("WrongConstant")
    private void configWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.getDecorView().setSystemUiVisibility(getSystemUIVisibility());
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //添加这个，直接把蒙层关闭，利用布局来画蒙层
        window.setDimAmount(0.0f);

        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutoutCompat.applyTo(attrs);
        }

        // 输入法联动时候，要修改配置项
        if (mCanSoftInputLinkage) {
            attrs.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        }

        window.setAttributes(attrs);
        // A full-screen window lets the container, and so the mask color, cover the whole display.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Lets the container, coordinator and sheet lay out under the system bars. The sheet's own
     * background becomes transparent, so only the supplied content is drawn. Any view that was not
     * found is skipped.
     */
    private void disableFitSystemWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (mContainer != null) {
            mContainer.setFitsSystemWindows(false);
        }
        if (mCoordinator != null) {
            mCoordinator.setFitsSystemWindows(false);
        }
        if (mInnerBottomSheet != null) {
            mInnerBottomSheet.setFitsSystemWindows(false);
            mInnerBottomSheet.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Reapplies the system UI flags when the keyboard hides. recomputeViewAttributes asks the
     * decor view's parent to pick up the new flags. A decor view with no parent only gets the
     * flags set.
     */
    private void hideNav() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }

        final View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(getSystemUIVisibility());
        if (decorView.getParent() == null) {
            return;
        }
        decorView.getParent().recomputeViewAttributes(window.getDecorView());
    }

    /**
     * Looks up the container and coordinator from the BottomSheetDialog layout. If either is
     * missing or of another type, nothing is cached, and the null checks in later methods turn
     * them into no-ops. mShowGuide and mWindowMaskColor are read here, so setters called after
     * setContentView have no effect until content is set again.
     */
    private void initContentView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        View container = findViewById(R.id.container);
        View coordinator = findViewById(R.id.coordinator);
        if (container instanceof FrameLayout && coordinator instanceof CoordinatorLayout) {
            this.mContainer = (FrameLayout) container;
            this.mCoordinator = (CoordinatorLayout) coordinator;
            this.mContainer.setBackgroundColor(mWindowMaskColor);

            mInnerBottomSheet = coordinator.findViewById(R.id.design_bottom_sheet);
            // The guide is built only when BottomSheetFirstGuide allows it for this context and
            // the caller has not turned it off with setShowGuide. onStart shows it.
            if (BottomSheetFirstGuide.shouldShowGuide(getContext()) && mShowGuide) {
                mSheetGuideHelper = new BottomSheetFirstGuide(mCoordinator);
            }
            disableFitSystemWindow();
            bottomNavBarCompact();
        }
    }

    private void bottomNavBarCompact() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // On API levels above Q no insets listener is set, and the container keeps its margins.
        if (mContainer != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // Keep the container above the navigation bar inset on older API levels
            ViewCompat.setOnApplyWindowInsetsListener(mContainer, this::applyBottomMargin);
        }
    }

    /**
     * Copies the bottom system window inset into the container's bottom margin. For example, an
     * inset of 126 gives a bottom margin of 126. Nothing changes when there is no nav bar, the
     * inset is 0, or the layout params carry no margins. The insets are returned unconsumed.
     */
    private WindowInsetsCompat applyBottomMargin(View view, WindowInsetsCompat insets) {
        int bottomNavInset = insets.getSystemWindowInsetBottom();
        if (NavBarUtils.hasNavBar(view.getContext())
                && bottomNavInset > 0
                && mContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mContainer.getLayoutParams();
            mlp.bottomMargin = bottomNavInset;
            mContainer.setLayoutParams(mlp);
        }
        return insets;
    }

    /*
     1、输入法弹起时候，布局展示优先级为：输入法最大；其次低状态没有改变之前的布局；最后如果最小高度大于底layout高度，则还是撑不满真实高度
     2、输入法收起时候，要恢复到初始高度
     */
    private void softInputLinkage(int keyboardHeight, int isShowing) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, keyboardHeight, isShowing});
            return;
        }
        if (mInnerBottomSheet != null) {
            if (isShowing == 1) {
                // 记录最初始的bottom值
                if (!mKeyboardPaddingApplied) {
                    initialPaddingBottom = mInnerBottomSheet.getPaddingBottom();
                    mKeyboardPaddingApplied = true;
                }
                int newHeight = mInnerBottomSheet.getMeasuredHeight() + keyboardHeight;
                if (newHeight > screenHeight - navBarHeight) {
                    newHeight = screenHeight - navBarHeight;
                }
                // Padding is only added when the sheet grows. A sheet already at the cap keeps its
                // current padding.
                if (mInnerBottomSheet.getMeasuredHeight() < newHeight) {
                    mInnerBottomSheet.setPadding(0, 0, 0, newHeight - mInnerBottomSheet.getMeasuredHeight());
                }
                mPeakFlow.applyPeekHeight(newHeight, true);
            } else {
                // -1 with false hands the peek height back to the controller's own status
                // handling.
                mPeakFlow.applyPeekHeight(-1, false);
                mInnerBottomSheet.setPadding(0, 0, 0, initialPaddingBottom);
                mKeyboardPaddingApplied = false;
            }
        }
    }

    /**
     * Makes the content container as tall as the real screen minus a visible nav bar. For example,
     * 2400 minus 120 gives 2280. The same value becomes PeakStatusUtil's base height. Without an
     * owner activity, neither value changes.
     */
    private void updateContentHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this});
            return;
        }
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }

        int containerHeight = ScreenUtils.getRealScreenHeight(activity);
        boolean isNavBarShow = NavBarUtils.isNavBarVisible(activity);
        if (isNavBarShow) {
            containerHeight -= NavBarUtils.getNavBarHeight(activity);
        }

        PeakStatusUtil.setBaseHeight(containerHeight);

        View container = findViewById(R.id.yt_sheet_content_container);
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = containerHeight;
        container.setLayoutParams(lp);
    }

    /**
     * The delegate can veto cancel through interceptBackPressed. Otherwise it is told after the
     * dialog has cancelled.
     */
    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        if (mDialogDelegate != null && mDialogDelegate.interceptBackPressed()) {
            return;
        }
        super.cancel();
        if (mDialogDelegate != null) {
            mDialogDelegate.cancel();
        }
    }

    /**
     * When the delegate intercepts, the dialog stays open, but the keyboard is hidden and the
     * focused view loses focus. Otherwise superDismiss closes the dialog and tells the delegate
     * and the guide.
     */
    @Override
    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }

        if (mDialogDelegate != null && mDialogDelegate.interceptDismiss()) {
            InputMethodManager imm = (InputMethodManager) getOwnerActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                currentFocus.clearFocus();
            }
        } else {
            superDismiss();
        }
    }

    /**
     * Reapplies the fits-system-windows settings and recomputes the content height each time the
     * window attaches.
     */
    @Override
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        disableFitSystemWindow();

        updateContentHeight();
    }

    @Override
    public void onBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        if (mDialogDelegate != null && mDialogDelegate.interceptBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * configWindow needs the window set up by super.onCreate, so it runs after it. The delegate
     * hears onCreate last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        configWindow();
        if (mDialogDelegate != null) {
            mDialogDelegate.onCreate();
        }
    }

    /**
     * The controller is bound to the sheet behavior before the guide and the delegate run, so both
     * see the configured statuses.
     */
    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onStart();
        mPeakFlow.attach(this.getBehavior());
        if (mSheetGuideHelper != null) {
            mSheetGuideHelper.show();
        }
        if (mDialogDelegate != null) {
            mDialogDelegate.onStart();
        }
    }

    /**
     * Releases the keyboard provider and unbinds the controller from the behavior, matching what
     * onStart and focus gain set up.
     */
    @Override
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        super.onStop();
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.release();
        }
        mPeakFlow.detach(this.getBehavior());
        if (mDialogDelegate != null) {
            mDialogDelegate.onStop();
        }
    }

    /**
     * On focus gain, the flags are reapplied and a keyboard provider is created on mContainer, but
     * only when there is an owner activity. On focus loss the provider is released and dropped.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, hasFocus});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        mHasFocus = hasFocus;
        if (getWindow() == null) {
            return;
        }
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(getSystemUIVisibility());
            if (getOwnerActivity() != null) {
                keyboardHeightProvider = new KeyboardHeightProviderView(getOwnerActivity())
                        .init(mContainer)
                        .setHeightListener(new KeyboardHeightProviderView.HeightListener() {
                            @Override
                            public final void onHeightChanged(int heightDiff, int isVisible) {
                                // A value of 0 means the keyboard is hidden. The immersive flags
                                // are reapplied then, whether or not linkage is enabled.
                                if (isVisible == 0) {
                                    hideNav();
                                }
                                if (mCanSoftInputLinkage && mHasFocus) {
                                    softInputLinkage(heightDiff, isVisible);
                                }
                            }
                        });
            }
        } else {
            if (keyboardHeightProvider != null) {
                keyboardHeightProvider.release();
                keyboardHeightProvider = null;
            }
        }
    }

    /**
     * 是否可以下滑关闭
     *
     * @param canceledOnTouchOutside true：表示下滑可以关闭；false：下滑不可关闭
     */
    public void setCanSlidOff(boolean canceledOnTouchOutside) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, canceledOnTouchOutside});
            return;
        }
        mPeakFlow.setHideable(canceledOnTouchOutside);
    }

    /**
     * Read by configWindow in onCreate to pick the soft input mode, and by the keyboard listener
     * on each event, so setting it before show covers both.
     */
    public void setCanSoftInputLinkage(boolean canSoftInputLinkage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, canSoftInputLinkage});
            return;
        }
        this.mCanSoftInputLinkage = canSoftInputLinkage;
    }

    @Override
    public void setContentView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view});
            return;
        }
        // The content is added with the height of the controller's tallest status. The peak
        // configuration should therefore be set before this call.
        int peekHeight = mPeakFlow.getLastHeight();
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, peekHeight));
    }

    /**
     * Null removes the delegate, and every hook and veto then falls back to the default dialog
     * behavior.
     */
    public void setDialogDelegate(@Nullable IDialogDelegate dialogDelegate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, dialogDelegate});
            return;
        }
        mDialogDelegate = dialogDelegate;
    }

    public void setDraggable(boolean draggable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, draggable});
            return;
        }
        mPeakFlow.setDraggable(draggable);
    }

    public void setPeakFlowListener(IPeakFlowListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, listener});
            return;
        }
        mPeakFlow.setListener(listener);
    }

    /**
     * Moves the sheet to the given status through the controller.
     */
    public void setPeakStatus(PeakStatus peakStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, peakStatus});
            return;
        }
        mPeakFlow.setCurrentStatus(peakStatus);
    }

    /**
     * startPeak is set as the default after the list is replaced. Call this before setContentView,
     * because the content height comes from these statuses.
     */
    public void setPeakStatusFlow(List<PeakStatus> statusFlow, PeakStatus startPeak) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, statusFlow, startPeak});
            return;
        }
        mPeakFlow.setStatuses(statusFlow);
        mPeakFlow.setDefaultStatus(startPeak);
    }

    /**
     * Read only in initContentView, so it has to be set before setContentView.
     */
    public void setShowGuide(boolean showGuide) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, showGuide});
            return;
        }
        mShowGuide = showGuide;
    }

    /**
     * Accepts any string Color.parseColor understands. A null or unparsable value keeps the
     * current color. It only takes effect for content set after this call.
     */
    public void setWindowMaskColor(String windowMaskColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, windowMaskColor});
            return;
        }
        if (windowMaskColor == null) {
            return;
        }

        try {
            mWindowMaskColor = Color.parseColor(windowMaskColor);
        } catch (IllegalArgumentException e) {
            //Intentionally left blank. So the current value stays in use
        }
    }

    /**
     * The delegate is told after the dialog is shown.
     */
    @Override
    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.show();
        if (mDialogDelegate != null) {
            mDialogDelegate.show();
        }
    }

    /**
     * Closes the dialog without asking the delegate, then tells the delegate and the guide.
     * Callers use this to close past an interceptDismiss veto.
     */
    public void superDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        super.dismiss();

        if (mDialogDelegate != null) {
            mDialogDelegate.dismiss();
        }

        if (mSheetGuideHelper != null) {
            mSheetGuideHelper.dismiss();
        }
    }

    /**
     * Each time content is set, the container, coordinator, sheet and guide are looked up again,
     * and the mask color, system window settings and nav bar margin are applied again.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, view, params});
            return;
        }
        super.setContentView(view, params);
        initContentView();
    }

    /**
     * The layout flags let the content draw behind the status bar while keeping a stable inset.
     * Sticky immersive lets the bars be revealed temporarily, and the light status bar flag asks
     * for dark status bar icons.
     */
    private int getSystemUIVisibility() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (Integer) surgeon.surgeon$dispatch("28", new Object[]{this});
        }
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
}
