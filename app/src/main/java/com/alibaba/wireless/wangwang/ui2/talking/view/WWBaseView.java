/*
 * A RelativeLayout base that keeps its construction Context, so subclasses can inflate a layout
 * resource directly into themselves through setContentView.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class WWBaseView extends RelativeLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Taken from the runtime class, so a subclass instance gets its own name, for example
     * "AcquireCouponView".
     */
    protected final String TAG = this.getClass().getSimpleName();
    private Context context;


    public WWBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WWBaseView(Context context) {
        super(context);
        this.context = context;
    }

    public void setContentView(int layoutRes) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,new Integer(layoutRes)});
            return;
        }
        // Passing this as the root attaches the inflated views as children, so findViewById on
        // this view then finds them.
        View.inflate(context, layoutRes, this);
    }
}
