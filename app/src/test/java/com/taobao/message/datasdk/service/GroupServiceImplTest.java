package com.taobao.message.datasdk.service;

import static org.junit.Assert.assertEquals;

import com.taobao.message.datasdk.facade.model.TargetAndBizType;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data SDK's group service: a group of a biz type that maps to no channel is refused before any channel is asked. */
@RunWith(RobolectricTestRunner.class)
public class GroupServiceImplTest {

    @Test
    public void aGroupOfAnUnknownBizTypeIsRefused() {
        GroupServiceImpl service = new GroupServiceImpl("g" + System.nanoTime(), Collections.singletonList("im_bc"));
        final String[] error = new String[1];
        service.listGroupWithGroupIds(Arrays.asList(new TargetAndBizType(Target.obtain("-1", "100"), "15000")),
                FetchStrategy.FORCE_LOCAL, new DataCallback<List<Group>>() {
                    @Override public void onData(List<Group> data) { }
                    @Override public void onComplete() { }
                    @Override public void onError(String code, String msg, Object extra) { error[0] = msg; }
                });
        assertEquals("not-support-type", error[0]);
    }
}
