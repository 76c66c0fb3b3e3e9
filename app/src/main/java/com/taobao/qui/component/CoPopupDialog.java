/*
 * Bottom-anchored popup dialog made by a builder that inflates a fixed layout, fills in a title
 * and an optional content view, and stretches the window to the screen width. The dialog listens
 * for clicks on the layout's left button and hides itself when that button is pressed.
 */
package com.taobao.qui.component;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CoPopupDialog extends Dialog implements View.OnClickListener {

    static {
        ReportUtil.addClassCallTime(1928393721);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Package-private, so code outside this package gets instances from Builder.build, which uses
     * the AlertDialog theme.
     */
    CoPopupDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_left) {
            // hide keeps the dialog and its views for a later show, unlike dismiss.
            hide();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String title;
        private View contentView;
        private String actionText;
        private View.OnClickListener onClickListener;

        static {
            ReportUtil.addClassCallTime(-1148927536);
        }

        private Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder actionText(String actionText) {
            this.actionText = actionText;
            return this;
        }

        public Builder actionListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public CoPopupDialog build(Context context) {
            CoPopupDialog dialog = new CoPopupDialog(context, R.style.AlertDialog);
            // Inflated with no parent, so the root's XML layout parameters are dropped and the
            // window sizing below decides the size.
            View layout = LayoutInflater.from(context).inflate(R.layout.qui_pop_dialog, null);

            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.PopupDialog_Animation);

            ((TextView) layout.findViewById(R.id.text_title)).setText(title);
            // The content view is added to the container, so it must not already have a parent;
            // building twice from one builder with the same content view makes the second addView
            // throw.
            if (contentView != null) {
                FrameLayout container = (FrameLayout) layout.findViewById(R.id.content_view);
                container.addView(contentView);
            }

            layout.findViewById(R.id.button_left).setOnClickListener(dialog);

            // The window spans the full display width in pixels from x 0 and wraps its content
            // height, and the bottom gravity set above anchors it.
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.x = 0;
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            int width = metric.widthPixels;
            p.width = width;
            p.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(p);
            return dialog;
        }
    }
}
