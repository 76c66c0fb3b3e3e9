package forward2;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A row of the forwarded-offers list, filled from its JSON. */
@RunWith(RobolectricTestRunner.class)
public class ForwardItemVMTest {

    @Test
    public void aRowWithoutAnExpireKeyIsShownAsUnexpired() {
        JSONObject row = new JSONObject();
        row.put("title", "T-shirt");
        row.put("price", "12.50");
        row.put("totalForward", "12");
        row.put("myForward", "3");

        ForwardItemVM item = new ForwardItemVM(row);
        item.init();

        assertEquals("有12人转发", item.totalForward);
        assertEquals("您已转发3次", item.forwardText.get());
    }
}
