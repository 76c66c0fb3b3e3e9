/*
 * Base stub view for content shown inside the full-screen popup, carrying a callback through which
 * subclasses hand data back to the opener; every constructor just delegates to CommonViewStub.
 */
package com.alibaba.wireless.search.v6search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

public class PopCommonView extends CommonViewStub{

    /**
     * Remains null until setPopCallback is called.
     */
    protected FullScreenPopupView.PopDataCallback callback;

    public PopCommonView(Activity localActivity) {
        super(localActivity);
    }

    public PopCommonView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public PopCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public void setPopCallback(FullScreenPopupView.PopDataCallback callback){
        this.callback = callback;
    }



}
