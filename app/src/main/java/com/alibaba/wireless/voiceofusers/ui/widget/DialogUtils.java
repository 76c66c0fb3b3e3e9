/*
 * Builds two kinds of short-lived UI for the feedback feature. The first is a bottom popup
 * anchored to the activity's gesture layer, which closes itself after five seconds or when its
 * close button is tapped. The second is a plain two-button prompt dialog assembled in code rather
 * than from a layout. Both entry points return without showing anything when the activity is null.
 * The remind popup swallows every Throwable, so a failure to find or show it is only logged.
 */
package com.alibaba.wireless.voiceofusers.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;
import com.alibaba.wireless.voiceofusers.trigger.gesture.GestureFrameLayout;

public class DialogUtils {

    public static void showRemindDialog(Activity aty) {
        if (aty == null) return;

        try {
            View gestureView = aty.findViewById(R.id.voiceofusers_gestureview);
            if (gestureView == null || !(gestureView instanceof GestureFrameLayout)) {
                return;
            }

            // The anchor must already be laid out with a nonzero size; before the first layout
            // pass both dimensions are 0, and the popup is skipped rather than placed against an
            // unsized view.
            if (gestureView.getWidth() <= 0 || gestureView.getHeight() <= 0) {
                return;
            }

            final GestureFrameLayout gestureViewLay = (GestureFrameLayout) gestureView;

            View v = View.inflate(FeedbackMgr.getInstance().getContext(), R.layout.screenshot_feedback_opened_win, null);
            final PopupWindow win = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Auto-dismiss task shared by the timer and the close button; the isShowing check
            // makes a second dismiss a no-op.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (win.isShowing()) {
                            win.dismiss();
                        }
                    } catch (Throwable ex) {
                    }
                }
            };

            v.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling the timer first keeps the delayed task from touching the popup
                    // after the user has already closed it.
                    Handler_.getInstance().removeCallbacks(runnable);
                    try {
                        if (win.isShowing()) {
                            win.dismiss();
                        }
                    } catch (Throwable ex) {
                    }
                }
            });
            win.showAtLocation(gestureViewLay, Gravity.BOTTOM, 0, 0);
            Handler_.getInstance().postDelayed(runnable, 5000);
        } catch (Throwable ex) {
            FDLogger.printExc(DialogUtils.class, ex);
        }
    }

    public static void showPromptDialog(Activity aty, final View.OnClickListener confirmClickEvent) {
        // Convenience form with fixed texts and no cancel callback, so the cancel button only
        // dismisses the dialog.
        showPromptDialog(aty, "反馈直通车", "点击“我要反馈”，直接提bug给开发GG，在Aone系统可查询纪录。此功能仅向内网用户开放。",
                "取消", "我要反馈", null, confirmClickEvent);
    }

    public static void showPromptDialog(final Activity aty, final String title, final String body, final String cancelBtnText, final String confirmBtnText, final View.OnClickListener cancelClickEvent, final View.OnClickListener confirmClickEvent) {
        if (aty == null) return;

        final Dialog dlg = new Dialog(aty);
        // Must run before any content is set on the window, as Android requires for window
        // features.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dlg.getWindow();

        // params stacks the title, body and button row with 5 px vertical margins; layoutParams1
        // gives both buttons weight 1, so they split the row width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 5;
        params.topMargin = 5;
        params.gravity = Gravity.CENTER;
        layoutParams1.weight = 1.0f;

        LinearLayout content = new LinearLayout(aty);
        content.setOrientation(LinearLayout.VERTICAL);
        // Padding, margin, stroke and radius values here are raw pixels, while the setTextSize
        // values are in sp.
        content.setPadding(10, 10, 10, 10);

        TextView txTitle = new TextView(aty);
        txTitle.setTextColor(Color.parseColor("#56abe4"));
        txTitle.setPadding(10, 10, 10, 10);
        txTitle.setTextSize(18);
        txTitle.setGravity(Gravity.CENTER);

        TextView txBody = new TextView(aty);
        txBody.setPadding(10, 10, 10, 10);
        txBody.setTextSize(14);

        TextView txConfirmBtn = new TextView(aty);
        txConfirmBtn.setTextColor(Color.parseColor("#56abe4"));
        // The tags let one shared listener tell the two buttons apart through v.getTag().
        txConfirmBtn.setTag("doFeedbackView");
        txConfirmBtn.setTextSize(15);

        TextView txCancelBtn = new TextView(aty);
        txCancelBtn.setTextSize(15);
        txCancelBtn.setTextColor(Color.parseColor("#56abe4"));
        txCancelBtn.setTag("cancelView");

        txTitle.setText(title);
        txBody.setText(body);
        txConfirmBtn.setText(confirmBtnText);
        txConfirmBtn.setGravity(Gravity.CENTER);
        txCancelBtn.setText(cancelBtnText);
        txCancelBtn.setGravity(Gravity.CENTER);
        txBody.setTextColor(Color.parseColor("#B6000000"));

        txConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs while the dialog is still showing; dismissal always
                // follows, even when the listener is null.
                if (confirmClickEvent != null) {
                    confirmClickEvent.onClick(v);
                }
                dlg.dismiss();
            }
        });

        txCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickEvent != null) {
                    cancelClickEvent.onClick(v);
                }
                dlg.dismiss();
            }
        });

        txCancelBtn.setPadding(20, 0, 20, 10);
        txConfirmBtn.setPadding(20, 0, 20, 10);

        LinearLayout btnBox = new LinearLayout(aty);
        btnBox.setOrientation(LinearLayout.HORIZONTAL);
        btnBox.addView(txConfirmBtn, layoutParams1);
        btnBox.addView(txCancelBtn, layoutParams1);
        btnBox.setPadding(10, 10, 10, 10);

        content.addView(txTitle, params);
        content.addView(txBody, params);
        content.addView(btnBox, params);

        // Set as the window background, this white shape with a 15 px corner radius replaces the
        // default dialog frame.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(15);
        drawable.setStroke(5, Color.WHITE);

        window.setContentView(content);
        window.setBackgroundDrawable(drawable);
        dlg.show();
    }

}
