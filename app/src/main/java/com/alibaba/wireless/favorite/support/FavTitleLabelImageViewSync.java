/*
 * Adds a "width_height" binding to the image syncs inherited from ImageViewSync, so a model value
 * can resize a FavTitleLabelImageView. The handler reads the value, writes the parsed width and
 * height into the view's LinearLayout or RelativeLayout params, then asks for a new layout pass.
 */
package com.alibaba.wireless.favorite.support;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.favorite.widget.FavTitleLabelImageView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ImageViewSync;

public class FavTitleLabelImageViewSync extends ImageViewSync {
    private static final String TAG="FavTitleLabelImageViewSync";

    @Override
    public void buildSyncs() {
        // Calling super first keeps the inherited image bindings alongside the new one.
        super.buildSyncs();

        // The value reads "width_height" in pixels, so "120_40" gives width 120 and height 40. A
        // string that doesn't split into exactly two parts is ignored, and each part must parse as
        // an int.
        bind("width_height", new ISyncToView() {
            @Override
            public void syncToView(View owner, String attr, IViewModel mode, Object changedValue) {
                // The value is read again from the model by attribute name, and changedValue is
                // not used.
                Object value = AttributeUtil.getAttrValue(attr, mode);
                if (value != null) {
                    FavTitleLabelImageView imageView = (FavTitleLabelImageView) owner;
                    // A null params object fails this instanceof test, so it goes to the else
                    // branch, where the cast of null succeeds and the null check then skips it.
                    if(imageView.getLayoutParams() instanceof  LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        if(layoutParams != null) {
                            String[] lengths = value.toString().split("_");
                            if (lengths.length == 2) {
                                // Integer.valueOf throws NumberFormatException on a part like "x"
                                // in "120_x", and nothing here catches it.
                                int width = Integer.valueOf(lengths[0]);
                                int height = Integer.valueOf(lengths[1]);
                                layoutParams.width = width;
                                layoutParams.height = height;
                            }
                        }
                    } else {
                        // Any parent other than a LinearLayout is expected to supply
                        // RelativeLayout params here.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                        if(layoutParams != null) {
                            String[] lengths = value.toString().split("_");
                            if (lengths.length == 2) {
                                int width = Integer.valueOf(lengths[0]);
                                int height = Integer.valueOf(lengths[1]);
                                layoutParams.width = width;
                                layoutParams.height = height;
                            }
                        }
                    }
                    // New width and height only take effect after this layout request, which runs
                    // for every non-null value, even one whose string was ignored.
                    imageView.requestLayout();
                }
            }
        });
    }
}
