package com.alibaba.wireless.jarvan4.cache.abtest.od;

import static org.junit.Assert.assertTrue;

import com.alibaba.ut.abtest.internal.util.ABUtils;
import com.alibaba.wireless.valve.IGroup;
import com.alibaba.wireless.valve.Valve;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The od replace experiment registers its experiment and control groups each under its own bucket. */
@RunWith(RobolectricTestRunner.class)
public class ODCacheABConfigTest {

    @Test
    public void experimentAndControlGroupsKeepTheirOwnBuckets() {
        ODCacheABConfig.isEnableCache();

        Map<String, IGroup> groups = Valve.getGroupMap().get(ABUtils.generateExperimentKey("AB_", ODCacheABTest.MODULE));
        assertTrue(String.valueOf(groups), groups.get("616075") instanceof NewBucket);
        assertTrue(String.valueOf(groups), groups.get("616074") instanceof OldBucket);
        assertTrue(String.valueOf(groups), groups.get("backup") instanceof DefaultBucket);
    }
}
