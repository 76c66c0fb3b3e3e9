package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import static org.junit.Assert.assertEquals;

import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The roamed expression directory from the server lists the user's packages; one shop package without a shop id must not lose the others. */
@RunWith(RobolectricTestRunner.class)
public class RoamUnPackerTest {

    @Test
    public void aShopPackageWithoutShopIdKeepsTheRestOfTheDirectory() {
        String dir = "{\"list\":["
                + "{\"pid\":\"custom_1\",\"pname\":\"custom_default\",\"logo\":\"\"},"
                + "{\"pid\":\"shop_1\",\"pname\":\"Shop one\",\"sid\":\"\"},"
                + "{\"pid\":\"shop_2\",\"pname\":\"Shop two\",\"sid\":\"2001\"}"
                + "]}";
        RoamPackageList result = new RoamUnPacker().unpackDir(dir);
        assertEquals(2, result.list.size());
        assertEquals("custom_1", result.list.get(0).getRoamId());
        assertEquals(Long.valueOf(2001L), result.list.get(1).getShopId());
    }
}
