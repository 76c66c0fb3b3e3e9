/*
 * Shows a centred list of text entries that can be cancelled by touching outside, each entry with
 * its own colour and click listener. Callers add entries to a Builder and call create, which makes
 * the dialog through the private constructor and gives it the builder. On first show, onCreate
 * reads the builder's list, builds one row per entry with dividers between them, and sizes the
 * window to a fixed share of the screen width. Each row carries the dialog as its tag. Every
 * method first checks InstrumentAPI for its id on $surgeonFlag and hands the whole call to
 * surgeon$dispatch when that id is supported.
 */
package com.alibaba.wireless.orderlist.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.ali.user.mobile.login.ui.WindowStyler;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;

public class PopOperateMenuDialog extends Dialog {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set only by Builder.create; onCreate reads it without a null check, so a dialog must come
     * from create.
     */
    private Builder mBuilder;

    /**
     * Collects menu entries in order; create hands this builder to the dialog, so items added
     * after create but before show still appear.
     */
    public static final class Builder {
        private static transient ISurgeon $surgeonFlag;
        public final Context context;
        /**
         * Untyped list; fillChild casts every element to MenuItem2, so any other object placed
         * here makes onCreate throw ClassCastException.
         */
        public final ArrayList items = new ArrayList();

        public Builder(Context context2) {
            this.context = context2;
        }

        /**
         * Rows appear in the order they were added, and the same text may be added more than once.
         */
        public final void addItem(String str, @ColorInt int i, View.OnClickListener clickDispatcher) {
            ISurgeon surgeon = $surgeonFlag;
            if (!InstrumentAPI.support(surgeon, "2")) {
                this.items.add(new MenuItem2(str, i, clickDispatcher));
            } else {
                surgeon.surgeon$dispatch("2", new Object[]{this, str, Integer.valueOf(i), clickDispatcher});
            }
        }

        /**
         * Each call makes a new dialog that shares this builder's list, so an entry added later
         * shows in every created dialog whose onCreate has not yet run.
         */
        public final PopOperateMenuDialog create() {
            ISurgeon surgeon = $surgeonFlag;
            if (!InstrumentAPI.support(surgeon, "3")) {
                PopOperateMenuDialog popOperateMenuDialog = new PopOperateMenuDialog(this.context);
                popOperateMenuDialog.mBuilder = this;
                return popOperateMenuDialog;
            }
            return (PopOperateMenuDialog) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    /**
     * The colour is read only when newTextItem builds the row, so later changes to textColor do
     * not reach rows already built.
     */
    public static final class MenuItem2 {
        public final View.OnClickListener clickListener;
        @ColorInt
        public int textColor;
        public final String text;

        public MenuItem2(String str, @ColorInt int i, View.OnClickListener clickDispatcher) {
            // Default black is immediately overwritten by the given color.
            this.textColor = -16777216;
            this.text = str;
            this.clickListener = clickDispatcher;
            this.textColor = i;
        }
    }

    /**
     * Each item gets a 45dp row; a 0.5dp #f4f4f4 divider goes between rows, none after the last.
     * An empty list adds nothing.
     */
    private void fillChild(LinearLayout linearLayout) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            // E.g. three items add five views in order: row, divider, row, divider, row.
            for (int i = 0; i < this.mBuilder.items.size(); i++) {
                linearLayout.addView(newTextItem((MenuItem2) this.mBuilder.items.get(i)), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(45.0f)));
                if (i != this.mBuilder.items.size() - 1) {
                    View view = new View(getContext());
                    view.setBackgroundColor(Color.parseColor("#f4f4f4"));
                    linearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(0.5f)));
                }
            }
            return;
        }
        surgeon.surgeon$dispatch("2", new Object[]{this, linearLayout});
    }

    /**
     * Text starts 45dp from the left and is centred vertically in the 45dp row height set by
     * fillChild. The DIP unit means the 16 size does not follow the user's font scale.
     */
    private TextView newTextItem(MenuItem2 menuItem2) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            TextView textView = new TextView(getContext());
            textView.setOnClickListener(menuItem2.clickListener);
            textView.setText(menuItem2.text);
            textView.setPadding(DensityUtil2.dp2px(45.0f), 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(menuItem2.textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            // Tag lets a click handler reach this dialog, e.g. to dismiss it.
            textView.setTag(this);
            return textView;
        }
        return (TextView) surgeon.surgeon$dispatch("3", new Object[]{this, menuItem2});
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            super.onCreate(bundle);
            // Inflated with a null parent, so the root's own layout params are dropped. The rows
            // are added before setContentView.
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_pop_operate_menu, null);
            fillChild(linearLayout);
            setContentView(linearLayout);
            setCanceledOnTouchOutside(true);
            Window window = getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is 67.5% of screen width, e.g. 1080px gives 729px; height wraps content.
            attributes.width = (int) (((double) window.getWindowManager().getDefaultDisplay().getWidth()) * 0.675d);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The attributes object is changed and then passed back through setAttributes, so the
            // window picks up the new size.
            window.setAttributes(attributes);
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this, bundle});
    }

    /**
     * Private, so the only way to build the dialog is Builder.create, which also sets mBuilder.
     */
    private PopOperateMenuDialog(@NonNull Context context) {
        super(context, R.style.orderMenuDialog);
        // Style is applied in the constructor so it is set before onCreate builds the window.
        WindowStyler.applyStyle(0, getWindow());
    }
}
