/*
 * Hides the detail page's bottom floating area. The ability resolves an Activity from its runtime
 * context and acts only when that Activity is a DetailActivity: it sets the bottom_float_area view
 * to GONE and records a bottom float view height of 0 in the page's detail context. With any other
 * host the ability changes nothing and still reports that it finished.
 */
package com.alibaba.wireless.detail_ng.event.eventchain;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.DetailActivity;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

/**
 * 隐藏底部浮层
 */
public class OdCloseBottomFloatViewAbility extends AKBaseAbility {

    public static final long ODCLOSEBOTTOMFLOATVIEW = -1393148583615896347L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData, AKAbilityRuntimeContext context, AKIAbilityCallback abilityCallback) {
        Activity activity = ODUtils.INSTANCE.findActivity(context.getContext());
        // A null result from findActivity fails this instanceof check, so that case needs no
        // separate guard.
        if (activity instanceof DetailActivity) {
            View bottomFloatArea = activity.findViewById(R.id.bottom_float_area);
            // The view may be absent from the layout; the stored height is reset to 0 even then.
            if (bottomFloatArea != null) {
                bottomFloatArea.setVisibility(View.GONE);
            }
            ((DetailActivity) activity).getDetailContext().setBottomFloatViewHeight(0);
        }
        return new AKAbilityFinishedResult();
    }

    public static class Builder implements AKIBuilderAbility {
        @Override
        public OdCloseBottomFloatViewAbility build(Object config) {
            return new OdCloseBottomFloatViewAbility();
        }
    }
}
