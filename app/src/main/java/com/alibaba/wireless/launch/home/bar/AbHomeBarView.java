/*
 * Hosts one of two home bottom-bar views, chosen once at construction, inside a full-size frame.
 * The static block registers three experiment groups with Valve before any instance exists. init
 * then asks Valve for the group under the same component and key those groups pass to their
 * parent. It builds NewHomeBarView when that group reports open, otherwise V5HomeBarView. The
 * chosen bar is styled as a horizontal, non-clipping row with the shared bar background, and
 * getHomeBarVIew exposes it.
 */
package com.alibaba.wireless.launch.home.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.launch.home.V5HomeBarView;
import com.alibaba.wireless.launch.home.bar.ab.BackupGroup;
import com.alibaba.wireless.launch.home.bar.ab.CloseGroup;
import com.alibaba.wireless.launch.home.bar.ab.ISwitchGroup;
import com.alibaba.wireless.launch.home.bar.ab.OpenGroup;
import com.alibaba.wireless.valve.Valve;
import com.alibaba.wireless.valve.exception.ValveException;

public class AbHomeBarView extends FrameLayout {
    public static final String USED_NEW_BAR = "used_new_bar";

    private static final String TAG = "AbHomeBarView";
    private HomeBarView mHomeBarView;

    public AbHomeBarView(@NonNull Context context) {
        this(context, null);
    }

    public AbHomeBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbHomeBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AbHomeBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor chains to this one, so each instance reads the experiment and adds
        // exactly one bar child here.
        init();
    }

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
        // Registration runs at class load so that gotoNewBar can find the groups; all three share
        // the component and key it queries.
        Valve.put(new BackupGroup());
        Valve.put(new CloseGroup());
        Valve.put(new OpenGroup());
    }

    private void init() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;
        if (gotoNewBar()) {
            mHomeBarView = new NewHomeBarView(getContext());
        } else {
            mHomeBarView = new V5HomeBarView(getContext());
        }
        // Clipping is off so children may draw outside the bar's bounds.
        mHomeBarView.setClipChildren(false);
        mHomeBarView.setOrientation(LinearLayout.HORIZONTAL);
        mHomeBarView.setVisibility(VISIBLE);
        mHomeBarView.setBaselineAligned(false);
        mHomeBarView.setBackgroundResource(R.drawable.v8_bar_public_buttonbar_bg);
        addView(mHomeBarView, layoutParams);
    }

    public View getHomeBarVIew() {
        return mHomeBarView;
    }

    /**
     * Returns false when the lookup throws, returns null or yields a closed group. For example, a
     * BackupGroup always gives false, and an OpenGroup whose variation set lacks isOpen gives
     * false too.
     */
    public boolean gotoNewBar() {

        ISwitchGroup iSwitchGroup = null;
        try {
            iSwitchGroup = (ISwitchGroup) Valve.get("AB_", "202201271501_2");
        } catch (ValveException e) {
            e.printStackTrace();
        }

        if (iSwitchGroup != null) {
            Log.d(TAG, "gotoNewBar: " + iSwitchGroup.getClass().getName());
            if (iSwitchGroup.isOpen()) {
                return true;
            }
        }

        return false;

    }


}
