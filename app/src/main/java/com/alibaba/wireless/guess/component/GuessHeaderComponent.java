/*
 * Builds the header view for a stick component: it inflates a layout and colours its title text.
 * The colour comes from the string given at construction, with a fixed dark grey when that string
 * is null or empty.
 */
package com.alibaba.wireless.guess.component;

import android.app.Application;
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

public final class GuessHeaderComponent extends RocUIComponent<GuessHeaderModel> implements StickComponent {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Colour string that Color.parseColor must accept, such as "#RRGGBB"; a non-empty string it
     * cannot parse makes createView throw.
     */
    public final String headerColor;

    public GuessHeaderComponent(final Application application, final String headerColor) {
        super(application);
        this.headerColor = headerColor;
    }

    @Override
    public final View createView() {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (View) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Inflating with a null root means the layout's own root parameters are not applied until
        // the view is attached.
        View view = LayoutInflater.from(mContext).inflate(R.layout.rec_header_layout, null);
        TextView title = (TextView) view.findViewById(R.id.guess_header_title);
        final String color = headerColor;
        // TextUtils.isEmpty treats both null and "" as empty, so either one selects the default
        // colour.
        if (!TextUtils.isEmpty(color)) {
            title.setTextColor(Color.parseColor(color));
        } else {
            title.setTextColor(Color.parseColor("#222222"));
        }
        return view;
    }
}
