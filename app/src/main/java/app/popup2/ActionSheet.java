/*
 * Builds a full-screen popup whose bottom panel holds one button per given string plus a trailing
 * cancel button. Option buttons share the caller's click listener and carry their string as tag,
 * so that listener can tell them apart. Cancel and touches above the panel dismiss the popup
 * through helper listeners that read this object's fields. The constructor only builds the window
 * and a slide-up animation and does not show anything.
 */
package app.popup2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public final class ActionSheet {

    public final Context context;
    public FrameLayout root;
    public LinearLayout content;
    public PopupWindow popupWindow;
    /**
     * Moves the panel from one own height below its place up to its place over 300 ms, with no
     * horizontal shift.
     */
    public final TranslateAnimation slideInAnimation;
    public final View anchor;

    public ActionSheet(Context context, View anchor, String[] ret, View.OnClickListener click) {
        this.context = context;
        this.anchor = anchor;

        // 创建根层(Frame)
        root = new FrameLayout(this.context);
        root.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        // 创建Linear
        content = new LinearLayout(this.context);
        content.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Pins the panel to the bottom of the full-screen root, which SheetTouchDismissListener
        // relies on to treat touches above its top as outside.
        contentParams.gravity = Gravity.BOTTOM; // 底部

        content.setLayoutParams(contentParams);
        content.setBackgroundColor(0x8f000000);
        // Padding and margins here are raw pixels, so their size on screen changes with display
        // density.
        content.setPadding(20, 24, 20, 2);



        // 创建按钮
        // 按钮参数
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // This one LayoutParams object is shared by every button, so changing it later affects all
        // of them.
        btnParams.bottomMargin = 24;

        // 动态添加按钮
        if(ret != null) {
            // A null array yields only the cancel button, and duplicate strings give buttons with
            // equal tags that the shared listener cannot tell apart.
            for (String handle: ret) {
                Button button = new Button(this.context);
                button.setText(handle);
                button.setTag(handle);
                button.setBackgroundColor(0xfff5f5f5);
                button.setTextColor(0xff000000);
                button.setLayoutParams(btnParams);
                button.setOnClickListener(click);
                content.addView(button);
            }
        }

        // 取消按钮
        Button cancelButton = new Button(this.context);
        cancelButton.setText("取消");
        cancelButton.setBackgroundColor(0xff888888);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setLayoutParams(btnParams);
        content.addView(cancelButton);
        // 构建层级
        root.addView(content);

        // The listener keeps this object and reads popupWindow only at click time, so assigning
        // the window a few lines later still works.
        cancelButton.setOnClickListener( new SheetCancelClickListener(this));
        root.setOnTouchListener(new SheetTouchDismissListener(this));

        // 创建 PopupWindow
        popupWindow = new PopupWindow(this.context);
        popupWindow.setContentView(root);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 全屏，点击空白区域可以关闭
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x7F000000)); // 半透明背景
        // 设置关闭监听器
        popupWindow.setOnDismissListener(null);

        // 创建一个从屏幕底部向上滑动的动画
        slideInAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        slideInAnimation.setDuration(300); // 设置动画持续时间为300毫秒
    }



}
