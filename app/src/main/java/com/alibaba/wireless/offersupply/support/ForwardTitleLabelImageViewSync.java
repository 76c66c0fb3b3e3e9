/*
 * Adds a "width_height" binding to the image bindings from ImageViewSync. It parses a size string
 * from the view model, writes it into the TitleLabelImageView's RelativeLayout parameters and then
 * requests a new layout.
 */
package com.alibaba.wireless.offersupply.support;

import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ImageViewSync;
import com.alibaba.wireless.offersupply.widget.TitleLabelImageView;

public class ForwardTitleLabelImageViewSync extends ImageViewSync {

    private static final String TAG = "ForwardTitleLabelImageViewSync";

    public ForwardTitleLabelImageViewSync() {

    }


    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("width_height", new ISyncToView() {
            @Override
            public void syncToView(View view, String property, IViewModel viewModel, Object extra) {
                Object valueObj = AttributeUtil.getAttrValue(property, viewModel);
                if (valueObj !=null) {
                    final TitleLabelImageView view1 = (TitleLabelImageView) view;
                    // The cast requires RelativeLayout.LayoutParams, so the view's parent must be
                    // a RelativeLayout; null params skip the whole update.
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view1.getLayoutParams();
                    if (p != null) {
                        String str = valueObj.toString();
                        // For "120_80" the split gives ["120", "80"], so width becomes 120 and
                        // height 80 pixels. Any other part count leaves the size as it was but
                        // still requests layout, and a non-numeric part throws
                        // NumberFormatException.
                        String string[] = str.split("_");
                        if (string.length == 2) {
                            int width = Integer.valueOf(string[0]);
                            int height = Integer.valueOf(string[1]);
                            p.width = width;
                            p.height = height;
                        }
                        view1.requestLayout();
                    }
                }
            }
        });
    }
}
