/*
 * Floating window built by BaseFloatView from the debug_layout resource, with a width and height
 * of zero.
 */
package com.alibaba.wireless.launch.developer;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class DebugWindow extends BaseFloatView {
    private WindowManager wm;
    private TextView debugTV;
    private Context context;

    public DebugWindow(Context context) {
        // All inflation and window setup happens in the base constructor.
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.debug_layout;
    }

    @Override
    protected int getWidth() {
        return 0;
    }

    @Override
    protected int getHeight() {
        return 0;
    }

    private void initView() {

    }

    public void showLog() {

    }
}
