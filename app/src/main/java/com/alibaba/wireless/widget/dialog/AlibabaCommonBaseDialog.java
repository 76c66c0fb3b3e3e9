/*
 * Shows a full-screen popup dialog built from one inflated layout, with a title, message, detail,
 * icon, optional custom view and up to two buttons. The constructor inflates and wires the views
 * and creates the PopupWindow; the protected setters fill the views, then show() places the window
 * over the activity's decor view. Clicks and key events are dispatched here and handed to
 * listeners with the AlibabaAlertDialog handle as their DialogInterface argument. After onDestroy
 * the activity reference is null, so show() does nothing and isShowing() returns false.
 */
package com.alibaba.wireless.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;

import java.lang.ref.SoftReference;

@SuppressLint("InflateParams")
public class AlibabaCommonBaseDialog implements View.OnClickListener {

    /**
     * Held softly so the activity can still be reclaimed; show() checks both the reference and its
     * referent before using it.
     */
    private SoftReference<Activity> mActivity;

    private View view;
    private LinearLayout mButtonsLayout;
    private View mDialogBG;
    private ViewGroup mCustomView;
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mDetailView;
    private Button mFirstButton;
    private Button mSecondButton;
    private PopupWindow mPopUpWindow;
    private ImageView mIconView;
    private ImageView closeButton;

    /**
     * Set only by setPositiveButton and setNegativeButton, and only when they get non-empty text.
     */
    private DialogInterface.OnClickListener mPositiveButtonListener, mNegativeButtonListener;
    /**
     * Passed as the DialogInterface argument to every listener callback.
     */
    private AlibabaAlertDialog mDialog;

    private DialogInterface.OnDismissListener dismissListener = null;
    private DialogInterface.OnKeyListener mOnKeyListener;
    /**
     * False by default, so key events don't close the popup until setCancelable(true) is called.
     */
    private boolean isCancelable = false;
    /**
     * True by default, so a tap on the background view closes the popup.
     */
    private boolean isOutsideTouchable = true;

    protected AlibabaCommonBaseDialog(Activity context, AlibabaAlertDialog dialog,
                                      int animationStyle) {
        this.mDialog = dialog;
        mActivity = new SoftReference<Activity>(context);

        view = LayoutInflater.from(context).inflate(R.layout.divine_common_dialog, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // When cancelable, any key event (both down and up, for any key) dismisses the window
        // without notifying dismissListener. The event then goes to the outer key listener; with
        // no listener it is consumed by returning true.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 可取消时按键直接关闭弹窗，再交给外部按键监听处理
                if (isCancelable) {
                    if (mPopUpWindow != null) {
                        mPopUpWindow.dismiss();
                    }
                }
                if (mOnKeyListener != null) {
                    return mOnKeyListener.onKey(mDialog, keyCode, event);
                }
                return true;
            }
        });
        mButtonsLayout = (LinearLayout) view.findViewById(R.id.v5_dialog_buttons);
        mDialogBG = view.findViewById(R.id.v5_dialog_bg);
        mCustomView = (ViewGroup) view.findViewById(R.id.v5_dialog_custom_view);
        mTitleView = (TextView) view.findViewById(R.id.v5_dialog_title);
        mContentView = (TextView) view.findViewById(R.id.v5_button_content);
        mDetailView = (TextView) view.findViewById(R.id.v5_button_detail);
        mFirstButton = (Button) view.findViewById(R.id.v5_dialog_button1);
        mSecondButton = (Button) view.findViewById(R.id.v5_dialog_button2);
        mIconView = (ImageView) view.findViewById(R.id.v5_dialog_icon);
        closeButton = (ImageView) view.findViewById(R.id.v5_dialog_close);
        // The background, both buttons and the close icon all share this class's onClick, which
        // tells them apart by view id.
        mDialogBG.setOnClickListener(this);
        mFirstButton.setOnClickListener(this);
        mSecondButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if (mPopUpWindow == null) {
            // The window is first built around mContentView, but its content is replaced by the
            // whole inflated layout just below. MATCH_PARENT in both directions lets the layout
            // cover the screen, so its background view can catch taps around the dialog.
            mPopUpWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的动画效果
            if (animationStyle != -1) {
                // A value of -1 keeps the window's default animation.
                mPopUpWindow.setAnimationStyle(animationStyle);
            }
            mPopUpWindow.setBackgroundDrawable(null);

            // Focus lets the inflated view receive key events, which the key listener set above
            // handles.
            mPopUpWindow.setOutsideTouchable(true);// 设置此参数外部区域可触摸
            // 设置弹出窗体可获取焦点
            mPopUpWindow.setFocusable(true);
        }
        // 设置弹出窗体显示的视图
        mPopUpWindow.setContentView(view);
    }

    protected void setCancelable(boolean able) {
        this.isCancelable = able;
    }

    protected void setCloseButtonSrc(int res) {
        closeButton.setImageResource(res);
    }

    protected void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Null or empty text is ignored, leaving the title as the layout defines it.
     */
    protected void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            if (null != mTitleView) {
                mTitleView.setText(title);
            }
        }
    }

    protected void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            if (null != mContentView) {
                mContentView.setText(message);
            }
        }
    }

    /**
     * The detail view only becomes visible once non-empty text is given.
     */
    protected void setDetail(CharSequence detail) {
        if (!TextUtils.isEmpty(detail)) {
            if (null != mDetailView) {
                mDetailView.setVisibility(View.VISIBLE);
                mDetailView.setText(detail);
            }
        }
    }

    protected void setIcon(int resId) {
        // Zero or a negative id leaves the layout's own icon in place.
        if (resId > 0) {
            mIconView.setImageResource(resId);
        }
    }

    protected void setBackGround(Drawable drawable) {
        if (drawable != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * A zero for either argument leaves that attribute unchanged. tvColor is a color state list
     * resource resolved through the activity.
     */
    public void setPositiveButtonStyle(int bgId, int tvColor) {
        if (null != mFirstButton) {
            if (bgId != 0) {
                mFirstButton.setBackgroundResource(bgId);
            }
            if (tvColor != 0) {
                mFirstButton.setTextColor(mActivity.get().getResources().getColorStateList(tvColor));
            }
        }
    }

    /**
     * The button is shown and its listener stored only for non-empty text; otherwise the button
     * and any earlier listener stay as they were.
     */
    protected void setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            if (null != mFirstButton) {
                mFirstButton.setVisibility(View.VISIBLE);
                mFirstButton.setText(text);
                mPositiveButtonListener = listener;
            }
        }
    }

    protected void setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            if (null != mSecondButton) {
                mSecondButton.setVisibility(View.VISIBLE);
                mSecondButton.setText(text);
                mNegativeButtonListener = listener;
            }
        }
    }

    protected void setOnDismissListener(DialogInterface.OnDismissListener l) {
        this.dismissListener = l;
    }

    protected void show() {

        if (mActivity != null && mActivity.get() != null) {
            // Anchored at LEFT|TOP with zero offsets, so the full-size window covers the decor
            // view. If the activity has been reclaimed, nothing is shown.
            mPopUpWindow.showAtLocation(mActivity.get().getWindow().getDecorView(),
                    Gravity.LEFT | Gravity.TOP, 0, 0);
        }
    }

    protected boolean isShowing() {
        if (mPopUpWindow != null) {
            return mPopUpWindow.isShowing();
        }
        return false;
    }

    /**
     * The parameter shadows the root view field; the child goes inside mCustomView only. Message
     * and detail are hidden, and any earlier custom child is removed, so only the latest one
     * remains.
     */
    protected void setView(View view) {
        if (null != mCustomView) {
            mContentView.setVisibility(View.GONE);//显示自定义View时隐藏文本内容
            mDetailView.setVisibility(View.GONE);//显示自定义View时隐藏详情
            mCustomView.setVisibility(View.VISIBLE);
            mCustomView.removeAllViews();
            mCustomView.addView(view);
        }
    }

    protected void showContentIcon() {
        if (null != mContentView) {
            mContentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v5_icon_wron, 0, 0, 0);
        }
    }

    protected void setContentLayoutParams(int topmargin, int bottomMargin) {
        if (null != mContentView) {
            // The cast needs the content view to sit in a LinearLayout. Margins are in pixels; for
            // example, (20, 0) gives a 20 px top margin and no bottom margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            params.topMargin = topmargin;
            params.bottomMargin = bottomMargin;
            mContentView.setLayoutParams(params);
        }
    }

    protected void setOutsideTouchable(boolean isTouchable) {
        this.isOutsideTouchable = isTouchable;
    }

    /**
     * Closes the window only; dismissListener is notified by the click paths in onClick, not here.
     */
    protected void dismiss() {
        if (mPopUpWindow != null) {
            mPopUpWindow.dismiss();
        }
    }

    protected void hiddenButtons() {
        mButtonsLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the activity reference and the main views and closes the window. show() then returns
     * early because mActivity is null.
     */
    protected void onDestroy() {
        if (mActivity != null) {
            mActivity.clear();
        }
        mActivity = null;
        mTitleView = null;
        mContentView = null;
        mFirstButton = null;
        mSecondButton = null;
        if (mPopUpWindow != null) {
            mPopUpWindow.dismiss();
        }
        mPopUpWindow = null;
        mDialog = null;
    }

    protected void setOnKeyListener(android.content.DialogInterface.OnKeyListener onKeyListener) {
        this.mOnKeyListener = onKeyListener;
    }

    @SuppressLint("NewApi")
    public void onClick(View v) {
        int id = v.getId();
        // The close icon always notifies dismissListener before closing.
        if (id == R.id.v5_dialog_close) {
            if (null != dismissListener) {
                dismissListener.onDismiss(mDialog);
            }
            dismiss();
        } else if (id == R.id.v5_dialog_bg) { // 点击页面隐藏
            // With outside touch turned off, background taps do nothing.
            if (isOutsideTouchable) {
                if (null != dismissListener) {
                    dismissListener.onDismiss(mDialog);
                }
                dismiss();
            }
        } else if (id == R.id.v5_dialog_button1) {
            // The positive button closes without notifying dismissListener, unlike the close,
            // background and negative paths.
            if (null != mPositiveButtonListener) {
                mPositiveButtonListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        } else if (id == R.id.v5_dialog_button2) {
            // Order is the button listener, then dismissListener, then the window close.
            if (mNegativeButtonListener != null) {
                mNegativeButtonListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
            }
            if (null != dismissListener) {
                dismissListener.onDismiss(mDialog);
            }
            dismiss();
        }
    }

}
