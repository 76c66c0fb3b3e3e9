/*
 * Builds a Toast in three steps meant to run in order: buildType picks the view, buildStyle picks
 * the placement, and build applies both and returns the toast. The "downgrade" type keeps the
 * platform's own toast view. Other types inflate a custom layout, limited to one line on a rounded
 * background for "tips" and stretched to full width otherwise.
 */
package com.taobao.android.abilitykit.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;

/**
 * 创建Toast，
 * downgrade：系统默认样式
 * tips：单行提示，圆角背景
 * 其他类型：内容宽度占满
 */
public class ToastBuilder {

    public static final String TYPE_DEFAULT = "default";

    private final String msg;
    private Context context;

    private final Toast toast;
    private final String TOP = "top";
    private final String CENTER = "center";
    private final String TYPE_DOWNGRADE = "downgrade";
    private final String TYPE_TIPS = "tips";

    /**
     * Null for the downgrade type or a null context, in which case build() keeps the view created
     * by makeText.
     */
    private View contentView;

    public ToastBuilder(Context context, String msg, int duration) {
        this.toast = Toast.makeText(context, msg, duration);
        this.context = context;
        this.msg = msg;
    }

    public ToastBuilder buildType(String type) {
        // Downgrade needs no work because the view from makeText stays in place.
        if (TYPE_DOWNGRADE.equals(type)) {
        } else if (context != null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.ability_kit_toast, null);
            LinearLayout toastll = (LinearLayout) contentView.findViewById(R.id.ability_toast_ll);
            if (TYPE_TIPS.equals(type)) {
                TextView textView = (TextView) contentView.findViewById(R.id.ability_toast_tv);
                textView.setSingleLine(true);
                toastll.setBackground(context.getResources().getDrawable(R.drawable.bg_ability_toast_m_corner));
            } else {
                // Setting the container's own width to MATCH_PARENT makes the content fill the
                // toast's width.
                ViewGroup.LayoutParams params = toastll.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        return this;
    }

    public static final String KEY_GRAVITY = "gravity";
    public static final String KEY_Y_OFFSET = "offsetY";

    /**
     * Both stay 0 if buildStyle is never called, and build() passes them to setGravity unchanged.
     */
    private int gravity;
    private int yOffset;

    public ToastBuilder buildStyle(JSONObject style) {
        String gravity = JsonUtil.getString(style, KEY_GRAVITY, null);

        // -1 marks a missing offset; only a positive value replaces the default.
        int offsetY = JsonUtil.getInt(style, KEY_Y_OFFSET, -1);
        if (TOP.equals(gravity)) {
            this.gravity = Gravity.TOP;
            yOffset = ScreenUtil.dip2px(context, 10);
        } else if (CENTER.equals(gravity)) {
            this.gravity = Gravity.CENTER;
            yOffset = 0;
        } else {
            this.gravity = Gravity.BOTTOM;
            yOffset = ScreenUtil.dip2px(context, 75);
        }
        // Example: {"gravity":"top","offsetY":20} gives TOP with the 20 dp amount converted by
        // ScreenUtil.dip2px in place of the 10 dp default. Center ignores offsetY.
        if (offsetY > 0 && this.gravity != Gravity.CENTER) {
            yOffset = ScreenUtil.dip2px(context, offsetY);
        }
        // FILL_HORIZONTAL is added after every branch, so the toast is always stretched
        // horizontally.
        this.gravity = this.gravity | Gravity.FILL_HORIZONTAL;
        return this;
    }

    public Toast build() {
        if (contentView != null) {
            TextView textView = (TextView) contentView.findViewById(R.id.ability_toast_tv);
            // The text given to makeText lives only in the default view, so the custom view
            // receives the message here before it replaces that view.
            textView.setText(msg);
            toast.setView(contentView);
        }

        toast.setGravity(gravity, 0, yOffset);

        return toast;
    }
}
