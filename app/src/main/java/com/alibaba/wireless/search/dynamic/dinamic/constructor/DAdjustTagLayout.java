/*
 * Registers AdjustTagLayout as a Dinamic view. initializeView creates the layout, and setAttr
 * takes the dMaxWidth, dTagSpace and dTags attributes, converts them to two ints and a TagModel,
 * and hands them to the layout, which then rebuilds its tags. Both methods first offer the call to
 * the surgeon hook.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.dynamic.dinamic.mode.TagModel;
import com.alibaba.wireless.search.dynamic.dinamic.view.AdjustTagLayout;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class DAdjustTagLayout extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String viewType, Context context, AttributeSet attributeSet) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, viewType, context, attributeSet});
        }
        return new AdjustTagLayout(context);
    }

    @DinamicAttr(attrSet = {"dMaxWidth", "dTagSpace", "dTags"})
    public void setAttr(AdjustTagLayout layout, String maxWidth, String tagSpace, JSONObject tags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, layout, maxWidth, tagSpace, tags});
            return;
        }
        if (layout != null) {
            try {
                // The tags object is serialized and re-parsed into TagModel. A null tags value, a
                // non-numeric width or spacing, or any parse failure ends in the catch, which
                // prints the stack trace and returns without rethrowing.
                TagModel model = JSONObject.parseObject(tags.toJSONString(), TagModel.class);
                layout.setAttr(Integer.valueOf(maxWidth), Integer.valueOf(tagSpace), model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private static transient ISurgeon $surgeonFlag;

}
