package com.taobao.weapp.data;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A value read from the data pool is cached; a later write of that key must be what the next read gives. */
@RunWith(RobolectricTestRunner.class)
public class WeAppDataManagerTest {

    private static WeAppDataManager managerWithPool() {
        WeAppDataManager manager = new WeAppDataManager(null);
        manager.mSharedDataPool = new HashMap<>();
        return manager;
    }

    @Test
    public void readAfterWritingAKeyGivesTheNewValue() {
        WeAppDataManager manager = managerWithPool();
        manager.putToDataPool("title", "Spring sale");
        assertEquals("Spring sale", manager.getFromDataPool("title"));

        manager.putToDataPool("title", "Summer sale");

        assertEquals("Summer sale", manager.getFromDataPool("title"));
    }

    @Test
    public void readAfterWritingManyValuesGivesTheNewValue() {
        WeAppDataManager manager = managerWithPool();
        Map<String, Object> first = new HashMap<>();
        first.put("count", "3");
        manager.putToDataPool(first);
        assertEquals("3", manager.getFromDataPool("count"));

        Map<String, Object> second = new HashMap<>();
        second.put("count", "4");
        manager.putToDataPool(second);

        assertEquals("4", manager.getFromDataPool("count"));
    }
}
