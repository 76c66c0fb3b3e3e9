/*
 * Supplies the divider view for the recommendation list by inflating rec_line_layout with no
 * parent. It binds no model data and, like the header component, is marked as a StickComponent.
 */
package com.alibaba.wireless.guess.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.StickComponent;
import com.alibaba.wireless.guess.data.GuessHeaderModel;
import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * 推荐分界线控件
 */
public class RecommendLineComponent extends RocUIComponent<GuessHeaderModel> implements StickComponent {
    private static transient ISurgeon $surgeonFlag;

    public RecommendLineComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Dispatch through the surgeon flag takes over when it supports id "1".
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return LayoutInflater.from(mContext).inflate(R.layout.rec_line_layout, null);
    }
}
