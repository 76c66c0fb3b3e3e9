package com.alibaba.poplayer.aidlManager;

import static org.junit.Assert.assertEquals;

import android.content.ServiceConnection;

import com.alibaba.poplayer.IPopAidlInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pop layer's calls to its service in the other process. */
@RunWith(RobolectricTestRunner.class)
public class PopAidlInfoManagerTest {

    @Test
    public void theUpdateTaskFlagGoesToTheUpdateTaskSetter() throws Exception {
        final List<String> calls = new ArrayList<>();
        IPopAidlInterface.Stub service = new IPopAidlInterface.Stub() {
            @Override
            public void setIsPageIncrementUpdateTaskUpdating(boolean updating) {
                calls.add("update " + updating);
            }

            @Override
            public void setIsPageIncrementInitConfigTaskUpdating(boolean updating) {
                calls.add("init " + updating);
            }
        };
        Field field = PopAidlInfoManager.class.getDeclaredField("mServiceConnection");
        field.setAccessible(true);
        ServiceConnection connection = (ServiceConnection) field.get(PopAidlInfoManager.instance());
        connection.onServiceConnected(null, service);
        try {
            PopAidlInfoManager.instance().setIsUpdateTaskUpdating(true);
            PopAidlInfoManager.instance().setIsInitConfigTaskUpdating(false);
        } finally {
            connection.onServiceDisconnected(null);
        }

        assertEquals(Arrays.asList("update true", "init false"), calls);
    }
}
