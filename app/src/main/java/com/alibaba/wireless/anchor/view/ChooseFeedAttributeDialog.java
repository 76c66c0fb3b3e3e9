/*
 * Shows a bottom sheet with two feed options and a cancel entry, and reports the tapped option to
 * a ChooseFeedClickLister as index 0 or 1. The fromWhere value given at construction changes only
 * the first option's label, for the notice flow.
 */
package com.alibaba.wireless.anchor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.belrevia.Dog;

public class ChooseFeedAttributeDialog extends Dialog implements View.OnClickListener {

    /**
     * Values for fromWhere; constructors that take no fromWhere use FROM_CREATE_LIVE.
     */
    public static final int FROM_CREATE_LIVE = 1;
    public static final int FROM_CREATE_NOTICE = 2;
    private TextView feedTv1;
    private TextView feedTv3;
    private TextView cancelTv;
    private ChooseFeedClickLister chooseFeedClickLister;
    private Context mContext;
    private int fromWhere;
    private boolean showInstitutionItem;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public interface ChooseFeedClickLister {
        void onClick(int index);
    }

    public ChooseFeedAttributeDialog(@NonNull Context context) {
        // A theme id of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public ChooseFeedAttributeDialog(@NonNull Context context, int themeResId) {
        this(context, themeResId, FROM_CREATE_LIVE);
    }

    public ChooseFeedAttributeDialog(@NonNull Context context, int themeResId, int fromWhere) {
        super(context, themeResId);
        this.mContext = context;
        this.fromWhere = fromWhere;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Size and gravity are set on the window before super.onCreate and setContentView: full
        // display width, height wrapped to the content, pinned to the bottom.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choose_feed_attribute);
        initView();
    }

    private void initView() {
        feedTv1 = findViewById(R.id.feed1);
        feedTv3 = findViewById(R.id.feed3);
        // Only FROM_CREATE_NOTICE replaces the first label; any other value keeps the label from
        // the layout.
        if (this.fromWhere == FROM_CREATE_NOTICE) {
            feedTv1.setText("频道浮现（审核通过直播频道可见）");
        }
        cancelTv = findViewById(R.id.cancel);
        feedTv1.setOnClickListener(this);
        feedTv3.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    /**
     * feed1 maps to index 0 and feed3 to index 1. The listener runs before the dialog is
     * dismissed, and if no listener is set a tap only dismisses. Cancel dismisses without calling
     * the listener.
     */
    @Override public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.feed1) {
            if (chooseFeedClickLister != null) {
                chooseFeedClickLister.onClick(0);
            }
            DialogUtil.dimiss(this);
        } else if (vid == R.id.feed3) {
            if (chooseFeedClickLister != null) {
                chooseFeedClickLister.onClick(1);
            }
            DialogUtil.dimiss(this);
        } else if (vid == R.id.cancel) {
            DialogUtil.dimiss(this);
        }
    }

    public void setChooseFeedClickLister(ChooseFeedClickLister chooseFeedClickLister) {
        this.chooseFeedClickLister = chooseFeedClickLister;
    }
}
