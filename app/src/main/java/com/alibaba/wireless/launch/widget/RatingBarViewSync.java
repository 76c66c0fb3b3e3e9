/*
 * Binds a "rating" attribute to a RatingBar. The value is read from the view model as an Integer
 * or a base-10 string. That number sets how many stars the bar shows, or hides the bar when it is
 * not positive. A null value skips the update and leaves the bar as it was.
 */
package com.alibaba.wireless.launch.widget;

import android.view.View;
import android.widget.RatingBar;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class RatingBarViewSync extends ViewSync {

    private static final String TAG = "RatingBarViewSync";

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("rating", new ISyncToView() {
            @Override
            public void syncToView(View view, String attr, IViewModel vm, Object target) {
                Object value = AttributeUtil.getAttrValue(attr, vm);
                if (value != null) {
                    RatingBar ratingBar = (RatingBar) view;

                    // Any type other than Integer or String keeps this default of 0, which hides
                    // the bar.
                    int rating = 0;
                    if (value instanceof Integer) {
                        rating = (int) value;
                    } else if (value instanceof String) {
                        // A non-integer string such as "3.5" throws NumberFormatException here,
                        // and nothing catches it.
                        rating = Integer.parseInt((String) value , 10);
                    }

                    // Zero or a negative value hides the bar. A later positive value sets the
                    // star count and makes the bar visible again.
                    if(rating <= 0){
                        ratingBar.setVisibility(View.GONE);
                    }else {
                        ratingBar.setVisibility(View.VISIBLE);
                        // setNumStars sets the number of stars drawn, not the filled rating, so
                        // "4" shows a four-star bar.
                        ratingBar.setNumStars(rating);
                    }
                }
            }
        });

    }

}
