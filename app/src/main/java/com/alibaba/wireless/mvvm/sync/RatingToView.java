/*
 * Sets a RatingBar's rating from a view-model field, accepting any value whose string form parses
 * as a float.
 */
package com.alibaba.wireless.mvvm.sync;

import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public final class RatingToView implements ISyncToView {
    private static final String TAG = "g";
    @Override
    public final void syncToView(View view, String field, IViewModel viewModel, Object paramObject) {

        Object value = SyncValueHelper.resolveValue(field, viewModel);
        if (value == null) {
            return;
        }

        RatingBar ratingBar = (RatingBar) view;
        try{
            // Parsing goes through toString, so Integer 4 gives 4.0 and the string "3.5" gives
            // 3.5.
            ratingBar.setRating(Float.parseFloat(value.toString()));
        }
        catch (NumberFormatException e){
            int defaultRating = RatingSync.DEFAULT_RATING;
            Log.e(TAG, "you have set a unformatable value", e);
        }

    }

}
