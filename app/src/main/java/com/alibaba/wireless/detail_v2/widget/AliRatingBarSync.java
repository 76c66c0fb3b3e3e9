/*
 * View binding for AliRatingBar. When the view is created it sets the light and normal star
 * images, and it binds the model attribute "rating" to the bar's rating. The value is looked up in
 * the model by key, turned into a string and parsed as a float. A null or unparsable value shows
 * as zero stars.
 */
package com.alibaba.wireless.detail_v2.widget;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.widget.AliRatingBar;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class AliRatingBarSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        super.onCreateView(event, bindContext);
        // The bound view must be an AliRatingBar, or this cast throws.
        AliRatingBar aliRatingBar = (AliRatingBar) event.getView();
        aliRatingBar.setStarImageResources(R.drawable.qx_star_rating_light,
                R.drawable.qx_star_rating_normal);
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("rating", new ISyncToView() {
            @Override
            public void syncToView(View view, String key, IViewModel model,
                                   Object valueParams) {
                Object attrValue = AttributeUtil.getAttrValue(key,
                        model);
                AliRatingBar aliRatingBar = (AliRatingBar) view;

                if (attrValue != null) {
                    try {
                        // For example, "4.5" or 4.5 gives a rating of 4.5, while "abc" throws
                        // NumberFormatException and the catch shows 0.
                        float value = Float.parseFloat(attrValue.toString());
                        aliRatingBar.setRating(value);
                    } catch (Exception e) {
                        aliRatingBar.setRating(0);
                    }
                } else {
                    aliRatingBar.setRating(0);
                }
            }
        });
    }
}
