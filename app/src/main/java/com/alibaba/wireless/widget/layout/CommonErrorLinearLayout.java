/*
 * A LinearLayout that hides or shows all its direct children together and passes clicks it
 * receives on to one stored listener. Each method first asks InstrumentAPI whether $surgeonFlag
 * handles that method's key. If it does, the method dispatches the call there with this and its
 * arguments, then returns without running its own body.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CommonErrorLinearLayout extends LinearLayout implements View.OnClickListener{
    /**
     * Static, so one dispatcher serves every instance of this layout.
     */
    private static transient ISurgeon $surgeonFlag;
    protected LinearLayout view=null;
    protected OnClickListener listener=null;
    public CommonErrorLinearLayout(Context context) {
        super(context);
    }

    public CommonErrorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonErrorLinearLayout(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    public void hideAllView() {
        if(InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }

        int len=getChildCount();
        // Only direct children change. GONE also frees their layout space, and a layout with no
        // children is left as it is.
        for(int i=0;i<len;i++){
            View child=getChildAt(i);
            child.setVisibility(View.GONE);
        }
    }

    public void showAllView() {
        if(InstrumentAPI.support($surgeonFlag,"2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }

        int len=getChildCount();
        for(int i=0;i<len;i++){
            View child=getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if(InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this, v});
            return;
        }

        // With no listener set, clicks are dropped.
        if(listener!=null){
            listener.onClick(v);
        }
    }

    public void setOnBtnClickListener(OnClickListener listener){
        if(InstrumentAPI.support($surgeonFlag,"4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this, listener});
            return;
        }

        // Replaces any earlier listener, and passing null stops the forwarding.
        this.listener=listener;
    }
}
