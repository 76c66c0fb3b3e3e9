package com.alibaba.wireless.cyber.v2.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.fragment.CyberGatewayFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** After a rotation the gateway page still holds one gateway fragment. */
@RunWith(RobolectricTestRunner.class)
public class CyberGatewayActivityTest {

    @Test
    public void recreatedPageKeepsOneGatewayFragment() {
        Intent intent = new Intent().putExtra("scene", "idle_home").putExtra("defaultSceneName", "idle_home_default");
        ActivityController<CyberGatewayActivity> controller =
                Robolectric.buildActivity(CyberGatewayActivity.class, intent).setup();

        controller.recreate();

        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        int gateways = 0;
        for (Fragment fragment : fragments) {
            if (fragment instanceof CyberGatewayFragment && fragment.getId() == R.id.cyber_container_layout) {
                gateways++;
            }
        }
        assertEquals(1, gateways);
    }
}
