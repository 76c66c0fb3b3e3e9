package com.alibaba.wireless.dcenter.dsync;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Data sync: a subscriber's annotated fields take the shared data, or their default when it has none. */
@RunWith(RobolectricTestRunner.class)
public class DSyncTest {

    static class Subscriber {
        @DSyncAnno(path = "level")
        byte level = 5;
    }

    static class FailingOnceSubscriber {
        int calls;

        @DSyncMethodAnno
        void onName(@DSyncAnno(path = "name") String name) {
            if (++calls == 1) {
                throw new IllegalStateException("first call fails");
            }
        }
    }

    @Test
    public void aByteFieldWithNoDataGetsItsDefault() {
        DSync sync = new DSync();
        Subscriber subscriber = new Subscriber();
        sync.register(subscriber);
        JSONObject data = new JSONObject();
        data.put("name", "offer");
        sync.addData("page", data);

        sync.notifyData();

        assertEquals(0, subscriber.level);
    }

    @Test
    public void aMethodThatThrewOnceStillGetsTheNextData() {
        DSync sync = new DSync();
        FailingOnceSubscriber subscriber = new FailingOnceSubscriber();
        sync.register(subscriber);
        JSONObject data = new JSONObject();
        data.put("name", "offer");
        sync.addData("page", data);

        sync.notifyData();
        sync.notifyData();

        assertEquals(2, subscriber.calls);
    }
}
