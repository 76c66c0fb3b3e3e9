/*
 * Popup that shows BrandSelectView and reports the chosen brand. createAndUp takes the brand list
 * from the "brandInfo" entry of its map and hands it to the view through Handler_. Pressing OK
 * posts a PopFinishEvent on the default EventBus that names this class and carries the selection
 * under BRAND.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.brand;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.anchor.view.pulishoffer.popup.BasePopUp;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopFinishEvent;
import com.alibaba.wireless.anchor.view.pulishoffer.skuselect.SkuInfoResponse;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class BrandSelectPopUp extends BasePopUp{

    public static final String BRAND = "brand";

    private BrandSelectView mBrandSelectView;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public BrandSelectPopUp(Activity activity) {
        super(activity);
        mBrandSelectView = new BrandSelectView(activity);
        setContentView(mBrandSelectView);


        mBrandSelectView.setOK(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is null while no list has been set, for example if OK is tapped before the
                // posted setData runs. The null is still sent in the event.
                SkuInfoResponse.DataBean.BrandInfoData data = mBrandSelectView.getSelectData();

                PopFinishEvent event = new PopFinishEvent();
                HashMap params = new HashMap();
                params.put(BRAND,data);
                event.setParams(params);
                event.setFinish(BrandSelectPopUp.class.getCanonicalName());
                EventBus.getDefault().post(event);

            }
        });
    }

    @Override
    public void createAndUp(HashMap map) {
        super.createAndUp(map);
        // Unchecked cast: the entry must be a List of BrandInfoData or be absent. If absent, the
        // adapter receives null and builds an empty list.
        final List<SkuInfoResponse.DataBean.BrandInfoData> list = (List<SkuInfoResponse.DataBean.BrandInfoData>)map.get("brandInfo");
        setData(list);
    }

    private void setData(final List<SkuInfoResponse.DataBean.BrandInfoData> list){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Runs inside a Runnable posted on Handler_, not directly in createAndUp, so
                // getSelectData returns null until it has run.
                mBrandSelectView.setData(list);
            }
        });
    }



}
