package com.taobao.tao.flexbox.layoutmanager.resolver.viewparam;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A margin or padding shorthand with fewer than four parts sets the sides it names. */
@RunWith(RobolectricTestRunner.class)
public class ViewParamsTest {

    @Test
    public void aShorthandWithTwoOrThreePartsSetsTheSidesItNames() {
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("margin", "10px,20px");
        attrs.put("padding", "1px,2px,3px");
        ViewParams params = new ViewParams();

        params.parseViewParams(RuntimeEnvironment.getApplication(), attrs);

        assertEquals(10, params.marginLeft);
        assertEquals(20, params.marginTop);
        assertEquals(1, params.paddingLeft);
        assertEquals(2, params.paddingTop);
        assertEquals(3, params.paddingRight);
    }
}
