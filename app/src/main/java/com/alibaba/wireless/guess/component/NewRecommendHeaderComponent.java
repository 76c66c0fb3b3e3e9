/*
 * Builds the header view for the recommendation list by inflating rec_header_layout and colouring
 * its title text. It is a RocUIComponent over GuessHeaderModel and is marked as a StickComponent.
 */
package com.alibaba.wireless.guess.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.StickComponent;
import com.alibaba.wireless.guess.data.GuessHeaderModel;
import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * 推荐头部控件
 */
public class NewRecommendHeaderComponent extends RocUIComponent<GuessHeaderModel> implements StickComponent {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Colour string passed to Color.parseColor, such as "#FF5000". When it is null or empty, the
     * title falls back to #222222.
     */
    private String titleColor;

    public NewRecommendHeaderComponent(Context context, String titleColor) {
        super(context);
        this.titleColor = titleColor;
    }

    @Override
    protected View createView() {
        // When the surgeon flag supports id "1", the view comes from its dispatch and the
        // inflation below is skipped.
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.rec_header_layout, null);

        TextView titleView = inflate.findViewById(R.id.guess_header_title);
        if (!TextUtils.isEmpty(titleColor)) {
            titleView.setTextColor(Color.parseColor(titleColor));
        } else {
            titleView.setTextColor(Color.parseColor("#222222"));
        }
        return inflate;
    }
}
