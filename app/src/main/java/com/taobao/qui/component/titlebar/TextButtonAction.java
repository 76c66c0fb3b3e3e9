/*
 * A TextAction drawn as a small button, with 14 text, a background drawable, a fixed 24dp height
 * and side margins. The constructors set the size before any view exists, so TextAction stores it
 * and applies it when the view is built. buildContentView lets the parent create or reuse the
 * TextView, then replaces its background, layout params and padding.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.QUI;

public class TextButtonAction extends TextAction {

    static {
        ReportUtil.addClassCallTime(-1306516390);
    }

    public TextButtonAction(int resId) {
        // A null listener means no click listener is attached when the view is built.
        this(resId, null);
    }

    public TextButtonAction(String title) {
        this(title, null);
    }

    public TextButtonAction(int resId, View.OnClickListener onClickListener) {
        super(resId, onClickListener);
        setTextSize(14f);
    }

    public TextButtonAction(String title, View.OnClickListener onClickListener) {
        super(title, onClickListener);
        setTextSize(14f);

    }

    @Override
    protected View buildContentView(Context context) {
        // The lines below run on every call, even when the parent returns its cached view.
        super.buildContentView(context);
        textView.setBackgroundResource(R.drawable.qui_shap_bg_action_txtbtn);

        // These LinearLayout params replace the wrap/match params set by the parent, fixing the
        // height at 24dp and adding margins that take effect inside a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, QUI.dp2px(context, 24f));
        // Action's left padding value is used for both the left and right margins.
        int horizontal = QUI.dp2px(context, Action.leftPadding(context));
        params.setMargins(horizontal, 0, horizontal, 0);
        int padding = QUI.dp2px(context, 7f);

        // Replaces the parent's side padding with 7dp on each side.
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(params);
        return textView;
    }

}
