package com.alibaba.wireless.anchor.view.pulishoffer.hunpi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Tip shown when the anchor turns mixed batch (混批) on for the offer: what it means for buyers,
 * with one button that closes it.
 */
public class HunPiTipDialog extends Dialog {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public HunPiTipDialog(Context context) {
        super(context);
        int padding = dp(context, 20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, dp(context, 12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        content.setBackground(background);

        TextView title = new TextView(context);
        title.setText("Mixed batches");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        content.addView(title);

        TextView message = new TextView(context);
        message.setText("With mixed batches on, buyers may count different items of this shop together toward the minimum order.");
        message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        message.setTextColor(Color.parseColor("#666666"));
        message.setPadding(0, dp(context, 12), 0, dp(context, 12));
        content.addView(message);

        TextView ok = new TextView(context);
        ok.setText("Got it");
        ok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        ok.setTextColor(Color.parseColor("#2830ED"));
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(0, dp(context, 8), 0, dp(context, 8));
        ok.setOnClickListener(v -> dismiss());
        content.addView(ok);

        setContentView(content);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
