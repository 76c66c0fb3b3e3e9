/*
 * Builds and shows a dialog anchored to the bottom with one tappable text row per tag plus a
 * cancel button. The constructor must inflate the layout and rows (initButtons) before it creates
 * the Dialog (initPopupWindow), because the dialog's content view is the inflated popupViewGroup.
 * show() slides the row panel up and displays the dialog. The cancel button, a tap above the
 * panel, or hide() dismisses it, and the caller's dismiss listener then runs. Each row's click
 * goes to the caller's listener, and the row's tag holds its text so the listener can tell rows
 * apart.
 */
package com.alibaba.wireless.zenlarex.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.windvane.winport.common.ConvertHelper;

public class AliWVPopupWindow {
    private String TAG = "AliWVPopupWindow";

    private Dialog mPopupWindow;
    private View mView;
    private Context mContext;
    private Animation mAnimation;
    /**
     * Panel holding the rows and the cancel button. Its top edge separates taps inside the panel
     * from taps above it.
     */
    private LinearLayout popupLayout;
    /**
     * Root of the inflated layout, used as the dialog's whole content view.
     */
    private View popupViewGroup;

    public AliWVPopupWindow(Context context, View view, String[] tags, View.OnClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        mContext = context;
        mView = view;
        // Slide-in for popupLayout: Y starts one full own height below its place (RELATIVE_TO_SELF
        // 1.0) and ends at its place (0.0). X stays put, and the move takes 300 ms.
        mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mAnimation.setDuration(300);
        // Must run before initPopupWindow, which hands popupViewGroup to the Dialog. If mContext
        // is null, both return early, and show() then finds mPopupWindow null and does nothing.
        initButtons(tags, listener, view);
        initPopupWindow(dismissListener);
    }

    public void show() {
        if (mView == null) {
            Log.e(TAG, "parent view isEmpty ");
            return;
        }
        // A finishing or destroyed activity has no usable window for a dialog, so nothing is
        // shown. A context that is not an Activity skips this check.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // Only a dialog that is not yet showing is started, so a repeat call neither restarts the
        // animation nor shows the dialog twice.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            popupLayout.startAnimation(mAnimation);
            mPopupWindow.show();
        }
    }

    public void hide() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void initPopupWindow(DialogInterface.OnDismissListener dismissListener) {
        if (mContext == null) {
            return;
        }
        mPopupWindow = new Dialog(mContext);
        mPopupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPopupWindow.setContentView(popupViewGroup);
        mPopupWindow.setOnDismissListener(dismissListener);
        Window window = mPopupWindow.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(R.color.transparent);
            // A full-screen window means the transparent area above the panel also belongs to the
            // dialog and receives the taps handled in initButtons.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Lets the dialog's content lay out under the system bars and keeps its layout stable
            // when the bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    private void initButtons(String[] tags, View.OnClickListener listener, View view) {
        if (mContext == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // The parent view only supplies layout params, and attachToRoot is false because the
        // Dialog attaches the view later.
        popupViewGroup = layoutInflater.inflate(R.layout.base_pop_layout, (ViewGroup) view, false);
        popupLayout = popupViewGroup.findViewById(R.id.album_pop_linear);
        TextView cancelButton = popupViewGroup.findViewById(R.id.album_pop_cancel);
        ViewGroup layout = popupViewGroup.findViewById(R.id.ll_layout);
        // With no tags the method returns before it wires the cancel button and the outside-tap
        // listener, so neither of those closes the dialog.
        if (tags == null || tags.length < 1) {
            Log.e(TAG, "tags isEmpty ");
            return;
        }
        for (int i = 0; i < tags.length; i++) {
            // Each row is full width and 57 dp tall. For example, tags {"A","B","C"} yield row,
            // divider, row, divider, row, because the 0.5 dp divider is skipped after the last
            // row.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ConvertHelper.dpToPx(mContext, 57.0f));
            TextView textView = new TextView(mContext);
            String name = tags[i];
            textView.setText(name);
            textView.setTag(name);
            textView.setOnClickListener(listener);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setLayoutParams(linearParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            layout.addView(textView);
            if (i != tags.length - 1) {
                linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ConvertHelper.dpToPx(mContext, 0.5f));
                View lineView = new View(mContext);
                lineView.setLayoutParams(linearParams);
                lineView.setBackgroundColor(Color.parseColor("#dadada"));
                layout.addView(lineView);
            }

        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Consumes every touch that reaches the root. On finger-up with y above the panel's top
        // (both measured in the root's coordinates), the dialog is dismissed. For example, with
        // the panel top at 1500 px, a release at y=800 closes it and a release at 1600 does not.
        popupViewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int layoutTop = popupLayout.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < layoutTop) {
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                    }
                }
                return true;
            }
        });
    }
}
