/*
 * An Android view that is hidden on construction and draws nothing even if made visible.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class WXPlaceholderView  extends View {
    public WXPlaceholderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // GONE, unlike INVISIBLE, also removes it from layout.
        setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }
}
