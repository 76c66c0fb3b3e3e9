package com.taobao.android.upp.syncconfig.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.android.upp.diff.DiffUtils;
import com.taobao.android.upp.diff.Patch;
import com.taobao.android.upp.diff.delta.AbstractDelta;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The UPP plan-config sync, as its config manager asks for an update: the local plans are compared with the server's by plan id (order aside), and the request names each new plan and each plan whose version changed; gone plans are dropped, unchanged ones not asked for. */
@RunWith(RobolectricTestRunner.class)
public class PlanConfigDiffAlgorithmTest {

    @Test
    public void theRequestNamesNewAndChangedPlans() throws Throwable {
        List<ConfigItem> local = Arrays.asList(plan("p1", "1"), plan("p2", "4"), plan("p3", "2"));
        List<ConfigItem> server = Arrays.asList(plan("p3", "2"), plan("p2", "5"), plan("p4", "1"));
        Patch<ConfigItem> patch = DiffUtils.diff(local, server, new PlanConfigDiffAlgorithm());

        List<String> kinds = new ArrayList<>();
        for (AbstractDelta<ConfigItem> delta : patch.getDeltas()) {
            kinds.add(delta.getType() + " " + (delta.getTarget().getContent() != null ? delta.getTarget().getContent() : delta.getSource().getContent()).getPlanId());
        }
        assertEquals(Arrays.asList("CHANGE p2", "INSERT p4", "DELETE p1"), kinds);
        assertEquals("p2|5,p4|1", UPPRequestParamsUtils.getRequestParams(patch.getDeltas()));

        // The same plans in another order: nothing to ask for.
        Patch<ConfigItem> none = DiffUtils.diff(local, Arrays.asList(plan("p3", "2"), plan("p1", "1"), plan("p2", "4")), new PlanConfigDiffAlgorithm());
        assertNull(UPPRequestParamsUtils.getRequestParams(none.getDeltas()));
    }

    private static ConfigItem plan(String id, String version) {
        return new ConfigItem(id, version, "0");
    }
}
