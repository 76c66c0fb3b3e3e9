/*
 * Binds two view-model attributes to a BorderRelativeLayout. "borderVisible" switches the border
 * on or off, and "borderColor" recolours it. Each binding resolves its attribute with
 * AttributeUtil.getAttrValue and casts the view, so it only works on BorderRelativeLayout. The
 * chained bind calls register both after the bindings added by super.buildSyncs.
 */
package com.alibaba.wireless.pick.widget;

import android.graphics.Color;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class BorderRelativeLayoutSync extends ViewSync {
    @Override
    public void buildSyncs() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        super.buildSyncs();
        bind("borderVisible", new ISyncToView() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void syncToView(View view, String xPath, IViewModel iViewModel, Object envObject) {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,view,xPath,iViewModel,envObject});
                    return;
                }
                Object object = AttributeUtil.getAttrValue(xPath, iViewModel);

                BorderRelativeLayout layout = (BorderRelativeLayout) view;

                // Only a real Boolean shows the border. Null, the string "true" or any other type
                // hides it.
                if (object instanceof Boolean) {
                    layout.setShowBorder((Boolean) object);
                } else {
                    layout.setShowBorder(false);
                }
            }
        }).bind("borderColor", new ISyncToView() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void syncToView(View view, String xPath, IViewModel iViewModel, Object envObject) {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,view,xPath,iViewModel,envObject});
                    return;
                }
                Object object = AttributeUtil.getAttrValue(xPath, iViewModel);
                BorderRelativeLayout layout = (BorderRelativeLayout) view;
                // Only values whose text starts with '#' are applied, so "#ff0000" sets red. "red"
                // or null leaves both colour and visibility as they were.
                if (object != null && object.toString().startsWith("#")) {
                    try {
                        layout.setBorderColor(Color.parseColor(object.toString()));
                    } catch (IllegalArgumentException e) {
                        layout.setShowBorder(false);
                    }
                }
            }
        });
    }
    private static transient ISurgeon $surgeonFlag;
}
