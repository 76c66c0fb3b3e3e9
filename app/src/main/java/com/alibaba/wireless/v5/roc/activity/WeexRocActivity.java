/*
 * Supplies a Weex fragment to the base page flow and first sets a static Weex environment flag
 * through reflection.
 */
package com.alibaba.wireless.v5.roc.activity;

import com.alibaba.wireless.v5.roc.frag.BaseRocFragment;
import com.alibaba.wireless.v5.roc.frag.WeexRocFragment;
import com.taobao.weex.WXEnvironment;

import java.lang.reflect.Field;

public class WeexRocActivity extends BaseRocActivity {

    @Override
    protected BaseRocFragment createFragment() {
        try {

            // Switch on Weex's isPerf flag through reflection
            setFinalStatic(WXEnvironment.class.getDeclaredField("isPerf"), true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new WeexRocFragment();
    }

    /**
     * Writes a static field by reflection; passing a null target works only because the field is
     * static.
     */
    public static void setFinalStatic(Field field, Object newValue) throws Exception {
        field.setAccessible(true);
        field.set(null, newValue);
    }
}
