/*
 * Binds the view-model attribute "num" to a DigitalBoard: each sync reads the value at the bound
 * path, parses it as an integer and passes it to setNumber.
 */
package com.alibaba.wireless.v5.newhome.component.offerline;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class DigitalBoardSync extends ViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("num", new ISyncToView() {
            @Override
            public void syncToView(View view, final String xpath, IViewModel viewModel, Object changeData) {
                DigitalBoard db = (DigitalBoard) view;
                Object attrValue = AttributeUtil.getAttrValue(xpath, viewModel);
                if (null != attrValue) {
                    try {
                        // The value is cast to String before parsing; text that is not an integer
                        // shows 0, while a null value leaves the board as it was.
                        int value = Integer.valueOf((String) attrValue);
                        db.setNumber(value);
                    } catch (NumberFormatException e1) {
                        db.setNumber(0);
                    }
                }
            }
        });
    }

}
