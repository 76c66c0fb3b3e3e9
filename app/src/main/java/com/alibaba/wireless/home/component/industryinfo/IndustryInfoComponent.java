/*
 * Inflates the single-line marquee layout and hands each data update to the MarqueeTimerContainer
 * inside it, which does the rotating, styling and click handling itself.
 */
package com.alibaba.wireless.home.component.industryinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.home.R;
import com.alibaba.wireless.home.component.common.CommonItemModelPOJO;
import com.alibaba.wireless.home.component.common.SpmRocUIComponent;
import com.alibaba.wireless.home.component.industryinfo.view.MarqueeTimerContainer;

public class IndustryInfoComponent extends SpmRocUIComponent<CommonItemModelPOJO> {

    private MarqueeTimerContainer mContainer;

    public IndustryInfoComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View ret = LayoutInflater.from(mContext).inflate(R.layout.home_marquee_single,null);
        // mContainer stays null until createView has run, which is why onDataChange checks it
        // before forwarding data.
        mContainer = (MarqueeTimerContainer) ret.findViewById(R.id.marquee_timer_container);
        return ret;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        if(mContainer!=null){
            // The whole model is passed on; the container ignores a null model or the same
            // instance passed again, so re-sending unchanged data does not restart its ticker.
            mContainer.setData(mData);
        }

    }

    @Override
    public Class<CommonItemModelPOJO> getTransferClass() {
        return CommonItemModelPOJO.class;
    }
}
