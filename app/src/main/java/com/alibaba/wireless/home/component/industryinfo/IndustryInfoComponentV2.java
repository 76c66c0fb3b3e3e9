/*
 * Builds the double-row marquee: createView inflates the layout and attaches one
 * IndustryMarqueeAdapter to the AliMarqueeTimerContainer, and each data change then pushes the
 * header icon to the container and the item list to the adapter. Both members are created together
 * in createView, so they are either both null or both set.
 */
package com.alibaba.wireless.home.component.industryinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.home.R;
import com.alibaba.wireless.home.component.common.CommonItemModelPOJO;
import com.alibaba.wireless.home.component.common.SpmRocUIComponent;
import com.alibaba.wireless.home.component.industryinfo.view.AliMarqueeTimerContainer;

public class IndustryInfoComponentV2 extends SpmRocUIComponent<CommonItemModelPOJO> {

    private AliMarqueeTimerContainer mContainer;
    private IndustryMarqueeAdapter mAdapter;

    public IndustryInfoComponentV2(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View ret = LayoutInflater.from(mContext).inflate(R.layout.home_marquee_double,null);
        mContainer = (AliMarqueeTimerContainer) ret.findViewById(R.id.ali_marq_container);
        mAdapter = new IndustryMarqueeAdapter();
        // The adapter is attached once, before any data exists; later updates only replace its
        // list and never attach it again.
        mContainer.setMarqueeAdapter(mAdapter);
        return ret;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        if(mContainer!=null && mData!=null){
            // The header is optional; without one the icon is left as it was, while the list is
            // still updated.
            if (mData.getHeader() != null) {
                mContainer.setIconUrl(mData.getHeader().getIcon());
            }
            if(mAdapter!=null){
                // The adapter only keeps this list reference and reads it the next time
                // onUpdateView is called for a page.
                mAdapter.setData(mData.getList());
            }
        }

    }

    @Override
    public Class<CommonItemModelPOJO> getTransferClass() {
        return CommonItemModelPOJO.class;
    }
}
