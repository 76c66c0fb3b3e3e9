/*
 * Abstract bottom panel that starts hidden. Each constructor inflates the subclass layout into
 * this LinearLayout, and subclasses fill it through setData. setPopIconVisibility broadcasts a
 * show or hide request for a pop icon over the default EventBus.
 */
package com.alibaba.wireless.detail_dx.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.event.PopIconActionEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

import de.greenrobot.event.EventBus;

public abstract class BottomPopView extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Called from every constructor through initView, so a subclass must return its layout id
     * without relying on its own instance fields, which are not yet set.
     */
    protected abstract int getLayoutId();

    public BottomPopView(Context context) {
        super(context);
        initView();
    }

    public BottomPopView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public BottomPopView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    protected void initView() {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "1";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this});
            return;
        }
        setVisibility(View.GONE);
        // The layout is inflated with attachToRoot false and then added as this panel's child.
        addView(LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false));
    }

    protected abstract void setData(DXOfferDetailData dXOfferDetailData);

    protected void setPopIconVisibility(boolean visible) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "2";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, Boolean.valueOf(visible)});
            return;
        }
        // Sends 1 for visible and 0 for hidden, tagged with the context's hash code so a
        // subscriber can match the event to the page that owns this view.
        EventBus.getDefault().post(new PopIconActionEvent(visible ? 1 : 0, String.valueOf(getContext().hashCode())));
    }
}
