/*
 * Shows a presenter's view as a full-width dialog anchored to the bottom of the screen, and ties
 * the presenter's lifecycle to the dialog. A subclass must assign mPresenter before show(). show()
 * attaches the presenter's view, applies the optional config, sizes and positions the window, then
 * calls performCreate. On dismissal the wrapped listener runs first and performDestroy follows.
 */
package com.alibaba.wireless.video.tool.practice.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.taobao.taopai.base.BasePresenter;

import java.util.Objects;

public abstract class BaseBottomDialog extends Dialog {
    /**
     * 不需要做后续处理
     */
    public static final int CLOSE_TYPE_NO = 0;

    /**
     * 需要做后续处理
     */
    public static final int CLOSE_TYPE_OK = 1;

    /**
     * Optional. While it is null, show() keeps the window's default y offset and focus flags and
     * the view's own background.
     */
    private BottomDialogConfig mConfig;

    protected Context mContext;
    protected BasePresenter mPresenter;

    public BaseBottomDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparentTheme);
        this.mContext = context;
        initConfig();
    }


    private void initConfig() {
        // Window features must be requested before content is set, and content is only set later,
        // in show().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // The back key still cancels the dialog, but taps outside it do not.
        setCanceledOnTouchOutside(false);
        // Installs the dismiss wrapper even when no listener is given, so performDestroy also runs
        // on dismissals that have no outside listener.
        setOnDismissListener(null);
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // The presenter is read from the dialog when it is dismissed, so one set after this call
        // still gets performDestroy.
        super.setOnDismissListener(new InnerDismissListener(listener, mPresenter));
    }


    @Override
    public void show() {
        super.show();
        Objects.requireNonNull(mPresenter, "Presenter is null");
        setContentView(mPresenter.getView());

        if (mConfig != null && mConfig.getBackground() != null) {
            mPresenter.getView().setBackground(mConfig.getBackground());
        }

        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With bottom gravity, the y value from the config moves the window up from the bottom
        // edge.
        params.gravity = Gravity.BOTTOM;
        if (mConfig != null) {
            params.y = mConfig.getY();
            if (mConfig.isFocusable()) {
                // Keeps the other flags and makes the window focusable when isFocusable() is
                // true.
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
        }
        win.setAttributes(params);
        win.setWindowAnimations(R.style.bottomDialogAnim);
        mPresenter.performCreate();
    }


    /**
     * Dismiss监听
     */
    private static class InnerDismissListener implements OnDismissListener {
        private OnDismissListener listener;
        private BasePresenter presenter;

        InnerDismissListener(@Nullable OnDismissListener listener, BasePresenter presenter) {
            this.listener = listener;
            this.presenter = presenter;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (listener!=null){
                listener.onDismiss(dialog);
            }

            // Prefers the dialog's current presenter over the captured one, because the captured
            // value is still null when initConfig installs this wrapper from the constructor.
            BasePresenter current = dialog instanceof BaseBottomDialog
                    ? ((BaseBottomDialog) dialog).mPresenter : presenter;
            if (current!=null){
                current.performDestroy();
            }
        }
    }

    public void setConfig(BottomDialogConfig config) {
        this.mConfig = config;
    }

    public interface OnDialogCallback {
        void onDialogClose(int closeType);
    }
}
