package com.taobao.message.tree.event;

import io.reactivex.observers.TestObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forced tree refresh reaches the list's listener even when it carries no nodes. */
@RunWith(RobolectricTestRunner.class)
public class TreeEventManagerImplTest {

    @Test
    public void forcedRefreshWithoutNodesReachesListener() {
        TreeEventManagerImpl manager = new TreeEventManagerImpl("user1");
        TestObserver<TreeEvent> listener = manager.toObservable("tree", "folder", 2).test();

        TreeEvent refresh = new TreeEvent("tree", TreeEventEnum.STRUCT_CHANGED, null, null);
        refresh.setForce(true);
        manager.post(refresh);

        listener.assertNoErrors();
        listener.assertValueCount(1);
    }
}
