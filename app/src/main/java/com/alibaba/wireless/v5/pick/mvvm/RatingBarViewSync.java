/*
 * Registers a binding for the "rating" attribute that reads its value from the view model by xpath
 * and uses it to drive a RatingBar's visibility and star count. Integer and String values are
 * accepted.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import android.view.View;
import android.widget.RatingBar;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class RatingBarViewSync extends ViewSync{
    private static final String TAG = RatingBarViewSync.class.getSimpleName();

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("rating", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpathString, IViewModel viewModel, Object value) {
                final Object attrValue = AttributeUtil.getAttrValue(xpathString, viewModel);
                // When the attribute is absent, the bar's visibility and star count stay as they
                // were.
                if (attrValue == null) {
                    return;
                }

                RatingBar ratingBar = (RatingBar) view;
                // Values that are neither Integer nor String leave this at 0, which hides the bar.
                // A String such as "3" is parsed to 3, and a non-numeric String makes parseInt
                // throw NumberFormatException.
                int rating = 0;
                if (attrValue instanceof Integer) {
                    rating = (int) attrValue;
                } else if (attrValue instanceof String) {
                    rating = Integer.parseInt((String) attrValue);
                }
                // A rating of zero or less hides the bar; a positive value sets the star count and
                // makes the bar visible again.
                if(rating <= 0){//rating不大于0, 直接隐藏
                    ratingBar.setVisibility(View.GONE);
                    return;
                }
                ratingBar.setVisibility(View.VISIBLE);
                // setNumStars changes how many stars are drawn, so a value of 4 shows four stars.
                ratingBar.setNumStars(rating);


            }
        });
    }
}
