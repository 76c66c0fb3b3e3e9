/*
 * A title-bar action shown as one line of centred text. Each setter stores its value in a field
 * and, if the TextView already exists, pushes it to the view at once. buildContentView creates the
 * TextView only on its first call and applies every stored value then, so callers may configure
 * the action before or after the view is built. getView returns null until buildContentView has
 * run.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.QUI;

/**
 * 文本内容的Action基类
 */
public class TextAction extends Action {

    static {
        ReportUtil.addClassCallTime(1419633672);
    }

    /**
     * Passed to TextView.setTextSize(float), which reads the value as sp.
     */
    static final float TEXT_SIZE = 16;


    /**
     * Stays null until buildContentView runs, which is why every setter checks it before touching
     * the view.
     */
    protected TextView textView;
    /**
     * When both title and titleResId are set, the view shows title, and titleResId is used only if
     * it is greater than 0.
     */
    private String title;
    private int titleResId;
    private float titleSize = TEXT_SIZE;
    private View.OnClickListener onClickListener;
    private int color = CoTitleBar.ACTION_TEXT_COLOR;
    private boolean actionEnabled = true;


    public TextAction(int resId) {
        this.titleResId = resId;
    }

    public TextAction(int resId, View.OnClickListener onClickListener) {
        this.titleResId = resId;
        this.onClickListener = onClickListener;
    }

    public TextAction(String title) {
        this.title = title;
    }

    public TextAction(String title, View.OnClickListener onClickListener) {
        this.title = title;
        this.onClickListener = onClickListener;
    }

    @Override
    public void setTextColor(int color) {
        this.color = color;
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * When this is called before the view exists, as TextButtonAction's constructors do, the size
     * is only stored and buildContentView applies it later.
     */
    public void setTextSize(float textSize) {
        this.titleSize = textSize;
        if (textView != null) {
            textView.setTextSize(titleSize);
        }
    }

    public void setText(final String text) {
        this.title = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public View getView() {
        // Returns null until buildContentView has been called.
        return textView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.actionEnabled = enabled;
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    @Override
    protected View buildContentView(final Context context) {
        // The null check makes later calls return the same view without reapplying fields, which
        // the setters keep current instead.
        if (textView == null) {
            textView = new TextView(context);
            // The view wraps its text width and fills the parent's height, and the CENTER gravity
            // below centres the text inside that height.
            ViewGroup.LayoutParams paramsTxt = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            textView.setLayoutParams(paramsTxt);
            // Action supplies the side paddings in dp, and they are converted to pixels here.
            int leftPadding = QUI.dp2px(context, leftPadding(context));
            int rightPadding = QUI.dp2px(context, rightPadding(context));
            textView.setPadding(leftPadding, 0, rightPadding, 0);

            textView.setTextSize(titleSize);
            textView.setTextColor(color);
            textView.setEnabled(actionEnabled);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            // Text that is too long for one line is shortened with an ellipsis in the middle.
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

            // If neither a title nor a positive resource id was given, no text is set.
            if (null != title) {
                textView.setText(title);
            } else if (titleResId > 0) {
                textView.setText(titleResId);
            }

            if (null != onClickListener) {
                textView.setOnClickListener(onClickListener);
            }

            setResourceId(context);
        }
        return textView;
    }

    @Override
    protected void setVisible(boolean visible) {
        // Before the view is built the call does nothing at all, and the inherited visible field
        // keeps its old value.
        if (textView != null) {
            this.visible = visible;
            textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setActionListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        if (null != textView) {
            textView.setOnClickListener(this.onClickListener);
        }
    }


}
