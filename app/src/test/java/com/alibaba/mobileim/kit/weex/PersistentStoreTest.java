package com.alibaba.mobileim.kit.weex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the store keeps under a key, it reports as there under that same key. */
@RunWith(RobolectricTestRunner.class)
public class PersistentStoreTest {

    @Test
    public void aStoredKeyExists() {
        PersistentStore store = PersistentStore.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(store.isExist("msgcenter", "template"));

        assertTrue(store.store("msgcenter", "template", new byte[] {1, 2, 3}));

        assertTrue(store.isExist("msgcenter", "template"));
    }
}
