// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.widget.PubIndexBadge:
// the title bar's badge that leads back to the mini app's home page, showing the app's name (its
// logo is loaded by the engine, which is not here: see stubs/MINIAPP.md); it can shrink to the
// logo alone and grow back.
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PubIndexBadge extends LinearLayout {
    private final TextView nameView;
    private String logoUrl;

    public PubIndexBadge(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The app's logo address and name. */
    public void setData(String logoUrl, String appName) {
        this.logoUrl = logoUrl;
        nameView.setText(appName);
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /** Shrinks the badge to its logo: the name is hidden. */
    public void scaleShort() {
        nameView.setVisibility(GONE);
    }

    /** Shows the name again. */
    public void scaleRevert() {
        nameView.setVisibility(VISIBLE);
    }
}
