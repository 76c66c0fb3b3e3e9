/*
 * Adds a full-size loading view to CommonErrorLinearLayout, hidden at first. showLoadingView calls
 * the inherited hideAllView, makes this layout visible and then shows the loading view.
 * hideLoadingView calls the inherited showAllView and then hides the loading view again.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class LoadDataLinearLayout extends CommonErrorLinearLayout implements LoadDataView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * This constructor relies on the loading-view setup done in the three-argument one.
     */
    public LoadDataLinearLayout(Context context) {
        this(context, null);
    }

    public LoadDataLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadDataLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view field is inherited; here it holds the inflated loading layout, which has no
        // parent yet.
        view = (LinearLayout) View.inflate(context, R.layout.divine_common_loading_layout, null);
        view.setVisibility(GONE);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The loading view is added last, after any children from XML, and fills the whole layout.
        addView(view, layoutParams);
    }

    @Override
    public void hideLoadingView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // showAllView runs before the loading view is hidden, so the other children return first.
        showAllView();
        view.setVisibility(GONE);
    }

    @Override
    public void showLoadingView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        hideAllView();
        // This layout itself is made visible so the loading view can show even if the layout was
        // hidden; hideLoadingView does not hide it again.
        setVisibility(VISIBLE);
        view.setVisibility(VISIBLE);
    }
}
